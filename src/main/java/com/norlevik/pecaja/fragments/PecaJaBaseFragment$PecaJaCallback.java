package com.norlevik.pecaja.fragments;

import android.view.View;

import com.norlevik.pecaja.model.PecajaSessaoModel;
import com.norlevik.pecaja.utils.PecaJaSteps;

/**
 * Implemented by the host activity. Fragments reach session data, error messages, the keyboard and
 * step changes only through it.
 */
public interface PecaJaBaseFragment$PecaJaCallback {
   PecajaSessaoModel getSessaoModel();

   void hiddenErrorMessage();

   void hideActionText();

   void hideKeyBoardFor();

   void nextStep(PecaJaSteps step);

   void setActionText(int actionText, View.OnClickListener onClickListener);

   void showErrorMessage(int messageId);

   void showErrorMessage(int messageId, String message);

   void showErrorMessageString(String messageString);

   void showKeyBoardFor();
}
