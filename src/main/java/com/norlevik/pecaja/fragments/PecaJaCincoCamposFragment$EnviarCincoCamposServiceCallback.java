/*
 * Handles the reply to sending the five fields. onPreExecute clears the error banner and shows
 * progress. When CincoCamposParserManager accepts the reply, the returned acquisition id and the
 * name, birth date, phone and email as typed go into the session model. It then makes sure an
 * acquisition model exists, stores the unmasked CPF in it and starts the acquisition lookup, which
 * hides the progress. A rejected reply hides progress and moves to ERROR.
 */
package com.norlevik.pecaja.fragments;

import android.util.Log;

import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.sync.AquisicaoSyncManager;
import com.norlevik.pecaja.manager.CincoCamposParserManager;
import com.norlevik.pecaja.utils.PecaJaSteps;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.sync.ServicesCallBack;

class PecaJaCincoCamposFragment$EnviarCincoCamposServiceCallback implements ServicesCallBack {
   final PecaJaCincoCamposFragment fragment;

   PecaJaCincoCamposFragment$EnviarCincoCamposServiceCallback(PecaJaCincoCamposFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPostExecute(String result) {
      Log.d("PecaJaoSeu_5Campos_JasouCliente", this.getClass().getSimpleName() + " onPostExecute: ");
      CincoCamposParserManager parserManager = new CincoCamposParserManager();
      if(parserManager.parse(result)) {
         this.fragment.callback.getSessaoModel().setIdAquisicao(parserManager.getIdAquisicao());
         // The birth date and phone are stored as masked text, not in the converted form sent by
         // createModel.
         this.fragment.callback.getSessaoModel().setNomeCompleto(this.fragment.editNome.getText().toString());
         this.fragment.callback.getSessaoModel().setDataNascimento(this.fragment.editDataDeNascimento.getText().toString());
         this.fragment.callback.getSessaoModel().setCelular(this.fragment.editCelular.getText().toString());
         this.fragment.callback.getSessaoModel().setEmail(this.fragment.editEmail.getText().toString());
         // An acquisition model is always built, but it is used only when the session has none,
         // and is then linked back to the session in both directions.
         AquisicaoSessaoModel newModel = new AquisicaoSessaoModel();
         AquisicaoSessaoModel aquisicaoSessaoModel;
         if(this.fragment.callback.getSessaoModel().getAquisicaoSessaoModel() == null) {
            this.fragment.callback.getSessaoModel().setAquisicaoSessaoModel(newModel);
            newModel.setPecaJaSessaoModel(this.fragment.callback.getSessaoModel());
            aquisicaoSessaoModel = newModel;
         } else {
            aquisicaoSessaoModel = this.fragment.callback.getSessaoModel().getAquisicaoSessaoModel();
         }

         // The CPF is read without its mask, so the same digits are stored and used for the
         // lookup.
         String cpf = this.fragment.mCpfMask.getUnmaskedValue();
         aquisicaoSessaoModel.setCPF(cpf);
         AquisicaoSyncManager.obterAquisicao(new PecaJaCincoCamposFragment$AquisicaoServiceCallback(this.fragment), cpf);
      } else {
         DialogUtis.hideProgress(this.fragment.getActivity());
         this.fragment.callback.nextStep(PecaJaSteps.ERROR);
      }

   }

   @Override
   public void onPreExecute() {
      // The progress shown here is hidden on a failed parse, or in AquisicaoServiceCallback once
      // the lookup returns.
      this.fragment.callback.hiddenErrorMessage();
      DialogUtis.showProgress(this.fragment.getActivity());
   }
}
