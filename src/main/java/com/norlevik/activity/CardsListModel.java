/*
 * Holds one card's display name and final digits for the card list, tied to the activity that
 * created it; both values stay null until their setters run.
 */
package com.norlevik.activity;

class CardsListModel {
	private String cardName;
	private String cardFinalNumber;
	final ConsultaFaturaNativaActivity activity;

	CardsListModel(ConsultaFaturaNativaActivity consultaFaturaNativaActivity) {
		this.activity = consultaFaturaNativaActivity;
	}

	public String getCardFinalNumber() {
		return cardFinalNumber;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardFinalNumber(String finalCartao) {
		this.cardFinalNumber = finalCartao;
	}

	public void setCardName(String nomeCartao) {
		this.cardName = nomeCartao;
	}
}
