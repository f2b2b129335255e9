/*
 * Maps one JSON block of domestic entries: client name, a grand total whose sign comes as a
 * separate string, an ownership status, and the list of individual entries. The @SerializedName
 * annotations tie the snake_case JSON keys to these camelCase fields.
 * getTotalLancamentosNacionaisWithSign passes the sign string and the numeric total together to
 * Utils.getDoubleWithSign to produce the total with its sign.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import com.google.gson.annotations.SerializedName;
import com.norlevik.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LancamentosNacionais implements Serializable {

  private static final long serialVersionUID = 1L;
  @SerializedName("nome_cliente")
  private String nomeCliente;
  @SerializedName("sinal_total_lancamentos_nacionais")
  private String sinalTotalLancamentosNacionais;
  /**
   * A Double rather than a double, so a missing or null JSON value stays null instead of 0.0. The
   * same null reaches getDoubleWithSign.
   */
  @SerializedName("total_lancamentos_nacionais")
  private Double totalLancamentosNacionais;
  @SerializedName("status_titularidade")
  private String statusTitularidade;
  @SerializedName("lancamentos")
  private List<LancamentoNacional> lancamentos = new ArrayList<LancamentoNacional>();

  /**
   * Stores the caller's list reference as is, so later changes to that list show through
   * getLancamentos.
   */
  public LancamentosNacionais(String nomeCliente, String sinalTotalLancamentosNacionais, Double totalLancamentosNacionais,
      String statusTitularidade, List<LancamentoNacional> lancamentos) {
    super();
    this.nomeCliente = nomeCliente;
    this.sinalTotalLancamentosNacionais = sinalTotalLancamentosNacionais;
    this.totalLancamentosNacionais = totalLancamentosNacionais;
    this.statusTitularidade = statusTitularidade;
    this.lancamentos = lancamentos;
  }

  /**
   * 
   * @return The nomeCliente
   */
  public String getNomeCliente() {
    return this.nomeCliente;
  }

  /**
   * 
   * @param nomeCliente
   *          The nome_cliente
   */
  public void setNomeCliente(String nomeCliente) {
    this.nomeCliente = nomeCliente;
  }

  /**
   * 
   * @return The sinalTotalLancamentosNacionais
   */
  public String getSinalTotalLancamentosNacionais() {
    return this.sinalTotalLancamentosNacionais;
  }

  /**
   * 
   * @param sinalTotalLancamentosNacionais
   *          The sinal_total_lancamentos_nacionais
   */
  public void setSinalTotalLancamentosNacionais(String sinalTotalLancamentosNacionais) {
    this.sinalTotalLancamentosNacionais = sinalTotalLancamentosNacionais;
  }

  /**
   * 
   * @return The totalLancamentosNacionais
   */
  public Double getTotalLancamentosNacionais() {
    return this.totalLancamentosNacionais;
  }

  /**
   * 
   * @param totalLancamentosNacionais
   *          The total_lancamentos_nacionais
   */
  public void setTotalLancamentosNacionais(Double totalLancamentosNacionais) {
    this.totalLancamentosNacionais = totalLancamentosNacionais;
  }

  /**
   * 
   * @return The statusTitularidade
   */
  public String getStatusTitularidade() {
    return this.statusTitularidade;
  }

  /**
   * 
   * @param statusTitularidade
   *          The status_titularidade
   */
  public void setStatusTitularidade(String statusTitularidade) {
    this.statusTitularidade = statusTitularidade;
  }

  /**
   * 
   * @return The lancamentos
   */
  public List<LancamentoNacional> getLancamentos() {
    // Returns the stored list itself. Adding or removing items through it changes this model.
    return this.lancamentos;
  }

  /**
   * 
   * @param lancamentos
   *          The lancamentos
   */
  public void setLancamentos(List<LancamentoNacional> lancamentos) {
    this.lancamentos = lancamentos;
  }

  /**
   * Keeps sign and magnitude apart in storage and joins them only here. The result depends on how
   * Utils.getDoubleWithSign treats the sign text and a null total.
   */
  public Double getTotalLancamentosNacionaisWithSign() {
    return Utils.getDoubleWithSign(this.sinalTotalLancamentosNacionais, this.totalLancamentosNacionais);
  }
}
