/*
 * Gson target for the retorno_operacao object: the answer text, the due-day choices and the SMS,
 * over-limit and protected-card offers, each read through a plain getter.
 */
package com.norlevik.aquisicao.model.proposta;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Accepted proposal: the due days to choose from and the three optional services.
 */
public class RetornoOperacao {

	@SerializedName("resposta_proposta")
	private String respostaProposta;

	@SerializedName("dias_vencimento")
	private List<DiaVencimento> diasVencimento;

	@SerializedName("aviso_sms")
	private AvisoSMS avisoSms;

	@SerializedName("over_limit")
	private OverLimit overLimit;

	@SerializedName("cartao_protegido")
	private CartaoProtegido cartaoProtegido;

	public String getRespostaProposta() {
		return respostaProposta;
	}

	public List<DiaVencimento> getDiasVencimento() {
		return diasVencimento;
	}

	public AvisoSMS getAvisoSms() {
		return avisoSms;
	}

	public OverLimit getOverLimit() {
		return overLimit;
	}

	public CartaoProtegido getCartaoProtegido() {
		return cartaoProtegido;
	}

	@Override
	public String toString() {
		// Prints only the answer and the due days; each DiaVencimento prints as its data string,
		// so two days with data 05 and 15 show as [05, 15].
		return "RetornoOperacao [respostaProposta=" + respostaProposta + ", diasVencimento=" + diasVencimento + "]";
	}
}
