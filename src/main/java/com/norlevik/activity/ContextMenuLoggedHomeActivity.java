/*
 * Context menu overlay opened from the logged-in home header. onCreate reads whether the
 * cartaoVirtual action is available and whether the bill has no entries, builds the item list from
 * those two flags and shows it in a ListView. Each tap records an analytics action and opens a
 * side-menu entry through the base activity. Touching the surrounding container closes the overlay
 * with a fade.
 */
package com.norlevik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldadex.securityi.SecurePreferences;
import com.norlevik.activity.login.model.ItemContextMenu;
import com.norlevik.activity.login.model.ItemContextMenu$Type;
import com.norlevik.activity.login.utils.ContextMenuAdapter;
import com.norlevik.features.MenuManager;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.TrackerUtil;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuLoggedHomeActivity extends BaseMenuDrawerActivity
{
  /**
   * Callers set this extra to true to drop the payment option from the menu.
   */
  public static final String EXTRA_FATURA_SEM_LANCAMENTO = "fatura_sem_lancamento";
  ContextMenuAdapter adapter;
  /**
   * Both flags must be set before configureList runs, because the list is built only once, in
   * onCreate.
   */
  private boolean mFaturaSemLancamento;
  private boolean mShowVirtualCard;

  /**
   * Items keep this order: the virtual card only for the Norlevik brand when the action is
   * available, payment only when the bill has entries, and configuration always, so the list is
   * never empty.
   */
  private List<ItemContextMenu> configureList()
  {
    ArrayList<ItemContextMenu> items = new ArrayList<ItemContextMenu>();
    if ((ApplicationGeral.getInstance().isNorlevik()) && (this.mShowVirtualCard))
      items.add(new ItemContextMenu(ItemContextMenu$Type.VIRTUAL_CARD, R.string.icon_ico_outline_cartao, R.string.context_menu_virtual_card));
    if (!this.mFaturaSemLancamento)
      items.add(new ItemContextMenu(ItemContextMenu$Type.PAY_A_BILL, R.string.icon_ico_outline_pagamentos_contas, R.string.context_menu_pay_a_bill));
    items.add(new ItemContextMenu(ItemContextMenu$Type.CONFIG, R.string.icon_ico_outline_configuracoes, R.string.context_menu_configurations));
    return items;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_context_menu_logged_home);
    MenuManager menuManager = new MenuManager(this);
    this.mShowVirtualCard = menuManager.isActionAvailable("cartaoVirtual");
    // Without the extra it defaults to false, so the payment option is shown.
    this.mFaturaSemLancamento = getIntent().getBooleanExtra(EXTRA_FATURA_SEM_LANCAMENTO, false);
    // configureList is called only here, so the menu reflects the flags as they were read at
    // creation.
    this.adapter = new ContextMenuAdapter(this, configureList());
    ListView listView = (ListView)findViewById(R.id.lvContextMenuSelection);
    listView.setAdapter(this.adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The item is looked up by its position in the adapter and the switch uses its type, not
        // the row index; for example, with the virtual card hidden and payment shown, row 0 is
        // PAY_A_BILL.
        ItemContextMenu item = (ItemContextMenu)ContextMenuLoggedHomeActivity.this.adapter.getItem(position);
        switch (item.getType())
        {
        case VIRTUAL_CARD:
          TrackerUtil.registerAction(ContextMenuLoggedHomeActivity.this, "Header > Botão de contexto > Cartão virtual");
          ContextMenuLoggedHomeActivity.this.actionClickMenuItem(6);
          // The menu only closes once the virtual card has already been shown
          String show = SecurePreferences.get(ContextMenuLoggedHomeActivity.this, "key_cartao_virtual_show");
          // A missing key returns null and keeps the menu open; only the exact string "1" closes
          // it.
          if ((show != null) && (show.equals("1")))
            ContextMenuLoggedHomeActivity.this.finish();
          break;
        case PAY_A_BILL:
          TrackerUtil.registerAction(ContextMenuLoggedHomeActivity.this, "Header > Botão de contexto > Pagar fatura");
          ContextMenuLoggedHomeActivity.this.actionClickMenuItem(3);
          ContextMenuLoggedHomeActivity.this.finish();
          break;
        case CONFIG:
          TrackerUtil.registerAction(ContextMenuLoggedHomeActivity.this, "Header > Botão de contexto > Configurações");
          // Unlike the payment case, this case does not call finish here.
          ContextMenuLoggedHomeActivity.this.actionClickMenuItem(16);
          break;
        default:
          break;
        }
      }
    });
    findViewById(R.id.container).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        ContextMenuLoggedHomeActivity.this.finish();
        // Called right after finish, this replaces the default exit animation with the fade pair.
        ContextMenuLoggedHomeActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
      }
    });
  }

  /**
   * Finishes the menu after the base class has handled opening the virtual card.
   */
  @Override
  public void openCartaoVirtual()
  {
    super.openCartaoVirtual();
    finish();
  }
}
