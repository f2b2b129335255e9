package com.norlevik.activity.login.model;

/**
 * One row of the logged-home context menu: its action, its icon-font glyph and its label, both
 * given as string resources.
 */
public class ItemContextMenu {

	private final ItemContextMenu$Type type;
	private final int icon;
	private final int title;

	public ItemContextMenu(ItemContextMenu$Type type, int icon, int title) {
		this.type = type;
		this.icon = icon;
		this.title = title;
	}

	public ItemContextMenu$Type getType() {
		return type;
	}

	public int getIcon() {
		return icon;
	}

	public int getTitle() {
		return title;
	}
}
