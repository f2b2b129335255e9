/*
 * Click handler for the five-field form's continue button. It hides the keyboard and runs the
 * fragment's validate(), which marks invalid fields. Only with valid input and a connection does
 * it send the model from createModel() with EnviarCincoCamposServiceCallback; without a connection
 * it shows a network alert, and invalid input stops the click there.
 */
package com.norlevik.pecaja.fragments;

import android.view.View;

import com.norlevik.activity.R;
import com.norlevik.pecaja.sync.PecaJaSyncManager;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.Utils;

class PecaJaCincoCamposFragment$ContinuarListener implements View.OnClickListener {
   final PecaJaCincoCamposFragment fragment;

   PecaJaCincoCamposFragment$ContinuarListener(PecaJaCincoCamposFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.callback.hideKeyBoardFor();
      if(this.fragment.validate()) {
         if(Utils.isConnected(this.fragment.getActivity())) {
            PecaJaSyncManager.enviarCincoCampos(new PecaJaCincoCamposFragment$EnviarCincoCamposServiceCallback(this.fragment), this.fragment.createModel());
         } else {
            DialogUtis.alertDialog(this.fragment.getActivity(), R.string.rede_weak, R.string.ok_entendi);
         }
      }

   }
}
