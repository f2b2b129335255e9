/*
 * Text watcher attached to a masked field of the five-field form. It clears the error banner on
 * edits to the focused field and passes focus to a chosen next field when a change is about to
 * replace exactly maxChar characters.
 */
package com.norlevik.pecaja.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class PecaJaCincoCamposFragment$MyWatcher implements TextWatcher {
   final PecaJaCincoCamposFragment fragment;
   private EditText editText;
   private int maxChar;
   private EditText nextEditText;

   public PecaJaCincoCamposFragment$MyWatcher(PecaJaCincoCamposFragment fragment, EditText editText, EditText nextEditText, int maxChar) {
      this.fragment = fragment;
      this.editText = editText;
      this.nextEditText = nextEditText;
      this.maxChar = maxChar;
   }

   @Override
   public void afterTextChanged(Editable editable) {
      // Edits made while the field is not focused, such as text set in code, leave the error
      // banner as it is.
      if(this.editText.isFocused()) {
         this.fragment.callback.hiddenErrorMessage();
      }

   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      // count is how many existing characters are about to be replaced; with maxChar 14 on the CPF
      // field, focus moves to the phone field only when a single change replaces 14 characters.
      if(count == this.maxChar) {
         this.nextEditText.requestFocus();
      }

   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
