package com.norlevik.desbloqueiodecartao.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One locked card of the ObterListaDesbloqueioCartao "results". Serializable, since it travels in
 * the ServiceResponse saved with the activity's state.
 */
public class CardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id_cartao")
    private String id;

    /**
     * Code of the card art, used as {code}_000.jpg.
     */
    @SerializedName("dn")
    private String imageCode;

    @SerializedName("nome_cartao")
    private String cardType;

    @SerializedName("numero_cartao")
    private String cardNumber;

    public String getId() {
        return id;
    }

    public String getImageCode() {
        return imageCode;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
