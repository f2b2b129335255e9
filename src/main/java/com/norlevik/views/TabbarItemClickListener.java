package com.norlevik.views;

/**
 * Receives the menu code of the tab the user picked on a TabbarMenu.
 */
public interface TabbarItemClickListener {
    void onClickTabbarItem(int itemMenu);
}
