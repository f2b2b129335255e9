package com.norlevik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An invoice statement as read from the step B XML (field names are the XML tags): the header,
 * the summary (RESUMOFATURA) and the national (blocoMN) and international (blocoMI) entries of the
 * titular and additional cards.
 */
public class Fatura {

	public String NOMECARTAO;
	public String NUMEROFINALCARTAO;
	public String NOMETITULAR;
	public String DATAFATURA;

	public ResumoFatura resumoFatura = new ResumoFatura();
	public BlocoNacional blocoMN = new BlocoNacional();
	public BlocoInternacional blocoMI = new BlocoInternacional();

	public String getNomeCartao() {
		return NOMECARTAO;
	}

	/** The card's name, shown when the holder's name is missing. */
	public String getFirstName() {
		return NOMECARTAO;
	}

	/** The holder's name. */
	public String getFirstNameNome() {
		return NOMETITULAR;
	}

	public String getNumeroCartao() {
		return NUMEROFINALCARTAO;
	}

	/** The card's name and final digits, on two lines. */
	public String getTituloFatura() {
		return NOMECARTAO + "\nfinal " + NUMEROFINALCARTAO;
	}

	public String getDataVencimento() {
		return DATAFATURA;
	}

	public String getValorFaturasAnteriores() {
		return resumoFatura.VALORFATURAANTERIOR;
	}

	public String getTotalFaturaNacional() {
		return resumoFatura.TOTALFATURANACIONAL;
	}

	public String getTotalFaturaInternacional() {
		return resumoFatura.DESPESASINTERNACIONAIS;
	}

	/** The date of the dollar quote. */
	public String getData() {
		return resumoFatura.DATACOTACAODOLAR;
	}

	public String getValorDoDolar() {
		return resumoFatura.VALORDODOLAR;
	}

	public String getTotalLancamentos() {
		return resumoFatura.TOTALFATURANACINTER;
	}

	public String getPagamentoMinimo() {
		return resumoFatura.PGTOMINIMO;
	}

	/** Every entry of the statement, national and international, titular and additional cards. */
	public List<Object> getListaMovimentos() {
		List<Object> lista = new ArrayList<Object>(blocoMN.movTitularNac.listaMov);
		for (MovAdicionalNac adicional : blocoMN.listaMovAdcionalNac) {
			lista.addAll(adicional.listaMov);
		}
		lista.addAll(blocoMI.movTitularInter.listaMov);
		for (MovAdicionalInter adicional : blocoMI.listaMovAdcionalInter) {
			lista.addAll(adicional.listaMov);
		}
		return lista;
	}

	public static class ResumoFatura {
		public String VALORFATURAANTERIOR;
		public String SINAL_VALORFATURAANTERIOR;
		public String VALORCREDITOSEPGTOS;
		public String TOTALFATURANACIONAL;
		public String SINAL_TOTALFATURANACIONAL;
		public String DATACOTACAODOLAR;
		public String DESPESASINTERNACIONAIS;
		public String VALORDODOLAR;
		public String TOTALFATURANACINTER;
		public String SINAL_TOTALFATURANACINTER;
		public String PGTOMINIMO;
		public String VALORDEBITOSDESPESAS;
		public String DESPINTERNACIONAISUS;
	}

	public static class BlocoNacional {
		public boolean existeInfo;
		public String VALORLANCAMENTOCREDITO;
		public String VALORLANCAMENTODEBITO;
		public MovAdicionalNac movTitularNac = new MovAdicionalNac();
		public ArrayList<MovAdicionalNac> listaMovAdcionalNac = new ArrayList<MovAdicionalNac>();
	}

	public static class BlocoInternacional {
		public boolean existeInfo;
		public String VALORLANCAMENTOCREDITO;
		public String VALORLANCAMENTODEBITO;
		public MovAdicionalInter movTitularInter = new MovAdicionalInter();
		public ArrayList<MovAdicionalInter> listaMovAdcionalInter = new ArrayList<MovAdicionalInter>();
	}
}
