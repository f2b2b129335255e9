package com.norlevik.pecaja.adapter;

/**
 * Told which card was closed in the compare footer.
 */
public interface ClickCloseListener {

	void click(String idProduto);
}
