/*
 * Top-level invoice PDF data: the cards, current and next invoices, invoice summary, service
 * status and bank slip. fromGson builds it from a JSON string with the Gson produced by
 * Utils.buildGson. The constructor assigns the five parts directly for code that already has them.
 */
package com.norlevik.faturapdf.model;

import com.google.gson.Gson;
import com.norlevik.model.CardModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturaResumoModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturasAtualProximaModel;
import com.norlevik.timeline.model.ParseTimeLine.StatusModel;
import com.norlevik.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class FaturaPDFModel implements Serializable{
	private ArrayList<CardModel> cartoes;
	private FaturasAtualProximaModel faturas;
	private FaturaResumoModel fatura_resumo;
	private StatusModel status_servico;
	private BoletoModel boleto;
	
	public FaturaPDFModel(ArrayList<CardModel> cartoes,
			FaturasAtualProximaModel faturas, FaturaResumoModel fatura_resumo,
			StatusModel status_servico, BoletoModel boleto) {
		super();
		this.cartoes = cartoes;
		this.faturas = faturas;
		this.fatura_resumo = fatura_resumo;
		this.status_servico = status_servico;
		this.boleto = boleto;
	}

	/**
	 * Gson returns null for a null string and throws JsonSyntaxException when the text is
	 * malformed JSON.
	 */
	public static FaturaPDFModel fromGson(String objString) {
		Gson gson = Utils.buildGson();
		return gson.fromJson(objString, FaturaPDFModel.class);
	}

	public BoletoModel getBoleto() {
		return boleto;
	}

	public ArrayList<CardModel> getCartoes() {
		return cartoes;
	}

	public FaturaResumoModel getFatura_resumo() {
		return fatura_resumo;
	}

	public FaturasAtualProximaModel getFaturas() {
		return faturas;
	}

	public StatusModel getStatus_servico() {
		return status_servico;
	}
}
