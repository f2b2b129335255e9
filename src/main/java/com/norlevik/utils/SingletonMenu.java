package com.norlevik.utils;

import android.view.View;

import com.norlevik.model.ItemMenu;

import java.util.List;

public class SingletonMenu {

	private static SingletonMenu instancia = null;

	private List<ItemMenu> menuLateral;

	private boolean itemPOCJaRemovido = false;

	private MenuItens menuItens;

	private SingletonMenu() {

	}

	public static synchronized SingletonMenu getInstance() {
		if (instancia == null) {
			instancia = new SingletonMenu();
		}
		return instancia;
	}

	public List<ItemMenu> getMenuLateral() {
		return menuLateral;
	}

	/**
	 * The selected side-menu row, or null while none is selected.
	 */
	public MenuItens getMenuItens() {
		return menuItens;
	}

	public void removerItemPOC() {
		if (!this.itemPOCJaRemovido) {
			this.itemPOCJaRemovido = true;
		}
	}

	public void setInstanceNull() {
		instancia = null;

	}

	public void setMenuLateral(List<ItemMenu> menuLateral) {
		this.menuLateral = menuLateral;
	}

	/** A side-menu row: its view and the action of its menu item. */
	public interface MenuItens {
		View getView();

		String getAction();
	}
}
