/*
 * Screen showing the additional card's limits under a card header. onCreate inflates the content
 * into the side-menu frame, then inicializaViews binds the widgets and header fragment and starts
 * ObterLimiteAdicionalTask. On success its callback parses the limites object into one Limite that
 * both limit widgets share; failures either hide the widgets or are only logged. setDadosCartao
 * then fills the header from stored preferences and starts
 * ConsultaLimiteAdicionalActivity$DownloadImg for the card image. Tapping the limit item sends an
 * analytics event, opens menu item 2 and closes this screen.
 */
package com.norlevik.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norlevik.config.AppConfig;
import com.norlevik.fragment.homelogada.FragmentHeaderHomeLogada;
import com.norlevik.fragment.homelogada.OnHeaderClickListener;
import com.norlevik.model.Limite;
import com.norlevik.remote.ObterLimiteAdicionalTask;
import com.norlevik.remote.async.BaseAsyncTaskCallback;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.AjustaNome;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.RetornoAsyncTask;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.UrlImageUtils;
import com.norlevik.views.widgets.listener.HeaderClickListener;
import com.norlevik.views.widgets.limite.WidgetLimite;
import com.norlevik.views.widgets.limite.WidgetLimiteItem;
import com.norlevik.views.widgets.limite.WidgetLimiteRetiradaRecurso;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultaLimiteAdicionalActivity extends BaseMenuDrawerActivity implements OnHeaderClickListener, HeaderClickListener
{
  final String TAG = ConsultaLimiteAdicionalActivity.class.getSimpleName();
  /**
   * Read by ConsultaLimiteAdicionalActivity$DownloadImg, so it must be assigned in inicializaViews
   * before setDadosCartao starts that task.
   */
  FragmentHeaderHomeLogada headerFragment;
  private SingletonMenu menuLateral;
  private SingletonLogin sLogin;
  WidgetLimite wdgLimite;
  WidgetLimiteRetiradaRecurso wdgLimiteSaque;
  private WidgetLimiteItem wdgLimiteItem;

  private void setListeners()
  {
    // Only the limit item gets a listener, and this activity is its target.
    this.wdgLimiteItem.setOnClickListener(this);
  }

  /**
   * Non-cancelable alert with the brand icon and title; its single button only dismisses it.
   */
  public void alertDialogConfirm(String message)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(message).setCancelable(false).setIcon(R.drawable.ico_norlevik).setTitle(AppConfig.getBrandNameRes()).setPositiveButton(R.string.ok_entendi, new DialogInterface.OnClickListener(){
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  /**
   * Must run after onCreate has added the content layout, because findViewById returns null for
   * views not yet in the hierarchy; it also fires the limit request, so each call sends one
   * request.
   */
  public void inicializaViews()
  {
    this.wdgLimite = ((WidgetLimite)findViewById(R.id.wdg_limite));
    this.wdgLimiteSaque = ((WidgetLimiteRetiradaRecurso)findViewById(R.id.wdg_limite_retirada_recurso));
    this.wdgLimiteItem = ((WidgetLimiteItem)findViewById(R.id.wdg_limite_item_consulta_lancamento));
    this.headerFragment = ((FragmentHeaderHomeLogada)getSupportFragmentManager().findFragmentById(R.id.fragment_header_cartao_adicional_limite));
    obterLimiteAdicionalNorleVik();
    setListeners();
  }

  public void obterLimiteAdicionalNorleVik()
  {
    new ObterLimiteAdicionalTask(this).executeTask(true, new BaseAsyncTaskCallback<RetornoAsyncTask<String>>()
    {
      @Override
      public void onBaseAsyncTaskFailed(Exception exception)
      {
        // Task failures are only logged and leave widget visibility as it was.
        Log.e(TAG, "CallApiBbterLimiteAdicionalNorleVik doInBackGround EXCEPTION: " + exception.getMessage());
      }

      @Override
      public void onBaseAsyncTaskSuccess(RetornoAsyncTask<String> result)
      {
        try
        {
          // Success needs a non-null result, a non-null body and the success flag; any other
          // outcome shows the result's message in a dialog and hides both widgets.
          if ((result != null) && (result.getRetorno() != null) && (result.isSucesso()))
          {
            JSONObject json = new JSONObject(result.getRetorno());
            if (json != null)
            {
              // The two widgets always change visibility together.
              ConsultaLimiteAdicionalActivity.this.wdgLimite.setVisibility(View.VISIBLE);
              ConsultaLimiteAdicionalActivity.this.wdgLimiteSaque.setVisibility(View.VISIBLE);
              Limite limite = new Limite();
              // getJSONObject throws JSONException when limites is missing or not an object; the
              // catch then hides the widgets that were just made visible.
              limite.parseJson(json.getJSONObject("limites"));
              ConsultaLimiteAdicionalActivity.this.wdgLimite.setLimite(limite);
              ConsultaLimiteAdicionalActivity.this.wdgLimiteSaque.setLimite(limite);
            }
          }
          else
          {
            ConsultaLimiteAdicionalActivity.this.alertDialogConfirm(result.getMensagem());
            ConsultaLimiteAdicionalActivity.this.wdgLimite.setVisibility(View.GONE);
            ConsultaLimiteAdicionalActivity.this.wdgLimiteSaque.setVisibility(View.GONE);
          }
        }
        catch (JSONException e)
        {
          ConsultaLimiteAdicionalActivity.this.wdgLimite.setVisibility(View.GONE);
          ConsultaLimiteAdicionalActivity.this.wdgLimiteSaque.setVisibility(View.GONE);
          Log.e(TAG, "CallApiBbterLimiteAdicionalNorleVik doInBackGround JSONException: " + e.getMessage());
        }
      }
    });
  }

  @Override
  public void onClickWidgetLimite(View view)
  {
    // The Google Analytics event is sent before navigating away.
    EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "select_row", "ConsultaDeLimites_ConsultaLançamentos", null).build());
    // Opens menu item 2 through the base drawer activity, then finish removes this screen.
    actionClickMenuItem(2);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.menulateral_activity);
    ViewGroup contentFrame = (ViewGroup)findViewById(R.id.content_frame);
    View content = LayoutInflater.from(this).inflate(R.layout.activity_consulta_limite_adicional, null, false);
    contentFrame.addView(content);
    getSupportActionBar().setTitle(getString(R.string.titulo_consulta_limite_adicional));
    try
    {
      this.sLogin = SingletonLogin.getInstance();
    }
    catch (Exception e)
    {
      // Only logged; sLogin stays null and onCreate goes on.
      Log.e("MeuCartaoActivity", "onCreate EXCEPTION: " + e.getMessage());
    }
    // inicializaViews must come first, because setDadosCartao uses headerFragment, which
    // inicializaViews assigns.
    inicializaViews();
    setDadosCartao();
  }

  @Override
  public void onHeaderClick(Boolean clicked)
  {
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    AdobeMobileUtils.collectLifecycleData(this);
  }

  public void setDadosCartao()
  {
    this.headerFragment.getView().setVisibility(View.VISIBLE);
    try
    {
      new ConsultaLimiteAdicionalActivity$DownloadImg(this).execute(new String[] { UrlImageUtils.getUrl(PrefUtils.getString(this, "CHAVE_IMAGEM")) });
      this.headerFragment.setFinalCardNumber("final " + AjustaNome.setAjustarNome(PrefUtils.getString(this, "CHAVE_CARTAO")));
      this.headerFragment.setDueDate("vencimento todo dia " + PrefUtils.getString(this, "CHAVE_DATA"), Boolean.valueOf(true));
      this.headerFragment.setCardName(PrefUtils.getString(this, "CHAVE_NOME"));
      this.headerFragment.adjustCardImageLayout();
      return;
    }
    catch (Exception e)
    {
      this.headerFragment.getView().setVisibility(View.GONE);
    }
  }

  /**
   * Fills the header with fixed sample values and the bundled cartao_fake image, without reading
   * preferences or downloading anything.
   */
  public void setDadosCartaoFake()
  {
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cartao_fake);
    this.headerFragment.showCardImage(bitmap, Boolean.valueOf(true));
    this.headerFragment.setFinalCardNumber("final 1234");
    this.headerFragment.setDueDate("vencimento todo dia 23", Boolean.valueOf(true));
    this.headerFragment.setCardName("Norlevik Visa Gold");
    this.headerFragment.adjustCardImageLayout();
  }
}
