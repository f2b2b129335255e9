/*
 * Serializable record of a card that has logged in, with Gson names equal to the field names. It
 * is ordered by last login date and derives the key for that user's stored data. The constructor
 * fills every field except gradienteCartao, which is set only through its setter or by
 * deserialization.
 */
package com.norlevik.activity.login.model;

import com.google.gson.annotations.SerializedName;
import com.norlevik.model.CardModel.GradienteCartaoModel;

import java.io.Serializable;
import java.util.Date;

public class CardLoginSaveModel implements Serializable, Comparable<CardLoginSaveModel> {

	private static final long serialVersionUID = 1L;

	@SerializedName("nameCard")
	private String nameCard;
	
	/**
	 * Not a constructor parameter; it stays null until setGradienteCartao or Gson fills it.
	 */
	@SerializedName("gradienteCartao")
	private GradienteCartaoModel gradienteCartao;

	@SerializedName("nameUser")
	private String nameUser;

	@SerializedName("cardNumber")
	private String cardNumber;

	@SerializedName("finalCardNumber")
	private String finalCardNumber;

	@SerializedName("bandeiraCartao")
	private String bandeiraCartao;

	@SerializedName("dateLastLogin")
	private Date dateLastLogin;

	@SerializedName("isTitular")
	private boolean isTitular;

	@SerializedName("isCorrentista")
	private boolean isCorrentista;

    @SerializedName("cpf")
    private String cpf;

	/**
	 * Parameter order differs from field order: cpf comes before the two flags, and isTitular
	 * precedes isCorrentista.
	 */
	public CardLoginSaveModel(String nameCard, String nameUser, String cardNumber, String finalCardNumber,
                              String bandeiraCartao, Date dateLastLogin, String cpf, boolean isTitular, boolean isCorrentista) {

		this.nameCard = nameCard;
		this.nameUser = nameUser;
		this.cardNumber = cardNumber;
		this.finalCardNumber = finalCardNumber;
		this.bandeiraCartao = bandeiraCartao;
		this.dateLastLogin = dateLastLogin;
		this.isTitular = isTitular;
        this.isCorrentista = isCorrentista;
        this.cpf = cpf;
	}

	/**
	 * Orders by dateLastLogin ascending, so sorting puts the oldest login first; both dates must
	 * be non-null or this throws NullPointerException.
	 */
	@Override
	public int compareTo(CardLoginSaveModel another) {
		return this.getDateLastLogin().compareTo(another.getDateLastLogin());
	}

	public String getBandeiraCartao() {
		return bandeiraCartao;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCpf() {
		return cpf;
	}

	public Date getDateLastLogin() {
		return dateLastLogin;
	}

	public String getFinalCardNumber() {
		return finalCardNumber;
	}
	
	public GradienteCartaoModel getGradienteCartao() {
        return gradienteCartao;
    }

	public String getNameCard() {
		return nameCard;
	}

	public String getNameUser() {
		return nameUser;
	}

	/**
	 * Chave dos dados do usuário: CPF seguido do final do cartão, ou apenas o
	 * final do cartão quando não há CPF
	 */
	public String getSecurePreferencesKey() {
		// Example: cpf "111" and finalCardNumber "2222" give "1112222", while a null cpf gives
		// "2222". A null finalCardNumber with a non-null cpf appends the text "null".
		return (this.cpf != null) ? this.cpf + this.finalCardNumber : this.finalCardNumber;
	}

	public boolean isCorrentista() {
		return isCorrentista;
	}

	public boolean isTitular() {
		return isTitular;
	}

	public void setBandeiraCartao(String bandeiraCartao) {
		this.bandeiraCartao = bandeiraCartao;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCorrentista(boolean isCorrentista) {
		this.isCorrentista = isCorrentista;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public void setDateLastLogin(Date dateLastLogin) {
		this.dateLastLogin = dateLastLogin;
	}

	public void setFinalCardNumber(String finalCardNumber) {
		this.finalCardNumber = finalCardNumber;
	}

	public void setGradienteCartao(GradienteCartaoModel gradienteCartao) {
        this.gradienteCartao = gradienteCartao;
    }
	
	
	public void setNameCard(String nameCard) {
		this.nameCard = nameCard;
	}

	public void setNameUser(String nameUser) {
		this.nameUser = nameUser;
	}

	public void setTitular(boolean isTitular) {
		this.isTitular = isTitular;
	}
}
