/*
 * Summarizes the previous invoice: its total with a separate sign string, the total paid, the last
 * payment date and the list of credits and payments. The annotations map the snake_case JSON keys,
 * and the *WithSign getters hand string amounts to Utils.getDoubleWithSign to produce numbers.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import com.google.gson.annotations.SerializedName;
import com.norlevik.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class SaldoFaturaAnteriorModel implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("sinal_total_fatura_anterior")
  private String sinalTotalFaturaAnterior;
  @SerializedName("total_fatura_anterior")
  private String totalFaturaAnterior;
  @SerializedName("total_pagamento_fatura")
  private String totalPagamentoFatura;
  @SerializedName("data_ultimo_pagamento")
  private String dataUltimoPagamento;
  @SerializedName("creditos_pagamentos")
  private ArrayList<CreditosPagamentosModel> creditosPagamentos;

  /**
   * A no-arg constructor, so Gson can instantiate this normally and unspecified fields start null.
   */
  public SaldoFaturaAnteriorModel() {
  }

  /**
   * Does not take the sign, so sinalTotalFaturaAnterior stays null for objects built here, and
   * getTotalFaturaAnteriorWithSign then passes a null sign.
   */
  public SaldoFaturaAnteriorModel(String totalFaturaAnterior, String totalPagamentoFatura, String dataUltimoPagamento,
      ArrayList<CreditosPagamentosModel> creditosPagamentos) {
    super();
    this.totalFaturaAnterior = totalFaturaAnterior;
    this.totalPagamentoFatura = totalPagamentoFatura;
    this.dataUltimoPagamento = dataUltimoPagamento;
    this.creditosPagamentos = creditosPagamentos;
  }

  public String getTotalFaturaAnterior() {
    return totalFaturaAnterior;
  }

  public String getTotalPagamentoFatura() {
    return totalPagamentoFatura;
  }

  /**
   * Always passes a null sign. The stored total is all this conversion receives.
   */
  public Double getTotalPagamentoFaturaWithSign() {
    return Utils.getDoubleWithSign(null, this.totalPagamentoFatura);
  }
  
  public String getDataUltimoPagamento() {
    return dataUltimoPagamento;
  }

  /**
   * Returns the stored list itself, not a copy, so changes through it affect this model.
   */
  public ArrayList<CreditosPagamentosModel> getCreditos_pagamentos() {
    return creditosPagamentos;
  }

  /**
   * @return the sinalTotalFaturaAnterior
   */
  public String getSinalTotalFaturaAnterior() {
    return sinalTotalFaturaAnterior;
  }

  public Double getTotalFaturaAnteriorWithSign() {
    return Utils.getDoubleWithSign(this.sinalTotalFaturaAnterior, this.totalFaturaAnterior);
  }

}
