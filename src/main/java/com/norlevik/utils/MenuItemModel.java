package com.norlevik.utils;

/**
 * One option of a simple menu dialog, shown by MenuItemAdapter.
 */
public class MenuItemModel {

	private String title;

	public MenuItemModel(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
