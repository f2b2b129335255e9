package com.norlevik.utils;

/**
 * One row of the list of the bank's apps: the drawable name of its icon, its title, whether it is
 * installed on this device, and whether the row is a section header.
 */
public class MenuPrincipal {

	public String icon;
	public String title;
	public boolean instaled;
	private boolean header;

	public MenuPrincipal(String icon, String title, boolean instaled, boolean header) {
		this.icon = icon;
		this.title = title;
		this.instaled = instaled;
		this.header = header;
	}

	public boolean isHeader() {
		return header;
	}
}
