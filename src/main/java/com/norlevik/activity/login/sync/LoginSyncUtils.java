/*
 * Supports the login activity with a few lookups: it initializes Helper with the activity and
 * reads its ID token, and it finds the menu entry whose mod equals the configured home page. It
 * also fetches card data by resolving an item for that page and posting the item's ids and op
 * through Http's cached POST to the endpoint that getUrl returns.
 */
package com.norlevik.activity.login.sync;

import com.daldadex.logging.AppLogger;
import com.daldadex.profilemanager.Helper;
import com.norlevik.activity.LoginActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.helpers.Http;
import com.norlevik.helpers.ItemLinkHelper;
import com.norlevik.helpers.ItemMeuCartaoLinkHelper;
import com.norlevik.helpers.MenuCartaoLinkHelper;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;

public class LoginSyncUtils {
	/**
	 * The tag is taken from LoginActivity, so these log lines appear under the activity's name
	 * rather than this class's.
	 */
	private static final String TAG = LoginActivity.class.getName();
	private LoginActivity mLoginActivity;

	public LoginSyncUtils(LoginActivity loginActivity) {
		this.mLoginActivity = loginActivity;
	}

	public String getDadosMeuCartao(MenuCartaoLinkHelper mclh) throws Exception {
		AppLogger.debug(TAG, " RequisitaCartao getDadosMeuCartao(MenuCartaoLinkHelper mclh) throws Exception  ");
		ItemMeuCartaoLinkHelper dados;
		dados = Utils.getItemByMod(AppConfig.getHomePage(), mclh);
		return Http.postIDOPCached(getUrl(), dados.ids, dados.op, null, "MeuCartaoActivity");
	}

	public String getIdTokenApl() {
		AppLogger.debug(TAG, "getIdTokenApl() ");
		// Helper is initialized with the activity on every call, before the token is read.
		Helper.initialize(this.mLoginActivity);
		return Helper.getIdToken();
	}

	public ItemLinkHelper getMeuCartaoLink() {
		AppLogger.debug(TAG, " getMeuCartaoLink() ");
		SingletonLogin singleton = SingletonLogin.getInstance();
		int table_lenght = singleton.getMenu().getMenus().size();
		for (int i = 0; i < table_lenght; i++) {
			ItemLinkHelper linkHelper = singleton.getMenu().getMenus().get(i);
			// Returns the first match in menu order, or null when no entry matches, so callers
			// must check for null.
			if (linkHelper.getMod().equals(AppConfig.getHomePage())) {
				return linkHelper;
			}
		}
		return null;
	}

	public String getUrl() {
		AppLogger.debug(TAG, "getUrl()");
		return "https://ww70.bank.example//GRIPNET/bkl.dll";
	}

}
