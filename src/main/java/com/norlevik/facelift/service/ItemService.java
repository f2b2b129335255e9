/*
 * Contract for service list entries: each reports a Type that selects its row layout and action.
 */
package com.norlevik.facelift.service;

public interface ItemService {
	public Type getType();

	public enum Type {
		VIRTUAL_CARD, DIGITAL_BILL, NOTICE_SMS, UNLOCK_CARD, POINT_PROGRAM, CONFIRM_BUY, BENEFIT, REQUEST_NEW_CARD, INSTALLMENT_INVOICE,OFFLINE_SERVICE
	}
}
