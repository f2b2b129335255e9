package com.norlevik.activity.login.model;

/**
 * Actions of the logged-home context menu; the screen switches on these, not on positions.
 */
public enum ItemContextMenu$Type {
	VIRTUAL_CARD, PAY_A_BILL, CONFIG
}
