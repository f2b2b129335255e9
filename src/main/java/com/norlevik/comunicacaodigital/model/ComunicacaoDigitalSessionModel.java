/*
 * Holds per-session state for the alerts flow: the customer's cards, the cards that failed, phone
 * and DDD, request date, card number and password, each behind a getter and setter. cards starts
 * as an empty list, while cardsError stays null until setCardsError is called. getSelectedCards
 * builds the subset of cards whose alert indicator is S.
 */
package com.norlevik.comunicacaodigital.model;

import com.norlevik.model.CardModel;

import java.util.ArrayList;

public class ComunicacaoDigitalSessionModel
{
	private ArrayList<CardModel> cardsError;
	private ArrayList<CardModel> cards;
	private String ddd;
	private String phone;
	private String dataRequisicao;
	private String numeroCartao;
	private String senha;
	public ComunicacaoDigitalSessionModel() 
	{
		cards = new ArrayList<CardModel>();
	}
	public ArrayList<CardModel> getCards()
	{
		return cards;
	}
	public ArrayList<CardModel> getCardsError()
	{
		return cardsError;
	}
	public String getDDD()
	{
		return ddd;
	}
	public String getDataRequisicao()
	{
		return dataRequisicao;
	}

	public String getNumeroCartao()
	{
		return numeroCartao;
	}

	public String getPhone()
	{
		return phone;
	}

	/**
	 * Compares getIndicadorAlertas() with S ignoring case, so s also matches, and adds
	 * card.clone() for each match to a new list. Adding or removing entries in the result leaves
	 * cards as it was. With indicators [S, N, s] the result has two entries.
	 */
	public ArrayList<CardModel> getSelectedCards()
	{
		ArrayList<CardModel> cardsNew = getCards();
		ArrayList<CardModel> cardsSelected = new ArrayList<CardModel>();
		for (CardModel card : cardsNew) 
		{
			if(card.getIndicadorAlertas().equalsIgnoreCase("S"))
				cardsSelected.add(card.clone());
		}
		return cardsSelected;
	}

	public String getSenha()
	{
		return senha;
	}	

	public void setCards(ArrayList<CardModel> cards)
	{
		this.cards = cards;
	}
	public void setCardsError(ArrayList<CardModel> cards)
	{
		this.cardsError = cards;
	}

	public void setDDD(String ddd)
	{
		this.ddd = ddd;
	}

	public void setDataRequisicao(String dataRequisicao)
	{
		this.dataRequisicao = dataRequisicao;
	}

	public void setNumeroCartao(String numeroCartao)
	{
		this.numeroCartao = numeroCartao;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public void setSenha(String senha)
	{
		this.senha = senha;
	}
}
