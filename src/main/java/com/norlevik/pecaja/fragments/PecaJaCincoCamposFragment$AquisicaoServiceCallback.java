/*
 * Handles the acquisition lookup started after the five-field form is sent. It parses the JSON
 * reply into a SolicitacaoContainer and, if parsing gives nothing, hides the progress dialog and
 * jumps to the ERROR step. Otherwise it picks the request whose acquisition id matches the
 * session's id and stores every request, the occupation and profession lists and that selection in
 * the session's acquisition model. It then hides progress and advances to the fragment's next()
 * step.
 */
package com.norlevik.pecaja.fragments;

import com.google.gson.Gson;
import com.norlevik.aquisicao.model.solicitacao.SolicitacaoContainer;
import com.norlevik.aquisicao.model.solicitacao.SolicitacaoModel;
import com.norlevik.pecaja.utils.PecaJaSteps;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.sync.ServicesCallBack;

import java.util.Iterator;

class PecaJaCincoCamposFragment$AquisicaoServiceCallback implements ServicesCallBack {
   final PecaJaCincoCamposFragment fragment;

   PecaJaCincoCamposFragment$AquisicaoServiceCallback(PecaJaCincoCamposFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPostExecute(String result) {
      // Gson returns null for an empty result, so container is checked before it is used.
      SolicitacaoContainer container = new Gson().fromJson(result, SolicitacaoContainer.class);
      if(container == null) {
         DialogUtis.hideProgress(this.fragment.getActivity());
         this.fragment.callback.nextStep(PecaJaSteps.ERROR);
         return;
      }
      Iterator<SolicitacaoModel> iterator = container.getSolicitacoes().iterator();
      SolicitacaoModel solicitacao;

      // Finds the request matching the current acquisition id, or null if none does
      do {
         if(!iterator.hasNext()) {
            solicitacao = null;
            break;
         }

         solicitacao = iterator.next();
      } while(!solicitacao.getId_aquisicao().equals(this.fragment.callback.getSessaoModel().getIdAquisicao()));

      // These values are stored even when no request matched, in which case the selected request
      // is set to null.
      this.fragment.callback.getSessaoModel().getAquisicaoSessaoModel().setSolicitacoes(container.getSolicitacoes());
      this.fragment.callback.getSessaoModel().getAquisicaoSessaoModel().setListaOcupacoes(container.getListaOcupacao());
      this.fragment.callback.getSessaoModel().getAquisicaoSessaoModel().setListaProfissoes(container.getListaProfissao());
      this.fragment.callback.getSessaoModel().getAquisicaoSessaoModel().setSolicitacaoSelecionada(solicitacao);
      DialogUtis.hideProgress(this.fragment.getActivity());
      // next() on the five-field fragment always returns AQUISICAO_DADOS_PESSOAIS.
      this.fragment.callback.nextStep(this.fragment.next());
   }

   @Override
   public void onPreExecute() {
   }
}
