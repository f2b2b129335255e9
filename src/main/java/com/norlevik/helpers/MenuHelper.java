/*
 * Holds the list of ItemHelper menu entries; toString wraps each entry's text in braces followed
 * by ";/n".
 */
package com.norlevik.helpers;

import java.util.ArrayList;

public class MenuHelper {

	public ArrayList<ItemHelper> menus;

	public ArrayList<ItemHelper> getMenus() {
		return menus;
	}

	public void setMenus(ArrayList<ItemHelper> menus) {
		this.menus = menus;
	}
	
	public String toString() {
		String res = new String();
		// Iterates the list directly, so toString throws NullPointerException while menus is null.
		for (ItemHelper item : menus) {
			res += '{'+item.toString()+"};/n";
		}
		return res;
	}
	
}
