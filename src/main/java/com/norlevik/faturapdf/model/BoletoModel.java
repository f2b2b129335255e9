/*
 * Groups a bank slip's beneficiary, payer and detail parts. Gson by default matches the
 * capitalized field names against JSON keys, so they must stay as written.
 */
package com.norlevik.faturapdf.model;

import java.io.Serializable;

public class BoletoModel implements Serializable{
	private BeneficiarioBoletoModel BeneficiarioBoleto;
	private PagadorBoletoModel PagadorBoleto;
	private DetalheBoletoModel DetalheBoleto;
	
	public BeneficiarioBoletoModel getBeneficiarioBoleto() {
		return BeneficiarioBoleto;
	}
	public DetalheBoletoModel getDetalheBoleto() {
		return DetalheBoleto;
	}
	public PagadorBoletoModel getPagadorBoleto() {
		return PagadorBoleto;
	}
}
