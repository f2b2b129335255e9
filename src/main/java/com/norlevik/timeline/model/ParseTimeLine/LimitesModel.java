/*
 * Card limit figures, each stored as a Number magnitude with a separate sign string, along with
 * card identifiers, due day and best purchase day. Callers read them through getters only. The
 * constructor and three setters are the only code paths that write fields.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import java.io.Serializable;

/**
 * Card limits. The constructor fills only tipo_limite and the three credito values. Of the rest,
 * only dia_vencimento, melhor_dia and numero_cartao have setters; every other field stays null
 * unless populated by reflection.
 */
public class LimitesModel implements Serializable{
	
	/**
	 * The two tipo_limite values this class names. Nothing here checks tipo_limite against them,
	 * so any string can be stored.
	 */
	public static final String LIMITE_FLEXIVEL = "flexivel";
	public static final String LIMITE_CONVENCIONAL = "convencional";

	private String dia_vencimento;
	private String id_cartao;
	private String limite_cash_sinal;
	/**
	 * Declared as Number, so the runtime type depends on whoever fills it. Read it through
	 * intValue or doubleValue rather than casting to a specific subtype.
	 */
	private Number limite_cash_valor;
	/**
	 * Each *_valor magnitude has a matching *_sinal string holding its sign. The constructor sets
	 * three magnitudes without their signs, so those sign fields stay null.
	 */
	private String limite_credito_disponivel_sinal;
	private String limite_credito_sinal;
	private Number limite_credito_disponivel_valor;
	private Number limite_credito_valor;
	private String limite_credito_utilizado_sinal;
	private Number limite_credito_utilizado_valor;
	private String limite_saque_exterior_disponivel_sinal;
	private Number limite_saque_exterior_disponivel_valor;
	private String limite_saque_exterior_sinal;
	private Number limite_saque_exterior_valor;
	private String limite_unico_flag;
	private String melhor_dia;
	private String moeda;
	private String numero_cartao;
	private String tipo_limite;

	/**
	 * The only constructor, so the class has no no-arg constructor. Any field not listed in the
	 * parameters starts null.
	 */
	public LimitesModel(String tipo_limite, Number limite_credito_disponivel_valor, Number limite_credito_valor, Number limite_credito_utilizado_valor) {
		super();
		this.tipo_limite = tipo_limite;
		this.limite_credito_disponivel_valor = limite_credito_disponivel_valor;
		this.limite_credito_valor = limite_credito_valor;
		this.limite_credito_utilizado_valor = limite_credito_utilizado_valor;
	}

	public String getDia_vencimento() {
		return dia_vencimento;
	}


	public String getId_cartao() {
		return id_cartao;
	}

	public String getLimite_cash_sinal() {
		return limite_cash_sinal;
	}

	public Number getLimite_cash_valor() {
		return limite_cash_valor;
	}

	public String getLimite_credito_disponivel_sinal() {
		return limite_credito_disponivel_sinal;
	}

	public Number getLimite_credito_disponivel_valor() {
		return limite_credito_disponivel_valor;
	}

	public String getLimite_credito_sinal() {
		return limite_credito_sinal;
	}

	public String getLimite_credito_utilizado_sinal() {
		return limite_credito_utilizado_sinal;
	}

	public Number getLimite_credito_utilizado_valor() {
		return limite_credito_utilizado_valor;
	}

	public Number getLimite_credito_valor() {
		return limite_credito_valor;
	}

	public String getLimite_saque_exterior_disponivel_sinal() {
		return limite_saque_exterior_disponivel_sinal;
	}

	public Number getLimite_saque_exterior_disponivel_valor() {
		return limite_saque_exterior_disponivel_valor;
	}

	public String getLimite_saque_exterior_sinal() {
		return limite_saque_exterior_sinal;
	}

	public Number getLimite_saque_exterior_valor() {
		return limite_saque_exterior_valor;
	}

	public String getLimite_unico_flag() {
		return limite_unico_flag;
	}

	public String getMelhor_dia() {
		return melhor_dia;
	}

	public String getMoeda() {
		return moeda;
	}

	public String getNumero_cartao() {
		return numero_cartao;
	}
	public String getTipo_limite() {
		return tipo_limite;
	}


	public void setDia_vencimento(String dia_vencimento) {
		this.dia_vencimento = dia_vencimento;
	}

	public void setMelhor_dia(String melhor_dia) {
		this.melhor_dia = melhor_dia;
	}

	public void setNumero_cartao(String numero_cartao) {
		this.numero_cartao = numero_cartao;
	}


	

}
