/*
 * Carries one JSON record mapped by Gson, with every field exposed under an explicit snake_case
 * key. No logic runs here: values are stored and returned exactly as deserialized or set, without
 * validation, parsing or conversion.
 */
package com.norlevik.faturadigital.model.adicional;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields directly by reflection, so the setters below play no part in
 * deserialization.
 */
public class HistoricoAutorizacaoAdicionalModel
{

    @Expose
    @SerializedName("agrupamento1")
    private String agrupamento1;
    @Expose
    @SerializedName("agrupamento2")
    private String agrupamento2;
    @Expose
    @SerializedName("cidade")
    private String cidade;
    @Expose
    @SerializedName("codigo_agrupamento")
    private String codigoAgrupamento;
    /**
     * Date values stay raw strings, and no format is checked or parsed here.
     */
    @Expose
    @SerializedName("data_do_registro")
    private String dataDoRegistro;
    @Expose
    @SerializedName("data_processamento")
    private String dataProcessamento;
    @Expose
    @SerializedName("descricao_estabelecimento")
    private String descricaoEstabelecimento;
    @Expose
    @SerializedName("dn")
    private String dn;
    @Expose
    @SerializedName("id_tecnologia")
    private String idTecnologia;
    @Expose
    @SerializedName("indicador_parcelado")
    private String indicadorParcelado;
    @Expose
    @SerializedName("indicador_titular")
    private String indicadorTitular;
    @Expose
    @SerializedName("indicador_transacao")
    private String indicadorTransacao;
    @Expose
    @SerializedName("moeda")
    private String moeda;
    @Expose
    @SerializedName("nome_embos")
    private String nomeEmbos;
    @Expose
    @SerializedName("nome_estabelecimento")
    private String nomeEstabelecimento;
    @Expose
    @SerializedName("num_conta")
    private String numConta;
    @Expose
    @SerializedName("numero_cartao")
    private String numeroCartao;
    @Expose
    @SerializedName("numero_referencia_autorizacao")
    private String numeroReferenciaAutorizacao;
    @Expose
    @SerializedName("org")
    private String org;
    @Expose
    @SerializedName("pais")
    private String pais;
    @Expose
    @SerializedName("plano_sequencia")
    private String planoSequencia;
    /**
     * Boxed Integer, so an absent key leaves null instead of 0, and callers that unbox it must
     * handle that null.
     */
    @Expose
    @SerializedName("quantidade_parcelas")
    private Integer quantidadeParcelas;
    /**
     * The sign fields are independent strings; this class does not tie any of them to the matching
     * amount field below.
     */
    @Expose
    @SerializedName("sinal_origem")
    private String sinalOrigem;
    @Expose
    @SerializedName("sinal_rs")
    private String sinalRs;
    @Expose
    @SerializedName("sinal_us")
    private String sinalUs;
    @Expose
    @SerializedName("status_compra")
    private String statusCompra;
    @Expose
    @SerializedName("tipo_operacao")
    private String tipoOperacao;
    @Expose
    @SerializedName("tipo_pagamento")
    private String tipoPagamento;
    /**
     * Amounts are boxed Doubles, each left null when its key is missing from the JSON rather than
     * defaulting to 0.
     */
    @Expose
    @SerializedName("valor_transacao_moeda_original")
    private Double valorTransacaoMoedaOriginal;
    @Expose
    @SerializedName("valor_transacao_rs")
    private Double valorTransacaoRs;
    @Expose
    @SerializedName("valor_transacao_us")
    private Double valorTransacaoUs;

    /**
     *
     * @return
     * The agrupamento1
     */
    public String getAgrupamento1() {
        // Each getter returns the stored value as is, including null for any key the JSON did not
        // contain.
        return agrupamento1;
    }

    /**
     *
     * @return
     * The agrupamento2
     */
    public String getAgrupamento2() {
        return agrupamento2;
    }

    /**
     *
     * @return
     * The cidade
     */
    public String getCidade() {
        return cidade;
    }

    /**
     *
     * @return
     * The codigoAgrupamento
     */
    public String getCodigoAgrupamento() {
        return codigoAgrupamento;
    }

    /**
     *
     * @return
     * The dataDoRegistro
     */
    public String getDataDoRegistro() {
        return dataDoRegistro;
    }

    /**
     *
     * @return
     * The dataProcessamento
     */
    public String getDataProcessamento() {
        return dataProcessamento;
    }

    /**
     *
     * @return
     * The descricaoEstabelecimento
     */
    public String getDescricaoEstabelecimento() {
        return descricaoEstabelecimento;
    }

