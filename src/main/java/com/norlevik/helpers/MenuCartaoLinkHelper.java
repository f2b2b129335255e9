/*
 * Gson target for a card menu response: Menus, dadosCartao and the "cartoes" key map through their
 * SerializedName annotations. The three private upper-case fields have no annotation, so Gson
 * matches them by their field names. Their setters are named differently from the fields.
 */
package com.norlevik.helpers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuCartaoLinkHelper {

	@SerializedName("Menus")
	public List<ItemMeuCartaoLinkHelper> Menus;
	@SerializedName ("dadosCartao")
	public DadosCartaoHelper dadosCartao;
	
	@SerializedName ("cartoes")
	public DadosCartaoHelper dadosCartaoCodPagamento;
		
	private String NOME_CARTAO_CREDITO;
	private String BANDEIRA;
	private String CPF;


	public String getBANDEIRA() {
		return BANDEIRA;
	}

	public String getCPF() {
		return CPF;
	}
	
	public String getNOME_CARTAO_CREDITO() {
		return NOME_CARTAO_CREDITO;
	}

	

	public void setBandeira(String BANDEIRA) {
		this.BANDEIRA = BANDEIRA;
	}

	public void setCPF(String CPF) {
		this.CPF = CPF;
	}
	
	/**
	 * Writes dadosCartaoCodPagamento, the field filled from the "cartoes" JSON key.
	 */
	public void setDadosCartaoPagamento(DadosCartaoHelper dadosCartaoPagamento){
		this.dadosCartaoCodPagamento = dadosCartaoPagamento;
	}

	
	public void setNomeCartao(String NOME_CARTAO_CREDITO) {
		this.NOME_CARTAO_CREDITO = NOME_CARTAO_CREDITO;
	}

	
	
}
