/*
 * Shows the services screen: onCreate inflates its layout into the drawer's content frame, builds
 * a filtered list of service entries and binds it through ServiceAdapter. configureList adds each
 * fixed entry only when ItemServiceUtils enables its type and MenuManager reports its action key
 * as available, then may append one offline-service entry and picks the list background to match.
 * A single ServiceItemClickListener handles both row taps from the ListView and chat-button taps
 * relayed by the adapter, calling back into this activity's open methods and
 * registerActionTracker. The helpers used by configureList are created lazily on the first
 * addDefaultItemService call, so the order of calls there matters.
 */
package com.norlevik.facelift.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;
import com.norlevik.features.MenuManager;
import com.norlevik.model.MobileAdm;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.ItemServiceUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.views.TabbarMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceliftServiceActivity extends BaseMenuDrawerActivity {


	private ListView listView;
	private List<ItemService> mListServiceItems;
	private ItemServiceUtils mItemServiceUtils;
	/**
	 * Built during field initialization with this activity; it reads mAdapter only when a click
	 * arrives, so mAdapter must be assigned by then.
	 */
	private AdapterView.OnItemClickListener itemServiceOnClickListener = new ServiceItemClickListener(this);

	/**
	 * Package-private so ServiceItemClickListener can resolve clicked positions through it.
	 */
	ServiceAdapter mAdapter;
	private MenuManager mMenuBuild;
	private TabbarMenu mTabbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menulateral_activity);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.facelift_activity_service, null, false);
		ViewGroup content_frame = (ViewGroup) findViewById(R.id.content_frame);
		content_frame.addView(view);

		//TABBAR
		mTabbar = (TabbarMenu) findViewById(R.id.tabbar_menu); 
		// Tab index 2 marks this screen in the tabbar; onResume reselects the same index.
		configureMenuTabbar(2, mTabbar);

		//INIT LIST
		listView = (ListView) findViewById(R.id.lvServices);
		//INIT ITEM
		configureList();

		//SET ADAPTER
		mAdapter = new ServiceAdapter(FaceliftServiceActivity.this, mListServiceItems);
		listView.setAdapter(mAdapter);
		// Standard rows report taps through the ListView, while the offline row's chat button is
		// wired inside the adapter and forwarded to the same listener, so both registrations are
		// needed.
		listView.setOnItemClickListener(itemServiceOnClickListener);
		mAdapter.setOnItemClickListener(itemServiceOnClickListener);

		TrackerUtil.registerPageVerifyingInstanceState(this, savedInstanceState, "Servicos");

		setMainScreen(true);
	}


	/**
	 * The call order below is the display order, and this must run before the adapter is built,
	 * since the adapter keeps this same list object.
	 */
	private void configureList() {
		//BUILD ITEM LIST
		addDefaultItemService(new DefaultItemService(ItemService.Type.VIRTUAL_CARD, R.string.icon_ico_outline_cartao, R.string.cartao_virtual), "cartaoVirtual");
		addDefaultItemService(new DefaultItemService(ItemService.Type.DIGITAL_BILL, R.string.icon_ico_outline_email_resp_rapida, R.string.fatura_digital), "faturaDigital");
		addDefaultItemService(new DefaultItemService(ItemService.Type.NOTICE_SMS, R.string.icon_ico_outline_autoriz_pelo_celular, R.string.aviso_sms), "avisoSMS");
		addDefaultItemService(new DefaultItemService(ItemService.Type.UNLOCK_CARD, R.string.icon_ico_outline_desbloqueio, R.string.desbloqueio_cartao), "desbloqueioCartao");
		addDefaultItemService(new DefaultItemService(ItemService.Type.POINT_PROGRAM, R.string.icon_ico_outline_programa_de_pontos, R.string.programa_pontos), "programaPontos");
		addDefaultItemService(new DefaultItemService(ItemService.Type.CONFIRM_BUY, R.string.icon_ico_outline_curtir, R.string.confirmacao_compra), "confirmacaoCompra");
		addDefaultItemService(new DefaultItemService(ItemService.Type.BENEFIT, R.string.icon_ico_outline_exclusivo_beneficios, R.string.beneficios), "beneficios");
		addDefaultItemService(new DefaultItemService(ItemService.Type.REQUEST_NEW_CARD, R.string.icon_ico_outline_mais, R.string.quero_um_cartao), "queroUmCartao");
		addDefaultItemService(new DefaultItemService(ItemService.Type.INSTALLMENT_INVOICE, R.string.icon_ico_outline_parcelamento, R.string.parcelamento_fatura),
				"parcelamentoFatura");
		// shouldShowOfflineServices dereferences mItemServiceUtils, which only exists after the
		// addDefaultItemService calls above, so it cannot be moved ahead of them.
		if (shouldShowOfflineServices()) {
			listView.setBackgroundColor(getResources().getColor(R.color.Munsell));
			// addCustomItemService assumes the list already exists, which holds because the
			// default entries were added first.
			addCustomItemService(new CustomItemService(ItemService.Type.OFFLINE_SERVICE));
		} else {
			listView.setBackgroundColor(getResources().getColor(R.color.White));
		}
	}

	/**
	 * True only when the OFFLINE_SERVICE type is enabled and the chat-incentive toggle matching
	 * the current brand flag is on; for example, a build whose brand flag has its toggle off
	 * yields false even if the other brands' toggles are on.
	 */
	private boolean shouldShowOfflineServices() {
		boolean enabled;
		if (AppConfig.getMobileAdm() != null && AppConfig.getMobileAdm().getRegrasFuncionalidades() != null) {
			MobileAdm.RegrasFuncionalidades rules = AppConfig.getMobileAdm().getRegrasFuncionalidades();
			enabled = mItemServiceUtils.isEnabled(ItemService.Type.OFFLINE_SERVICE)
					&& (ApplicationGeral.getInstance().isNorlevik() && rules.isToggleIncentivoChatServicosNorlevikEnabled()
							|| ApplicationGeral.getInstance().isCredicard() && rules.isToggleIncentivoChatServicosCredicardEnabled()
							|| ApplicationGeral.getInstance().isHipercard() && rules.isToggleIncentivoChatServicosHipercardEnabled());
		} else {
			//Mostra caso as regras não foram carregadas ainda
			enabled = "1".equals("1");
		}
		return enabled;
	}

	/**
	 * Lazily creates the menu manager, service utils and list on first use, then appends the entry
	 * only if its type is enabled and the menu action named by itemServiceString is available;
	 * otherwise the entry is dropped without notice.
	 */
	private void addDefaultItemService(DefaultItemService defaultItemService, String itemServiceString) {
		if (mMenuBuild == null) {
			mMenuBuild = new MenuManager(FaceliftServiceActivity.this);
		}
		if (mItemServiceUtils == null) {
			mItemServiceUtils = new ItemServiceUtils();
		}
		if (mListServiceItems == null) {
			mListServiceItems = new ArrayList<ItemService>();
		}

		if (mItemServiceUtils.isEnabled(defaultItemService.getType()) && mMenuBuild.isActionAvailable(itemServiceString)) {
			mListServiceItems.add(defaultItemService);
		}
	}

	private void addCustomItemService(CustomItemService customItemService) {
		mListServiceItems.add(customItemService);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores tab index 2 on every resume, matching the index set in onCreate.
		mTabbar.setItemSelected(2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Disables the action bar's home and up buttons; returns true without adding any menu
		// items.
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		return true;
	}

	/**
	 * Sends a tracker action, attaching the card identifier from the login menu under the
	 * context-data key only when a user is logged in; otherwise the parameter map is sent empty.
	 * Called by ServiceItemClickListener after opening a service.
	 */
	final void registerActionTracker(String trackerCommand) {
		HashMap<String, Object> loadParam = new HashMap<String, Object>();

		SingletonLogin singletonLogin = SingletonLogin.getInstance();
		if (Utils.isLogado(SingletonLogin.getInstance())) {
			loadParam.put("context data: hl.cartaodn", singletonLogin.getMenu().dnCartao);
		}

		TrackerUtil.registerAction(this, trackerCommand, loadParam);
	}


}
