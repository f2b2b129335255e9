package com.norlevik.pecaja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of ObterProdutosPecaJaNorlevik: one page of the showcase.
 */
public class PecaJaProdutosContainer {

	@SerializedName("produtos")
	private List<Produto> produtos;

	public List<Produto> getProdutos() {
		return produtos;
	}
}
