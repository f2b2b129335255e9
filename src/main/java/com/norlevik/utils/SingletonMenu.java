package com.norlevik.utils;

import com.norlevik.model.ItemMenu;

import java.util.List;

public class SingletonMenu {

	private static SingletonMenu instancia = null;

	private List<ItemMenu> menuLateral;

	private boolean itemPOCJaRemovido = false;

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

}
