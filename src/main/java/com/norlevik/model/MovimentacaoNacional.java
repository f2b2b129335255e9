package com.norlevik.model;

/**
 * One national entry of an invoice statement, as read from the step B XML (field names are the
 * XML tags). VALORCREDITO carries a leading minus for credits.
 */
public class MovimentacaoNacional {

	public String DIAMOVIMENTACAO;
	public String MESMOVIMENTACAO;
	public String DESCRICAO;
	public String VALORCREDITO;
	public String SINALVALOR;
}
