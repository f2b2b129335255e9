package com.norlevik.aquisicao.model.ocupacao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One occupation (natureza da ocupação) of the list that comes with the card requests.
 */
public class OcupacaoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("codigo_ocupacao")
	private String codigoOcupacao;

	@SerializedName("descricao_ocupacao")
	private String descricaoOcupacao;

	public String getCodigoOcupacao() {
		return codigoOcupacao;
	}

	public String getDescricaoOcupacao() {
		return descricaoOcupacao;
	}
}
