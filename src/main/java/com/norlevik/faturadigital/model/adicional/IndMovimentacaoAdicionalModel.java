package com.norlevik.faturadigital.model.adicional;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The heading of an additional-card entry group. Its DESCRICAO tells national from international
 * entries ("MOVIMENTAÇÕES NACIONAIS ..." or "MOVIMENTAÇÕES INTERNACIONAIS ...").
 */
public class IndMovimentacaoAdicionalModel {

  @SerializedName("DESCRICAO") @Expose private String descricao;

  public String getDescricao() {
    return descricao;
  }
}
