/*
 * Gson model for one card's invoice data: holder, card ending, invoice date, summary and a list of
 * entries. The nested deserializer accepts LANCAMENTOS_FATURA as either an array or a single
 * object. It takes that field out, binds the other fields with a plain Gson, then deserializes the
 * entries through the context and sets the list.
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

public class DadosAdicionalModel {

  /**
   * The annotation and the deserializer share this constant, so the key they remove and read stays
   * the same.
   */
  private static final String FIELD_LANCAMENTOS_FATURA = "LANCAMENTOS_FATURA";

  @SerializedName("CRIPTOGRAFADADOS") @Expose private String criptografadados;

  @SerializedName("DATAFATURA") @Expose private String dataFatura;

  /**
   * This empty default is overwritten by the deserializer, which sets null when the key is absent
   * or is neither an array nor an object.
   */
  @SerializedName(FIELD_LANCAMENTOS_FATURA) @Expose
  private List<LancamentosFaturaAdicionalModel> lancamentosFatura = new ArrayList<>();

  @SerializedName("NOMETITULAR") @Expose private String nomeTitular;

  @SerializedName("NUMEROFINALCARTAO") @Expose private String numeroFinalCartao;

  @SerializedName("RESUMOFATURA") @Expose private FaturaResumoAdicionalModel resumoFatura;

  public String getCriptografadados() {
    return criptografadados;
  }

  public String getDataFatura() {
    return dataFatura;
  }

  public List<LancamentosFaturaAdicionalModel> getLancamentosFatura() {
    return lancamentosFatura;
  }

  public String getNomeTitular() {
    return nomeTitular;
  }

  public String getNumeroFinalCartao() {
    return numeroFinalCartao;
  }

  public FaturaResumoAdicionalModel getResumoFatura() {
    return resumoFatura;
  }

  public void setCriptografadados(String criptografadados) {
    this.criptografadados = criptografadados;
  }

  public void setDataFatura(String dataFatura) {
    this.dataFatura = dataFatura;
  }

  public void setLancamentosFatura(List<LancamentosFaturaAdicionalModel> lancamentosFatura) {
    this.lancamentosFatura = lancamentosFatura;
  }

  public void setNomeTitular(String nomeTitular) {
    this.nomeTitular = nomeTitular;
  }

  public void setNumeroFinalCartao(String numeroFinalCartao) {
    this.numeroFinalCartao = numeroFinalCartao;
  }

  public void setResumoFatura(FaturaResumoAdicionalModel resumoFatura) {
    this.resumoFatura = resumoFatura;
  }


  /**
   * Returns null for JSON that is not an object, such as null, an array or a primitive.
   */
  public static class DadosAdicionalModelDeserializer
      implements JsonDeserializer<DadosAdicionalModel> {

    @Override
    public DadosAdicionalModel deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) {
      final DadosAdicionalModel dadosAdicionalModel;
      List<LancamentosFaturaAdicionalModel> lancamentosFaturaAdicionalModels = null;
      if (json.isJsonObject()) {
        final JsonObject jsonObject = json.getAsJsonObject();
        JsonElement lancamentosFaturaAdicionalModelJson =
            jsonObject.get(FIELD_LANCAMENTOS_FATURA);
        // The field is removed before binding because plain Gson fails when it finds an object
        // where a List is expected. This changes the caller's JsonObject, which no longer holds
        // the field afterwards.
        jsonObject.remove(FIELD_LANCAMENTOS_FATURA);
        // A fresh Gson is used instead of context.deserialize for the outer type, so this
        // deserializer is not entered again. It also means type adapters registered on the calling
        // Gson are not applied to the remaining fields.
        dadosAdicionalModel = new Gson().fromJson(jsonObject, DadosAdicionalModel.class);
        if (lancamentosFaturaAdicionalModelJson != null && lancamentosFaturaAdicionalModelJson.isJsonArray()) {
          lancamentosFaturaAdicionalModels = context
              .deserialize(lancamentosFaturaAdicionalModelJson,
                  new TypeToken<ArrayList<LancamentosFaturaAdicionalModel>>() {
                  }.getType());
        } else if (lancamentosFaturaAdicionalModelJson != null && lancamentosFaturaAdicionalModelJson.isJsonObject()) {
          // A single object becomes a one-element list. For example, {"LANCAMENTOS_FATURA":{…}}
          // gives a list of size 1.
          lancamentosFaturaAdicionalModels = new ArrayList<>();
          lancamentosFaturaAdicionalModels.add((LancamentosFaturaAdicionalModel) context
              .deserialize(lancamentosFaturaAdicionalModelJson,
                  LancamentosFaturaAdicionalModel.class));
        }
        // Runs on every object input, so a missing key leaves the list null, not empty.
        dadosAdicionalModel.setLancamentosFatura(lancamentosFaturaAdicionalModels);
      } else {
        dadosAdicionalModel = null;
      }
      return dadosAdicionalModel;
    }

  }
}