    /**
     *
     * @return
     * The dn
     */
    public String getDn() {
        return dn;
    }

    /**
     *
     * @return
     * The idTecnologia
     */
    public String getIdTecnologia() {
        return idTecnologia;
    }

    /**
     *
     * @return
     * The indicadorParcelado
     */
    public String getIndicadorParcelado() {
        return indicadorParcelado;
    }

    /**
     *
     * @return
     * The indicadorTitular
     */
    public String getIndicadorTitular() {
        return indicadorTitular;
    }

    /**
     *
     * @return
     * The indicadorTransacao
     */
    public String getIndicadorTransacao() {
        return indicadorTransacao;
    }

    /**
     *
     * @return
     * The moeda
     */
    public String getMoeda() {
        return moeda;
    }

    /**
     *
     * @return
     * The nomeEmbos
     */
    public String getNomeEmbos() {
        return nomeEmbos;
    }

    /**
     *
     * @return
     * The nomeEstabelecimento
     */
    public String getNomeEstabelecimento() {
        return nomeEstabelecimento;
    }

    /**
     *
     * @return
     * The numConta
     */
    public String getNumConta() {
        return numConta;
    }

    /**
     *
     * @return
     * The numeroCartao
     */
    public String getNumeroCartao() {
        return numeroCartao;
    }

    /**
     *
     * @return
     * The numeroReferenciaAutorizacao
     */
    public String getNumeroReferenciaAutorizacao() {
        return numeroReferenciaAutorizacao;
    }

    /**
     *
     * @return
     * The org
     */
    public String getOrg() {
        return org;
    }

    /**
     *
     * @return
     * The pais
     */
    public String getPais() {
        return pais;
    }

    /**
     *
     * @return
     * The planoSequencia
     */
    public String getPlanoSequencia() {
        return planoSequencia;
    }

    /**
     *
     * @return
     * The quantidadeParcelas
     */
    public Integer getQuantidadeParcelas() {
        // Can return null, as explained at the field.
        return quantidadeParcelas;
    }

    /**
     *
     * @return
     * The sinalOrigem
     */
    public String getSinalOrigem() {
        return sinalOrigem;
    }

    /**
     *
     * @return
     * The sinalRs
     */
    public String getSinalRs() {
        return sinalRs;
    }

    /**
     *
     * @return
     * The sinalUs
     */
    public String getSinalUs() {
        return sinalUs;
    }

    /**
     *
     * @return
     * The statusCompra
     */
    public String getStatusCompra() {
        return statusCompra;
    }

    /**
     *
     * @return
     * The tipoOperacao
     */
    public String getTipoOperacao() {
        return tipoOperacao;
    }

    /**
     *
     * @return
     * The tipoPagamento
     */
    public String getTipoPagamento() {
        return tipoPagamento;
    }

    /**
     *
     * @return
     * The valorTransacaoMoedaOriginal
     */
    public Double getValorTransacaoMoedaOriginal() {
        return valorTransacaoMoedaOriginal;
    }

    /**
     *
     * @return
     * The valorTransacaoRs
     */
    public Double getValorTransacaoRs() {
        return valorTransacaoRs;
    }

    /**
     *
     * @return
     * The valorTransacaoUs
     */
    public Double getValorTransacaoUs() {
        return valorTransacaoUs;
    }

    /**
     *
     * @param agrupamento1
     * The agrupamento1
     */
    public void setAgrupamento1(String agrupamento1) {
        // Each setter overwrites its field with no check, and null is accepted.
        this.agrupamento1 = agrupamento1;
    }

    /**
     *
     * @param agrupamento2
     * The agrupamento2
     */
    public void setAgrupamento2(String agrupamento2) {
        this.agrupamento2 = agrupamento2;
    }

    /**
     *
     * @param cidade
     * The cidade
     */
    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    /**
     *
     * @param codigoAgrupamento
     * The codigo_agrupamento
     */
    public void setCodigoAgrupamento(String codigoAgrupamento) {
        this.codigoAgrupamento = codigoAgrupamento;
    }

    /**
     *
     * @param dataDoRegistro
     * The data_do_registro
     */
    public void setDataDoRegistro(String dataDoRegistro) {
        this.dataDoRegistro = dataDoRegistro;
    }

    /**
     *
     * @param dataProcessamento
     * The data_processamento
     */
    public void setDataProcessamento(String dataProcessamento) {
        this.dataProcessamento = dataProcessamento;
    }

    /**
     *
     * @param descricaoEstabelecimento
     * The descricao_estabelecimento
     */
    public void setDescricaoEstabelecimento(String descricaoEstabelecimento) {
        this.descricaoEstabelecimento = descricaoEstabelecimento;
    }

