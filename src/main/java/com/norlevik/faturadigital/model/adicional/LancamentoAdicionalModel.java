/*
 * Holds one statement entry as mapped by Gson from upper-case JSON keys, with every value, amounts
 * included, kept as a string. FaturasAtualProximaAdicionalModel reads these entries to build its
 * output lines, parsing the amount strings through Utils and MoneyUtils.
 */
package com.norlevik.faturadigital.model.adicional;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LancamentoAdicionalModel {

    @Expose
    @SerializedName("DEBITO")
    private String debito;
    @Expose
    @SerializedName("DESCRICAO")
    private String descricao;
    /**
     * Combined with the month as month + "-" + day to form the output line's date text.
     */
    @Expose
    @SerializedName("DIAMOVIMENTACAO")
    private String diaMovimentacao;
    @Expose
    @SerializedName("LOCAL")
    private String local;
    @Expose
    @SerializedName("MESMOVIMENTACAO")
    private String mesMovimentacao;
    @Expose
    @SerializedName("MOEDALOCAL")
    private String moedaLocal;
    /**
     * Compared with "C" on international lines to choose a minus sign, and passed with the amount
     * to Utils on both paths.
     */
    @Expose
    @SerializedName("SINALVALOR")
    private String sinalValor;
    /**
     * Read only on the international path, where Utils.getDoubleValueWithSign turns it into a
     * number.
     */
    @Expose
    @SerializedName("VALOR")
    private String valor;
    /**
     * Read on the national path both for the section total and for each line's displayed amount.
     */
    @Expose
    @SerializedName("VALORCREDITO")
    private String valorCredito;
    @Expose
    @SerializedName("VALORDEBITO")
    private String valorDebito;

    /**
     *
     * @return
     * The debito
     */
    public String getDebito() {
        return debito;
    }

    /**
     *
     * @return
     * The descricao
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     *
     * @return
     * The diaMovimentacao
     */
    public String getDiaMovimentacao() {
        return diaMovimentacao;
    }

    /**
     *
     * @return
     * The local
     */
    public String getLocal() {
        return local;
    }

    /**
     *
     * @return
     * The mesMovimentacao
     */
    public String getMesMovimentacao() {
        return mesMovimentacao;
    }

    /**
     *
     * @return
     * The moedaLocal
     */
    public String getMoedaLocal() {
        return moedaLocal;
    }

    /**
     *
     * @return
     * The sinalValor
     */
    public String getSinalValor() {
        // Returns null when the key is missing.
        return sinalValor;
    }

    /**
     *
     * @return
     * The valor
     */
    public String getValor() {
        return valor;
    }

    /**
     *
     * @return
     * The valorCredito
     */
    public String getValorCredito() {
        return valorCredito;
    }

    /**
     *
     * @return
     * The valorDebito
     */
    public String getValorDebito() {
        return valorDebito;
    }

    /**
     *
     * @param debito
     * The DEBITO
     */
    public void setDebito(String debito) {
        this.debito = debito;
    }

    /**
     *
     * @param descricao
     * The DESCRICAO
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     *
     * @param diaMovimentacao
     * The DIAMOVIMENTACAO
     */
    public void setDiaMovimentacao(String diaMovimentacao) {
        this.diaMovimentacao = diaMovimentacao;
    }

    /**
     *
     * @param local
     * The LOCAL
     */
    public void setLocal(String local) {
        this.local = local;
    }

    /**
     *
     * @param mesMovimentacao
     * The MESMOVIMENTACAO
     */
    public void setMesMovimentacao(String mesMovimentacao) {
        this.mesMovimentacao = mesMovimentacao;
    }

    /**
     *
     * @param moedaLocal
     * The MOEDALOCAL
     */
    public void setMoedaLocal(String moedaLocal) {
        this.moedaLocal = moedaLocal;
    }

    /**
     *
     * @param sinalValor
     * The SINALVALOR
     */
    public void setSinalValor(String sinalValor) {
        this.sinalValor = sinalValor;
    }

    /**
     *
     * @param valor
     * The VALOR
     */
    public void setValor(String valor) {
        this.valor = valor;
    }

    /**
     *
     * @param valorCredito
     * The VALORCREDITO
     */
    public void setValorCredito(String valorCredito) {
        this.valorCredito = valorCredito;
    }

    /**
     *
     * @param valorDebito
     * The VALORDEBITO
     */
    public void setValorDebito(String valorDebito) {
        this.valorDebito = valorDebito;
    }

}
