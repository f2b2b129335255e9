/*
 * Holds an invoice's summary values as raw strings: total, due date, closing dates, automatic
 * debit and minimum payment. Only the open-invoice closing date has a setter. The total can also
 * be read back as a signed Double.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import com.norlevik.utils.Utils;

import java.io.Serializable;

/**
 * Informações sobre fatura atual e a próxima
 */
public class FaturasInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor does not assign this; getTotalFaturaWithSign reads it together with
	 * total_fatura.
	 */
	private String sinal_total_fatura;
	private String total_fatura;
	private String data_vencimento;
	private String data_fechamento_fatura, data_fechamento_fatura_aberta;
	private String debito_automatico;
	private String pagamento_minimo;
	
	/**
	 * All six parameters are Strings, so passing them in the wrong order still compiles.
	 */
	public FaturasInfoModel(String total_fatura, String data_vencimento, String data_fechamento_fatura, String data_fechamento_fatura_aberta, 
			String debito_automatico, String pagamento_minimo) {
		this.total_fatura = total_fatura;
		this.data_vencimento = data_vencimento;
		this.data_fechamento_fatura = data_fechamento_fatura;
		this.data_fechamento_fatura_aberta = data_fechamento_fatura_aberta;
		this.debito_automatico = debito_automatico;
		this.pagamento_minimo = pagamento_minimo;
	}
	
	/*GET & SET*/
	public String getData_fechamento_fatura() { return data_fechamento_fatura; }
	public String getData_fechamento_fatura_aberta() { return data_fechamento_fatura_aberta; }
	public String getData_vencimento() { return data_vencimento; }
	public String getDebito_automatico() { return debito_automatico; }
	public String getPagamento_minimo() { return pagamento_minimo; }
	public String getSinal_total_fatura() { return sinal_total_fatura; }
	/**
	 * Obtém o valor do total da fatura já com o sinal de positivo ou negativo aplicado.
	 */
	public Double getTotalFaturaWithSign() {
		// Uses the String overload of Utils.getDoubleWithSign, because both the sign and the total
		// are kept as text here.
		return Utils.getDoubleWithSign(sinal_total_fatura, total_fatura);
	}
	
	public String getTotal_fatura() { return total_fatura; }
	public void setData_fechamento_fatura_aberta(String data_fechamento_fatura_aberta) {
		this.data_fechamento_fatura_aberta = data_fechamento_fatura_aberta;
	}
}
