/*
 * One product entry with id, descricao, anuidade, pontuacao, renda_minima and image URL texts,
 * plus a check flag and a position. Only the check flag and the position have setters. The other
 * fields are filled through reflection or deserialization and read through snake_case getters.
 */
package com.norlevik.pecaja.model;

import java.io.Serializable;

public class Produto implements Serializable {

	public String getDemais_anuidades() {
		return demais_anuidades;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getId_produto() {
		return id_produto;
	}

	public String getPontuacao() {
		return pontuacao;
	}

	public int getPosition() {
		return position;
	}

	public String getPrimeira_anuidade() {
		return primeira_anuidade;
	}

	public String getRenda_minima() {
		return renda_minima;
	}

	public String getUrl_imagem_maior() {
		return url_imagem_maior;
	}

	public String getUrl_imagem_menor() {
		return url_imagem_menor;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public String toString() {
		// Prints only id_produto, e.g. Produto [id_produto=null] when it is unset.
		return "Produto [id_produto=" + id_produto + "]";
	}

	private String demais_anuidades;
	private String descricao;
	private String id_produto;
	private String pontuacao;
	private String primeira_anuidade;
	private String renda_minima;
	private String url_imagem_maior;
	private String url_imagem_menor;

	private boolean isCheck;
	private int position;
	private static final long serialVersionUID = 1L;
}
