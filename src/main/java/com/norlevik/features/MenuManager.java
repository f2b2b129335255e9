/*
 * Parses a JSON menu definition with Gson, keeps the section for the running app brand, then takes
 * that section's item list for either additional or primary card holders and wraps it in a
 * MenuAdapter. All of this happens once, in the constructor. If the first menu source leaves
 * menuModel null, a second source from Utils is parsed. isActionAvailable checks an action id
 * against the chosen items' active flag and their Android version range, compared with the
 * installed app version.
 */
package com.norlevik.features;

import android.content.Context;

import com.google.gson.Gson;
import com.norlevik.menu.adapter.MenuAdapter;
import com.norlevik.model.menu.AppMenuModel;
import com.norlevik.model.menu.MenuModel;
import com.norlevik.model.menu.NewItemMenuModel;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;

import java.util.ArrayList;

public class MenuManager {
	
	private MenuModel menuModel;
	private Context context;
	private ArrayList<NewItemMenuModel> items;
	private MenuAdapter adapter;
	
	/**
	 * The order of steps matters: loadMenu sets menuModel, items are picked from it, and the
	 * adapter is then built from that same list object. MenuAdapter sets active to "0" on
	 * out-of-range items, so getItems shows those flags.
	 */
	public MenuManager(Context cntxt){
		
		// Keeps the application context, so the manager holds no reference to the Context passed
		// in.
		this.context = cntxt.getApplicationContext();
		
		loadMenu(Utils.getMenu());
		
		if(menuModel == null)
			loadMenu(Utils.getMenuDirect());
		
		if(SingletonLogin.getInstance().isCartaoAdicional())
			this.items = menuModel.getAdicional();
		else
			this.items = menuModel.getTitular();
		
		adapter = new MenuAdapter(this.items, this.context);
		
	}
	
	/**
	 * Each call replaces menuModel. Brands are checked in order, and the getCrediCard section is
	 * the fallback when neither flag is set.
	 */
	private void loadMenu(String jsonMenu){
		
		AppMenuModel appMenu = new Gson().fromJson(jsonMenu, AppMenuModel.class);
		
		if(ApplicationGeral.getInstance().isNorlevik())
			menuModel = appMenu.getItau();
		else if(ApplicationGeral.getInstance().isHipercard())
			menuModel = appMenu.getHipercard();
		else
			menuModel = appMenu.getCrediCard();
		
	}
	
	/**
	 * Splits both versions on dots, reads missing parts as 0 and returns -1, 0 or 1 at the first
	 * part that differs. For example, installed "2.10" against "2.9.1" gives 1 (10 > 9), and "1.2"
	 * against "1.2.0" gives 0. A non-numeric part makes parseInt throw.
	 */
	private int compareVersion(String versaoLimite) {
		
		int result = 0;

		String[] versaoInstalada = Utils.getVersionApp(this.context).toString().split("\\.");
		String[] cVersao = versaoLimite.split("\\.");

		int parteInstalada;
		int parteLimite;
		for (int i = 0, max = Math.max(versaoInstalada.length, cVersao.length); i < max; i++) {
			parteInstalada = i < versaoInstalada.length ? Integer.parseInt(versaoInstalada[i]) : 0;
			parteLimite = i < cVersao.length ? Integer.parseInt(cVersao[i]) : 0;
			if (parteInstalada < parteLimite) {
				result = -1;
				break;
			}
			if (parteInstalada > parteLimite) {
				result = 1;
				break;
			}
		}
		
		return result;
	}
	

	
	//Retorna o Adapter pronto para ser associado ao Menu
	public MenuAdapter getAdapter(){
		return this.adapter;
	}
	
	/**
	 * Returns false as soon as any item whose id matches, ignoring case, is inactive or outside
	 * its version range. With duplicate ids, one failing match is enough, and an id with no match
	 * returns true.
	 */
	public boolean isActionAvailable(String actionId){
		
		for(NewItemMenuModel int_item : getItems()){
			if(int_item.getActionId().equalsIgnoreCase(actionId)){
				if(int_item.getActive().equals("0") 
				|| compareVersion(int_item.getMinVersionAndroid()) < 0
				|| compareVersion(int_item.getMaxVersionAndroid()) > 0)
					return false;
			}
		}
		
		return true;
	}
	
	public ArrayList<NewItemMenuModel> getItems(){
		return this.items;
	}
	
}
