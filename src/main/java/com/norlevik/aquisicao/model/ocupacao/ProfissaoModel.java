package com.norlevik.aquisicao.model.ocupacao;

import java.io.Serializable;

/**
 * One profession of the list that comes with the card requests.
 */
public class ProfissaoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo_profissao;

	private String descricao_profissao;

	public String getCodigo_profissao() {
		return codigo_profissao;
	}

	public String getDescricao_profissao() {
		return descricao_profissao;
	}
}
