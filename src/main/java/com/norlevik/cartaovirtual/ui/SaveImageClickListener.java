/*
 * Save button handler: writes the card image, then asks the media scanner to index it and shows a
 * success toast; any exception from either step shows an error toast instead.
 */
package com.norlevik.cartaovirtual.ui;

import android.view.View;
import android.widget.Toast;

class SaveImageClickListener implements View.OnClickListener{
    final CartaoGeradoFragment fragment;

    SaveImageClickListener(CartaoGeradoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.saveCardImage();
            fragment.notifyMediaScanner();
            Toast.makeText(fragment.getActivity(), "Imagem salva com sucesso", Toast.LENGTH_LONG).show();
        }catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "Erro ao salvar a imagem", Toast.LENGTH_LONG).show();
        }
    }
}
