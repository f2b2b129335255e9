/*
 * Lazily created shared holder for one MenuCartaoLinkHelper. setInstanceNull() discards it, so the
 * next getInstance() returns a new instance whose menu is null until setMenu() runs.
 */
package com.norlevik.utils;

import com.norlevik.helpers.MenuCartaoLinkHelper;

public class SingletonMeuCartao {


	private static SingletonMeuCartao instancia = null;
	private MenuCartaoLinkHelper mclh;

	private SingletonMeuCartao() {
		
	}

	public static synchronized SingletonMeuCartao getInstance() {
		if (instancia == null) {
			instancia = new SingletonMeuCartao();
		}
		return instancia;
	}

	public static void setInstanceNull() {
		instancia = null;
	}

	public MenuCartaoLinkHelper getMenu() {
		return mclh;
	}

	public void setMenu(MenuCartaoLinkHelper mclh) {
		this.mclh = mclh;

	}




}
