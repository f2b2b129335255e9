/*
 * Read-only holder for how the invoice is delivered, the delivery email and when that choice last
 * changed. With no setters or constructor arguments, only reflective field writes can fill these
 * fields; otherwise they stay null.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import java.io.Serializable;

public class RecebimentoFaturaModel implements Serializable {

	private String data_ultima_alteracao;
	private String email_recebimento_fatura;
	private String opcao_recebimento_fatura;

	public String getData_ultima_alteracao() {
		return data_ultima_alteracao;
	}

	public String getEmail_recebimento_fatura() {
		return email_recebimento_fatura;
	}

	public String getOpcao_recebimento_fatura() {
		return opcao_recebimento_fatura;
	}


}
