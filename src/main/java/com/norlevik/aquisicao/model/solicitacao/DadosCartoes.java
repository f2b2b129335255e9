/*
 * Serializable, read-only card offer filled by Gson from dados_cartoes: two image URLs, the name,
 * the first annuity and the minimum income, all kept as strings.
 */
package com.norlevik.aquisicao.model.solicitacao;

import java.io.Serializable;

/**
 * Card offered by a request: its images, name, first annuity and minimum income.
 */
public class DadosCartoes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url_plastico;
	private String url_pequena_cartao;
	private String nome_cartao;
	private String primeira_anuidade;
	private String renda_minima_cartao;

	public String getUrl_plastico() {
		return url_plastico;
	}

	public String getUrl_pequena_cartao() {
		return url_pequena_cartao;
	}

	public String getNome_cartao() {
		return nome_cartao;
	}

	public String getPrimeira_anuidade() {
		return primeira_anuidade;
	}

	public String getRenda_minima_cartao() {
		return renda_minima_cartao;
	}

	@Override
	public String toString() {
		// Only the name and the minimum income are printed; the URLs and the annuity are left out.
		return "DadosCartoes [nome_cartao=" + nome_cartao + ", renda_minima_cartao=" + renda_minima_cartao + "]";
	}
}
