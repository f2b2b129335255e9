/*
 * Gson model of an invoice summary. Each field binds one upper-case JSON key to a String, with
 * plain getters and setters. Amounts, dollar values and dates are kept exactly as the text
 * received, with no parsing or formatting.
 */
package com.norlevik.faturadigital.model.adicional;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field stays null when its key is absent from the JSON, so callers must handle null for any
 * getter.
 */
public class FaturaResumoAdicionalModel {

  @SerializedName("DATACOTACAODOLAR") @Expose private String dataCotacaoDolar;

  /**
   * DESPINTERNACIONAISUS and DESPESASINTERNACIONAIS are separate keys bound to separate fields, so
   * one can be set while the other stays null.
   */
  @SerializedName("DESPINTERNACIONAISUS") @Expose private String despInternacionaisUS;

  @SerializedName("DESPESASINTERNACIONAIS") @Expose private String despesasInternacionais;

  /**
   * The two totals come from different keys and are not computed from each other or from the other
   * fields here.
   */
  @SerializedName("TOTALFATURANACINTER") @Expose private String totalFaturaNacInter;

  @SerializedName("TOTALFATURANACIONAL") @Expose private String totalFaturaNacional;

  @SerializedName("VALORCREDITOSEPGTOS") @Expose private String valorCreditosEPgtos;

  @SerializedName("VALORDEBITOSDESPESAS") @Expose private String valorDebitosDespesas;

  @SerializedName("VALORDODOLAR") @Expose private String valorDoDolar;

  /**
   * Like the other values, this is held as the server's text, so comparing or adding it needs
   * parsing by the caller.
   */
  @SerializedName("VALORFATURAANTERIOR") @Expose private String valorFaturaAnterior;

  public String getDataCotacaoDolar() {
    return dataCotacaoDolar;
  }

  public String getDespInternacionaisUS() {
    return despInternacionaisUS;
  }

  public String getDespesasInternacionais() {
    return despesasInternacionais;
  }

  public String getTotalFaturaNacInter() {
    return totalFaturaNacInter;
  }

  public String getTotalFaturaNacional() {
    return totalFaturaNacional;
  }

  public String getValorCreditosEPgtos() {
    return valorCreditosEPgtos;
  }

  public String getValorDebitosDespesas() {
    return valorDebitosDespesas;
  }

  public String getValorDoDolar() {
    return valorDoDolar;
  }

  public String getValorFaturaAnterior() {
    return valorFaturaAnterior;
  }

  /**
   * The setters only replace the stored text; none of them checks or reformats the value.
   */
  public void setDataCotacaoDolar(String dataCotacaoDolar) {
    this.dataCotacaoDolar = dataCotacaoDolar;
  }

  public void setDespInternacionaisUS(String despInternacionaisUS) {
    this.despInternacionaisUS = despInternacionaisUS;
  }

  public void setDespesasInternacionais(String despesasInternacionais) {
    this.despesasInternacionais = despesasInternacionais;
  }

  public void setTotalFaturaNacInter(String totalFaturaNacInter) {
    this.totalFaturaNacInter = totalFaturaNacInter;
  }

  public void setTotalFaturaNacional(String totalFaturaNacional) {
    this.totalFaturaNacional = totalFaturaNacional;
  }

  public void setValorCreditosEPgtos(String valorCreditosEPgtos) {
    this.valorCreditosEPgtos = valorCreditosEPgtos;
  }

  public void setValorDebitosDespesas(String valorDebitosDespesas) {
    this.valorDebitosDespesas = valorDebitosDespesas;
  }

  public void setValorDoDolar(String valorDoDolar) {
    this.valorDoDolar = valorDoDolar;
  }

  public void setValorFaturaAnterior(String valorFaturaAnterior) {
    this.valorFaturaAnterior = valorFaturaAnterior;
  }
}
