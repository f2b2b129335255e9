/*
 * Gson model for one element of the programa_pontos list: programa_ponto, status_ponto and cartao
 * are bound by their serialized names, while cards has no annotations and is filled through
 * setCards.
 */
package com.norlevik.programapontos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlevik.model.CardModel;

import java.util.ArrayList;

public class CardPointsInfo {

    @SerializedName("programa_ponto")
    @Expose
    private RewardsProgram program;
    @SerializedName("status_ponto")
    @Expose
    private SuccessResponse pointsStatus;
    @SerializedName("cartao")
    @Expose
    private CardModel card;
	private ArrayList <CardModel> cards;

    /**
     * 
     * @return
     *     The pointsStatus
     */
    public SuccessResponse getPointsStatus() {
        return pointsStatus;
    }

    public void setProgram(RewardsProgram program) {
		this.program = program;
	}

	public void setPointsStatus(SuccessResponse pointsStatus) {
		this.pointsStatus = pointsStatus;
	}

	public void setCards(ArrayList <CardModel> cards) {
		this.cards = cards;
	}

	public CardModel getCard() {
        return card;
    }
    
    public RewardsProgram getProgram() {
        return program;
    }
    
	public ArrayList <CardModel> getCards() {
		return cards;
	}

}
