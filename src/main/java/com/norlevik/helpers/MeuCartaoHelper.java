/*
 * Holds the ItemMeuCartaoHelper list in field Menu. toString concatenates each item in braces and
 * throws NullPointerException while Menu is null.
 */
package com.norlevik.helpers;

import java.util.ArrayList;

public class MeuCartaoHelper {
	public ArrayList<ItemMeuCartaoHelper> Menu;

	public ArrayList<ItemMeuCartaoHelper> getMenus() {
		return Menu;
	}

	public void setMenus(ArrayList<ItemMeuCartaoHelper> menus) {
		this.Menu = menus;
	}

	public String toString() {
		String res = new String();
		for (ItemMeuCartaoHelper item : Menu) {
			res += '{' + item.toString() + '}';
		}
		return res;
	}
}
