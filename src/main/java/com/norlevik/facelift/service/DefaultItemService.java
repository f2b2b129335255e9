package com.norlevik.facelift.service;

/**
 * A service row with an icon-font glyph and a title, both string resource ids.
 */
public class DefaultItemService implements ItemService {
	private ItemService.Type type;
	private int icon;
	private int title;

	public DefaultItemService(ItemService.Type type, int icon, int title) {
		this.type = type;
		this.icon = icon;
		this.title = title;
	}

	@Override
	public ItemService.Type getType() {
		return type;
	}

	public int getIcon() {
		return icon;
	}

	public int getTitle() {
		return title;
	}
}
