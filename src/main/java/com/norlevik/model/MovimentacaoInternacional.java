package com.norlevik.model;

/**
 * One international entry of an invoice statement, as read from the step B XML (field names are
 * the XML tags). VALOR carries a leading minus for credits.
 */
public class MovimentacaoInternacional {

	public String DIAMOVIMENTACAO;
	public String MESMOVIMENTACAO;
	public String DESCRICAO;
	public String VALOR;
	public String SINALVALOR;
	public String LOCAL;
	public String DEBITO;
	public String MOEDALOCAL;
	public String VALORDEBITO;
}
