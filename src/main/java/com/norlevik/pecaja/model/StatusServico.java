package com.norlevik.pecaja.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Mensagen here is the package-level type, not ProdutosComparados.Mensagen, because the nested
 * type is not imported.
 */
public class StatusServico {
	
	private String dataRequisicao;
	
	private List<Mensagen> mensagens;
	
	private Boolean sucesso;		

	/**
	 * mensagens starts empty, but setMensagens can still replace it with null.
	 */
	public StatusServico() {
		mensagens = new ArrayList<Mensagen>();
	}

	/**
	 * @return the dataRequisicao
	 */
	public String getDataRequisicao() {
		return dataRequisicao;
	}

	/**
	 * @return the mensagens
	 */
	public List<Mensagen> getMensagens() {
		return mensagens;
	}

	/**
	 * @return the sucesso
	 */
	public Boolean getSucesso() {
		return sucesso;
	}

	/**
	 * @param dataRequisicao the dataRequisicao to set
	 */
	public void setDataRequisicao(String dataRequisicao) {
		this.dataRequisicao = dataRequisicao;
	}

	/**
	 * @param mensagens the mensagens to set
	 */
	public void setMensagens(List<Mensagen> mensagens) {
		this.mensagens = mensagens;
	}

	/**
	 * @param sucesso the sucesso to set
	 */
	public void setSucesso(Boolean sucesso) {
		this.sucesso = sucesso;
	}				
}
