package com.norlevik.model;

import java.util.ArrayList;

/**
 * The national entries of one card (the titular's, or an additional card's with its name and
 * number) with the card's credit and debit totals.
 */
public class MovAdicionalNac {

	public String NOMEADICIONAL;
	public String NUMEROCARTAO;
	public String PERFILMAXIMO2HABILITADAS;
	public String TP_CARTAO;
	public String VALORLANCAMENTOCREDITO;
	public String VALORLANCAMENTODEBITO;
	public ArrayList<MovimentacaoNacional> listaMov = new ArrayList<MovimentacaoNacional>();
}