    /**
     *
     * @param dn
     * The dn
     */
    public void setDn(String dn) {
        this.dn = dn;
    }

    /**
     *
     * @param idTecnologia
     * The id_tecnologia
     */
    public void setIdTecnologia(String idTecnologia) {
        this.idTecnologia = idTecnologia;
    }

    /**
     *
     * @param indicadorParcelado
     * The indicador_parcelado
     */
    public void setIndicadorParcelado(String indicadorParcelado) {
        this.indicadorParcelado = indicadorParcelado;
    }

    /**
     *
     * @param indicadorTitular
     * The indicador_titular
     */
    public void setIndicadorTitular(String indicadorTitular) {
        this.indicadorTitular = indicadorTitular;
    }

    /**
     *
     * @param indicadorTransacao
     * The indicador_transacao
     */
    public void setIndicadorTransacao(String indicadorTransacao) {
        this.indicadorTransacao = indicadorTransacao;
    }

    /**
     *
     * @param moeda
     * The moeda
     */
    public void setMoeda(String moeda) {
        this.moeda = moeda;
    }

    /**
     *
     * @param nomeEmbos
     * The nome_embos
     */
    public void setNomeEmbos(String nomeEmbos) {
        this.nomeEmbos = nomeEmbos;
    }

    /**
     *
     * @param nomeEstabelecimento
     * The nome_estabelecimento
     */
    public void setNomeEstabelecimento(String nomeEstabelecimento) {
        this.nomeEstabelecimento = nomeEstabelecimento;
    }

    /**
     *
     * @param numConta
     * The num_conta
     */
    public void setNumConta(String numConta) {
        this.numConta = numConta;
    }

    /**
     *
     * @param numeroCartao
     * The numero_cartao
     */
    public void setNumeroCartao(String numeroCartao) {
        this.numeroCartao = numeroCartao;
    }

    /**
     *
     * @param numeroReferenciaAutorizacao
     * The numero_referencia_autorizacao
     */
    public void setNumeroReferenciaAutorizacao(String numeroReferenciaAutorizacao) {
        this.numeroReferenciaAutorizacao = numeroReferenciaAutorizacao;
    }

    /**
     *
     * @param org
     * The org
     */
    public void setOrg(String org) {
        this.org = org;
    }

    /**
     *
     * @param pais
     * The pais
     */
    public void setPais(String pais) {
        this.pais = pais;
    }

    /**
     *
     * @param planoSequencia
     * The plano_sequencia
     */
    public void setPlanoSequencia(String planoSequencia) {
        this.planoSequencia = planoSequencia;
    }

    /**
     *
     * @param quantidadeParcelas
     * The quantidade_parcelas
     */
    public void setQuantidadeParcelas(Integer quantidadeParcelas) {
        // Accepts null, which later reads back as null, not 0.
        this.quantidadeParcelas = quantidadeParcelas;
    }

    /**
     *
     * @param sinalOrigem
     * The sinal_origem
     */
    public void setSinalOrigem(String sinalOrigem) {
        this.sinalOrigem = sinalOrigem;
    }

    /**
     *
     * @param sinalRs
     * The sinal_rs
     */
    public void setSinalRs(String sinalRs) {
        this.sinalRs = sinalRs;
    }

    /**
     *
     * @param sinalUs
     * The sinal_us
     */
    public void setSinalUs(String sinalUs) {
        this.sinalUs = sinalUs;
    }

    /**
     *
     * @param statusCompra
     * The status_compra
     */
    public void setStatusCompra(String statusCompra) {
        this.statusCompra = statusCompra;
    }

    /**
     *
     * @param tipoOperacao
     * The tipo_operacao
     */
    public void setTipoOperacao(String tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }

    /**
     *
     * @param tipoPagamento
     * The tipo_pagamento
     */
    public void setTipoPagamento(String tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    /**
     *
     * @param valorTransacaoMoedaOriginal
     * The valor_transacao_moeda_original
     */
    public void setValorTransacaoMoedaOriginal(Double valorTransacaoMoedaOriginal) {
        this.valorTransacaoMoedaOriginal = valorTransacaoMoedaOriginal;
    }

    /**
     *
     * @param valorTransacaoRs
     * The valor_transacao_rs
     */
    public void setValorTransacaoRs(Double valorTransacaoRs) {
        this.valorTransacaoRs = valorTransacaoRs;
    }

    /**
     *
     * @param valorTransacaoUs
     * The valor_transacao_us
     */
    public void setValorTransacaoUs(Double valorTransacaoUs) {
        this.valorTransacaoUs = valorTransacaoUs;
    }

}
