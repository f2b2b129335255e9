/*
 * Binds a JSON object with upper-case keys such as NUMEROCARTAO, NOMEADICIONAL and LANCAMENTOS
 * onto a Gson bean, and supplies a deserializer that accepts LANCAMENTOS either as an array or as
 * a single object. The deserializer removes LANCAMENTOS from the incoming object and binds the
 * remaining keys with a fresh Gson. It then builds the entry list through the caller's
 * deserialization context and stores it with setLancamentos. The single-object case is handled
 * only when the nested deserializer is registered for this type on the Gson doing the parsing.
 */
package com.norlevik.faturadigital.model.adicional;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LancamentosFaturaAdicionalModel {

    @SerializedName("DESCRICAO")
    @Expose
    private DescricaoAdicionalModel descricao;
    @SerializedName("INDMOVIMENTACAO")
    @Expose
    private IndMovimentacaoAdicionalModel indMovimentacao;
    /**
     * Starts empty, but the deserializer below replaces it with null when LANCAMENTOS is missing,
     * JSON null or a primitive, so readers of getLancamentos must handle null.
     */
    @SerializedName("LANCAMENTOS")
    @Expose
    private List<LancamentoAdicionalModel> lancamentos = new ArrayList<LancamentoAdicionalModel>();
    @SerializedName("NOMEADICIONAL")
    @Expose
    private String nomeAdicional;
    @SerializedName("NUMEROCARTAO")
    @Expose
    private String numeroCartao;
    /**
     * Credit and debit totals are kept as the raw JSON strings; no parsing or sign handling
     * happens in this class.
     */
    @SerializedName("VALORLANCAMENTOCREDITO")
    @Expose
    private String valorLancamentoCredito;
    @SerializedName("VALORLANCAMENTODEBITO")
    @Expose
    private String valorLancamentoDebito;

    public DescricaoAdicionalModel getDescricao() {
        return descricao;
    }

    public IndMovimentacaoAdicionalModel getIndMovimentacao() {
        return indMovimentacao;
    }

    public List<LancamentoAdicionalModel> getLancamentos() {
        return lancamentos;
    }

    public String getNomeAdicional() {
        return nomeAdicional;
    }

    public String getNumeroCartao() {
        return numeroCartao;
    }

    public String getValorLancamentoCredito() {
        return valorLancamentoCredito;
    }

    public String getValorLancamentoDebito() {
        return valorLancamentoDebito;
    }

    public void setDescricao(DescricaoAdicionalModel descricao) {
        this.descricao = descricao;
    }

    public void setIndMovimentacao(IndMovimentacaoAdicionalModel indMovimentacao) {
        this.indMovimentacao = indMovimentacao;
    }

    public void setLancamentos(List<LancamentoAdicionalModel> lancamentos) {
        this.lancamentos = lancamentos;
    }

    public void setNomeAdicional(String nomeAdicional) {
        this.nomeAdicional = nomeAdicional;
    }

    public void setNumeroCartao(String numeroCartao) {
        this.numeroCartao = numeroCartao;
    }

    public void setValorLancamentoCredito(String valorLancamentoCredito) {
        this.valorLancamentoCredito = valorLancamentoCredito;
    }

    public void setValorLancamentoDebito(String valorLancamentoDebito) {
        this.valorLancamentoDebito = valorLancamentoDebito;
    }

    /**
     * Deserializador customizado: aceita LANCAMENTOS como lista ou como objeto único.
     */
    public static class LancamentosFaturaAdicionalModelDeserializer
            implements JsonDeserializer<LancamentosFaturaAdicionalModel> {
        /**
         * Returns null when the element is not a JSON object, for example a JSON array or JSON
         * null. Example: {"NUMEROCARTAO":"x","LANCAMENTOS":{...}} yields a bean whose list holds
         * exactly one entry, while an array of three objects yields three entries in array order.
         */
        @Override
        public LancamentosFaturaAdicionalModel deserialize(JsonElement element, Type type,
                JsonDeserializationContext context) {

            List<LancamentoAdicionalModel> listOfResults = null;

            LancamentosFaturaAdicionalModel result = null;

            if (element.isJsonObject()) {
                JsonObject lancamentosFaturaAdicionalObj = element.getAsJsonObject();

                JsonElement lancamentoElement = lancamentosFaturaAdicionalObj.get("LANCAMENTOS");
                // The key must be removed before binding, because a plain Gson rejects a single
                // object where the List field expects an array. This mutates the caller's JSON
                // tree, so LANCAMENTOS is gone from the element after this call.
                lancamentosFaturaAdicionalObj.remove("LANCAMENTOS");

                // A new Gson has no adapters registered, so it does not call this deserializer
                // again and cannot recurse. It also ignores the @Expose marks and any custom
                // adapters for the description and movement types.
                Gson gson = new Gson();
                result = gson.fromJson(lancamentosFaturaAdicionalObj, LancamentosFaturaAdicionalModel.class);

                if ((lancamentoElement != null) && lancamentoElement.isJsonArray()) {

                    // Entries are deserialized through the context, so adapters registered on the
                    // outer Gson apply to each LancamentoAdicionalModel.
                    listOfResults = context.deserialize(lancamentoElement,
                            new TypeToken<ArrayList<LancamentoAdicionalModel>>() {
                            }.getType());

                } else {

                    if ((lancamentoElement != null) && lancamentoElement.isJsonObject()) {
                        listOfResults = new ArrayList<LancamentoAdicionalModel>();

                        LancamentoAdicionalModel singleLancamentoAdicional = context.deserialize(lancamentoElement,
                                LancamentoAdicionalModel.class);

                        listOfResults.add(singleLancamentoAdicional);
                    }
                }

                // This is set even when listOfResults is still null, which overwrites the field's
                // default empty list.
                result.setLancamentos(listOfResults);
            }

            return result;

        }

    }

}
