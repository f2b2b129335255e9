/*
 * Holds one timeline entry as plain strings (card, amounts with separate sign strings, dates,
 * merchant, status) and orders entries by their registration date. compareTo accepts that date
 * either as "dd/MM/yyyy HH:mm:ss" or as "yyyy-MM-dd HH:mm:ss" with or without a millisecond
 * fraction: it converts both sides to "yyyy-MM-dd HH:mm:ss.SSS" before comparing, so lists mixing
 * the two formats sort chronologically. The string constants and the Boolean flags are carried for
 * other code; nothing in this class reads them. Every field starts null and is filled only through
 * the setters.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LancamentosModel implements Serializable, Comparable<LancamentosModel>{

	/**
	 * Fixed at 1 so Java serialization does not compute an identifier from the class shape, which
	 * would change whenever a member is added.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Tag values kept as public constants for callers to compare against. No method in this class
	 * uses them.
	 */
	public static final String FLEXIVEL = "flexivel";
	public static final String MES = "mes";
	public static final String WHITE_SPACE = "white_space";
	public static final String AUTOMATICA = "automatica";
	public static final String A_PAGAR = "hapagar";
	public static final String APROVADA = "aprovada";
	public static final String NEGADA = "negada";
	public static final String COMPRA_PAGA = "compra_paga";
	public static final String PENDENTE = "pendente";
	public static final String REFERIDA = "referida";
	public static final String OPCAO_INTERNET = "internet";
	public static final String AVISO_LIMITE = "aviso_limite";
	public static final String VEJA_COMO_FUNCIONA = "veja_como_funciona";
	public static final String INCENTIVO_CARTAO_VIRTUAL = "incentivo_cartao_virtual";
	public static final String INCENTIVO_FATURA_DIGITAL = "incentivo_fatura_digital";
	public static final String INCENTIVO_AACD = "aacd";
	public static final String BEM_VINDO = "bem_vindo";
	public static final String ANO_NOVO = "ano_novo";
	public static final String AVISO = "aviso";

	/**
	 * Boxed Boolean, so it is null until setFlagFirstElement is called, and unboxing it before
	 * then throws NullPointerException.
	 */
	private Boolean flagFirstElement;
	
	/**
	 * The only state behind both getBG/setBG and getBemVindoBGFlag/setBemVindoBGFlag. Either pair
	 * reads and writes this same field.
	 */
	private Boolean bemVindoBGFlag;
	
	private String nome_embos;
	private String numero_cartao;
	private String sinal_us;
	private String valor_transacao_us;
	private String sinal_rs;
	private String valor_transacao_rs;
	
	private String data_do_registro;
	private String data_processamento;
	private String status_compra;
	private String tipo_operacao;
	private String quantidade_parcelas;
	private String id_tecnologia;
	private String indicador_titular;
	private String codigo_agrupamento;
	private String num_conta;
	private String org;
	private String tipo_pagamento;
	private String dn;
	private String ultimo_cartao;
	
	private String agrupamento1;
	private String agrupamento2;
	private String descricao_estabelecimento;
	private String nome_estabelecimento;
	private String cidade;
	private String pais;
	private String numero_referencia_autorizacao;
	private String indicador_parcelado;
	private String plano_sequencia;
	private String sinal_origem;
	private String indicador_transacao;
	
	private String moeda;

	/**
	 * Boxed Boolean with no default. IsPgto returns null until setPgto is called, and using that
	 * result directly in an if would throw NullPointerException.
	 */
	private Boolean Pgto;
	
	public Boolean IsPgto() {
		return Pgto;
	}

	/**
	 * Returns -1, 0 or 1 by comparing the two data_do_registro timestamps. A null date on either
	 * side throws NullPointerException at the contains check. If parsing fails, result stays 0, so
	 * unparseable entries count as equal.
	 */
	@Override
	public int compareTo(LancamentosModel other) {
		
		// The single target pattern that both sides are normalized into and finally parsed with.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		
		String dataRegistroEste = this.data_do_registro;
		String dataRegistroOutro = other.getData_do_registro();
		
		int result = 0;
		
		try {
			
			// A slash marks the day-first format. It is parsed and reformatted, so "10:30:00" in
			// that form comes out as "10:30:00.000" after the year-month-day part. If this parse
			// throws, the conversion of the other date below is skipped because both share this
			// try block.
			if(dataRegistroEste.contains("/")){
				Date ret = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).parse(dataRegistroEste);
				dataRegistroEste = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(ret);
			}
			
			if(dataRegistroOutro.contains("/")){
				Date ret = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).parse(dataRegistroOutro);
				dataRegistroOutro = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(ret);
			}			
			
		} catch (ParseException e) {
			// A failed conversion is only logged. The raw string continues to the final parse,
			// which will usually fail too and leave result at 0.
			Log.w("ParseException", e.getMessage(), e);
		}		

		// The target pattern requires a fraction, so a value like "…12:00:00" becomes
		// "…12:00:00.000". Without this, the final parse would throw and the comparison would fall
		// back to 0.
		if(!dataRegistroEste.contains(".")){
			dataRegistroEste = dataRegistroEste + ".000";
		}
		
		if(!dataRegistroOutro.contains(".")){
			dataRegistroOutro = dataRegistroOutro + ".000";
		}
		
		try {
			// Both strings are parsed again for each test. If neither date is before or after the
			// other, the timestamps are equal to the millisecond and result is 0.
			if (formatter.parse(dataRegistroEste).before(formatter.parse(dataRegistroOutro))) {
				result = -1;
			} else if (formatter.parse(dataRegistroEste).after(formatter.parse(dataRegistroOutro))) {
				result = 1;
			} else {
				result = 0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String getAgrupamento1() {
		return agrupamento1;
	}
	public String getAgrupamento2() {
		return agrupamento2;
	}
	/**
	 * Alias of getBemVindoBGFlag; it returns the same field.
	 */
	public Boolean getBG() {
		return bemVindoBGFlag;
	}
	public Boolean getBemVindoBGFlag() {
		return bemVindoBGFlag;
	}
	public String getCidade() {
		return cidade;
	}
	public String getCodigo_agrupamento() {
		return codigo_agrupamento;
	}
	public String getData_do_registro() {
		return data_do_registro;
	}
	public String getData_processamento() {
		return data_processamento;
	}
	public String getDescricao_estabelecimento() {
		return descricao_estabelecimento;
	}
	public String getDn() {
		return dn;
	}
	public Boolean getFlagFirstElement() {
		return flagFirstElement;
	}
	public String getId_tecnologia() {
		return id_tecnologia;
	}
	public String getIndicador_parcelado() {
		return indicador_parcelado;
	}

	public String getIndicador_titular() {
		return indicador_titular;
	}
	public String getIndicador_transacao() {
		return indicador_transacao;
	}
	public String getMoeda() {
		return moeda;
	}
	public String getNome_embos() {
		return nome_embos;
	}
	public String getNome_estabelecimento() {
		return nome_estabelecimento;
	}
	public String getNum_conta() {
		return num_conta;
	}
	public String getNumero_cartao() {
		return numero_cartao;
	}
	public String getNumero_referencia_autorizacao() {
		return numero_referencia_autorizacao;
	}
	public String getOrg() {
		return org;
	}
	public String getPais() {
		return pais;
	}
	public String getPlano_sequencia() {
		return plano_sequencia;
	}
	public String getQuantidade_parcelas() {
		return quantidade_parcelas;
	}
	public String getSinal_origem() {
		return sinal_origem;
	}
	public String getSinal_rs() {
		return sinal_rs;
	}
	public String getSinal_us() {
		return sinal_us;
	}
	public String getStatus_compra() {
		return status_compra;
	}
	public String getTipo_operacao() {
		return tipo_operacao;
	}
	public String getTipo_pagamento() {
		return tipo_pagamento;
	}
	public String getUltimo_cartao() {
		return ultimo_cartao;
	}
	public String getValor_transacao_rs() {
		return valor_transacao_rs;
	}
	public String getValor_transacao_us() {
		return valor_transacao_us;
	}
	
	
	public void setAgrupamento1(String agrupamento1) {
		this.agrupamento1 = agrupamento1;
	}
	public void setAgrupamento2(String agrupamento2) {
		this.agrupamento2 = agrupamento2;
	}
	/**
	 * Alias of setBemVindoBGFlag; it writes the same field.
	 */
	public void setBG(Boolean bemVindoBGFlag) {
		this.bemVindoBGFlag = bemVindoBGFlag;
	}
	public void setBemVindoBGFlag(Boolean bemVindoBGFlag) {
		this.bemVindoBGFlag = bemVindoBGFlag;
	}
	public void setCidade(String cidade) {
		this.cidade = cidade;
	}
	public void setCodigo_agrupamento(String codigo_agrupamento) {
		this.codigo_agrupamento = codigo_agrupamento;
	}
	public void setData_do_registro(String data_do_registro) {
		this.data_do_registro = data_do_registro;
	}
	public void setData_processamento(String data_processamento) {
		this.data_processamento = data_processamento;
	}
	public void setDescricao_estabelecimento(String descricao_estabelecimento) {
		this.descricao_estabelecimento = descricao_estabelecimento;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
	public void setFlagFirstElement(Boolean flagFirstElement) {
		this.flagFirstElement = flagFirstElement;
	}
	public void setId_tecnologia(String id_tecnologia) {
		this.id_tecnologia = id_tecnologia;
	}
	public void setIndicador_parcelado(String indicador_parcelado) {
		this.indicador_parcelado = indicador_parcelado;
	}
	public void setIndicador_titular(String indicador_titular) {
		this.indicador_titular = indicador_titular;
	}
	public void setIndicador_transacao(String indicador_transacao) {
		this.indicador_transacao = indicador_transacao;
	}
	public void setMoeda(String moeda) {
		this.moeda = moeda;
	}
	public void setNome_embos(String nome_embos) {
		this.nome_embos = nome_embos;
	}
	public void setNome_estabelecimento(String nome_estabelecimento) {
		this.nome_estabelecimento = nome_estabelecimento;
	}
	public void setNum_conta(String num_conta) {
		this.num_conta = num_conta;
	}
	public void setNumero_cartao(String numero_cartao) {
		this.numero_cartao = numero_cartao;
	}
	public void setNumero_referencia_autorizacao(
			String numero_referencia_autorizacao) {
		this.numero_referencia_autorizacao = numero_referencia_autorizacao;
	}
	public void setOrg(String org) {
		this.org = org;
	}
	public void setPais(String pais) {
		this.pais = pais;
	}
	public void setPgto(Boolean pgto) {
		this.Pgto = pgto;
	}
	public void setPlano_sequencia(String plano_sequencia) {
		this.plano_sequencia = plano_sequencia;
	}
	public void setQuantidade_parcelas(String quantidade_parcelas) {
		this.quantidade_parcelas = quantidade_parcelas;
	}
	public void setSinal_origem(String sinal_origem) {
		this.sinal_origem = sinal_origem;
	}
	public void setSinal_rs(String sinal_rs) {
		this.sinal_rs = sinal_rs;
	}
	public void setSinal_us(String sinal_us) {
		this.sinal_us = sinal_us;
	}
	public void setStatus_compra(String status_compra) {
		this.status_compra = status_compra;
	}
	public void setTipo_operacao(String tipo_operacao) {
		this.tipo_operacao = tipo_operacao;
	}
	public void setTipo_pagamento(String tipo_pagamento) {
		this.tipo_pagamento = tipo_pagamento;
	}	
	public void setUltimo_cartao(String ultimo_cartao) {
		this.ultimo_cartao = ultimo_cartao;
	}	
	public void setValor_transacao_rs(String valor_transacao_rs) {
		this.valor_transacao_rs = valor_transacao_rs;
	}
	public void setValor_transacao_us(String valor_transacao_us) {
		this.valor_transacao_us = valor_transacao_us;
	}

	/**
	 * Prints only the registration date, the one field compareTo uses.
	 */
	@Override
	public String toString() {
		return "LancamentosModel [data_do_registro=" + data_do_registro + "]";
	}	
	
}
