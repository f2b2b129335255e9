package com.norlevik.utils;

import com.norlevik.facelift.service.ItemService;

/**
 * Which services the logged card may use, by the same rules the timeline applies to its
 * incentives: the virtual card only for a Norlevik holder, the digital invoice for holders of
 * every brand but Credicard, and the chat only for holders. Other services are open to all.
 */
public class ItemServiceUtils {

	public boolean isEnabled(ItemService.Type type) {
		boolean titular = !SingletonLogin.getInstance().isCartaoAdicional();
		switch (type) {
		case VIRTUAL_CARD:
			return titular && ApplicationGeral.getInstance().isNorlevik();
		case DIGITAL_BILL:
			return titular && !ApplicationGeral.getInstance().isCredicard();
		case OFFLINE_SERVICE:
			return titular;
		default:
			return true;
		}
	}
}
