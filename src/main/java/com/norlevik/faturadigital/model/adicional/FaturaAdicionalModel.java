package com.norlevik.faturadigital.model.adicional;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One additional-card invoice ("atual" or "proxima"). Its data sits under the uppercase DADOS
 * key, parsed through DadosAdicionalModelDeserializer.
 */
public class FaturaAdicionalModel {

  @SerializedName("DADOS") @Expose private DadosAdicionalModel dados;

  public DadosAdicionalModel getDados() {
    return dados;
  }
}
