package com.norlevik.activity;

/**
 * Holds one card's name and final digits. Both are null until set.
 */
class CardsListModel {
	final ConsultaLancamentosActivity activity;

	CardsListModel(final ConsultaLancamentosActivity activity) {
		this.activity = activity;
	}

	private String cardFinalNumber;
	private String cardName;

	public String getCardFinalNumber() {
		return cardFinalNumber;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardFinalNumber(String cardFinalNumber) {
		this.cardFinalNumber = cardFinalNumber;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
}
