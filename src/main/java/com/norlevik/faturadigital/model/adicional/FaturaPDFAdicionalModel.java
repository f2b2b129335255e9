/*
 * Gson model of additional-card data: current and next invoices, limits, service status, cards and
 * an authorization history. fromJson parses with Utils.buildGson, passes each history name through
 * Utils.verifyNameLenght, and then clears a current or next invoice whose data has no card ending.
 * getHistoricoAutorizacoesTimeline copies the history into LancamentosModel objects by a JSON
 * round trip, and toTimeLineModel hands this object to TimeLineModel.loader.
 */
package com.norlevik.faturadigital.model.adicional;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlevik.model.CardModel;
import com.norlevik.timeline.model.ParseTimeLine.LancamentosModel;
import com.norlevik.timeline.model.ParseTimeLine.StatusModel;
import com.norlevik.timeline.model.ParseTimeLine.TimeLineModel;
import com.norlevik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FaturaPDFAdicionalModel {

  @SerializedName("adicional_faturas") @Expose private FaturasAtualProximaAdicionalModel adicionalFaturas;

  @SerializedName("adicional_limites") @Expose private LimitesAdicionalModel adicionalLimites;

  @SerializedName("status_servico") @Expose private StatusModel statusServico;

  @SerializedName("cartoes") @Expose private List<CardModel> cartoes = new ArrayList<>();

  @SerializedName("historico_autorizacoes") @Expose
  private List<HistoricoAutorizacaoAdicionalModel> historicoAutorizacoes = new ArrayList<>();

  /**
   * An invoice is cleared only when its data is present but NUMEROFINALCARTAO is null. An invoice
   * with null data is kept. For example, a current invoice with data but no ending becomes null,
   * and the next invoice is checked on its own.
   */
  private void fixFaturasAtualProxima() {
    if (adicionalFaturas != null) {
      if (adicionalFaturas.getAtual() != null && adicionalFaturas.getAtual().getDados() != null && adicionalFaturas.getAtual().getDados().getNumeroFinalCartao() == null) {
        adicionalFaturas.setAtual(null);
      }
      if (adicionalFaturas.getProxima() != null && adicionalFaturas.getProxima().getDados() != null && adicionalFaturas.getProxima().getDados().getNumeroFinalCartao() == null) {
        adicionalFaturas.setProxima(null);
      }
    }
  }

  /**
   * Ignores the state of this instance and returns a newly parsed object. The parse result is used
   * at once, so json must hold a JSON object.
   */
  public FaturaPDFAdicionalModel fromJson(String json) {
    FaturaPDFAdicionalModel pdfAdicionalModel =
        Utils.buildGson().fromJson(json, FaturaPDFAdicionalModel.class);

    // The history list can come back null, so renaming is skipped in that case.
    if (pdfAdicionalModel.getHistoricoAutorizacoes() != null) {
      for (int i = 0; i < pdfAdicionalModel.getHistoricoAutorizacoes().size(); i++) {
        String newName =
            Utils.verifyNameLenght(pdfAdicionalModel.getHistoricoAutorizacoes().get(i).getNomeEmbos());
        pdfAdicionalModel.getHistoricoAutorizacoes().get(i).setNomeEmbos(newName);
      }
    }

    // Runs after the names are fixed, on the parsed object, not on this instance.
    pdfAdicionalModel.fixFaturasAtualProxima();

    return pdfAdicionalModel;
  }

  public FaturasAtualProximaAdicionalModel getAdicionalFaturas() {
    return adicionalFaturas;
  }

  public LimitesAdicionalModel getAdicionalLimites() {
    return adicionalLimites;
  }

  public List<CardModel> getCartoes() {
    return cartoes;
  }

  public List<HistoricoAutorizacaoAdicionalModel> getHistoricoAutorizacoes() {
    return historicoAutorizacoes;
  }

  public ArrayList<LancamentosModel> getHistoricoAutorizacoesTimeline() {
    // Each history entry is written to JSON and read back as LancamentosModel. Values carry over
    // only where the serialized names match that class's fields, and other keys are dropped.
    List<LancamentosModel> lancamentosModels = new ArrayList<>();
    Gson gson = Utils.buildGson();
    if (getHistoricoAutorizacoes() != null) {
      for (int i = 0; i < getHistoricoAutorizacoes().size(); i++) {
        lancamentosModels.add(gson.fromJson(gson.toJson(getHistoricoAutorizacoes().get(i)),
            LancamentosModel.class));
      }
    }
    // The cast holds because the list was created as an ArrayList above.
    return (ArrayList<LancamentosModel>) lancamentosModels;
  }

  public StatusModel getStatusServico() {
    return statusServico;
  }

  public void setAdicionalFaturas(FaturasAtualProximaAdicionalModel adicionalFaturas) {
    this.adicionalFaturas = adicionalFaturas;
  }

  public void setAdicionalLimites(LimitesAdicionalModel adicionalLimites) {
    this.adicionalLimites = adicionalLimites;
  }

  public void setCartoes(List<CardModel> cartoes) {
    this.cartoes = cartoes;
  }

  public void setHistoricoAutorizacoes(
      List<HistoricoAutorizacaoAdicionalModel> historicoAutorizacoes) {
    this.historicoAutorizacoes = historicoAutorizacoes;
  }

  public void setStatusServico(StatusModel statusServico) {
    this.statusServico = statusServico;
  }

  public TimeLineModel toTimeLineModel() {
    return TimeLineModel.loader(this);
  }
}
