package com.norlevik.views;

/**
 * The two actions of the invoice card at the top of the invoice detail: the invoice PDF and the
 * payment code.
 */
public interface CardFaturaListener {

	void onClickPDF();

	void onClickGenerateCodePayment();
}
