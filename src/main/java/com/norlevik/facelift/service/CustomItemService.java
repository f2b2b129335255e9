/*
 * ItemService carrying just a settable type, used for the offline-service row appended to the
 * list.
 */
package com.norlevik.facelift.service;

public class CustomItemService implements ItemService {
	private ItemService.Type type;

	public CustomItemService(ItemService.Type type) {
		this.type = type;
	}

	@Override
	public ItemService.Type getType() {
		return type;
	}

	public void setType(ItemService.Type type) {
		this.type = type;
	}
}
