package com.norlevik.model;

import java.util.ArrayList;

/**
 * The international entries of one card (the titular's, or an additional card's with its name and
 * number) with the card's credit and debit totals.
 */
public class MovAdicionalInter {

	public String NOMEADICIONAL;
	public String NUMEROCARTAO;
	public String VALORLANCAMENTOCREDITO;
	public String VALORLANCAMENTODEBITO;
	public ArrayList<MovimentacaoInternacional> listaMov = new ArrayList<MovimentacaoInternacional>();
}
