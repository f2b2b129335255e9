package com.norlevik.helpers;

/**
 * One entry of the login reply's "Menus", as MenuCartaoLinkHelper holds it: the module name and
 * the navigation ids and op to send back for it.
 */
public class ItemMeuCartaoLinkHelper {

	public String mod;
	public String ids;
	public String op;
}
