/*
 * Clickable span for the general conditions text: a click opens TermosDeUsoActivity with a title
 * resource id and a document URL as extras, and drawing keeps the default link styling but uses
 * the given text color.
 */
package com.norlevik.cartaovirtual.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norlevik.activity.R;
import com.norlevik.activity.TermosDeUsoActivity;

class TermosClickableSpan extends ClickableSpan {
    final SenhaCartaoFragment fragment;
    final int color;

    TermosClickableSpan(SenhaCartaoFragment fragment,
                        int color) {
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), TermosDeUsoActivity.class);
        intent.putExtra(TermosDeUsoActivity.KEY_TITLE, R.string.cv_condicoes_gerais_title);
        intent.putExtra(TermosDeUsoActivity.KEY_URL, "https://docs.example/M/mediafiles/comuns/PDF/NCVTermosDeUso.pdf");
        fragment.startActivityForResult(intent, 0);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link color and underline; the given color then replaces only the
        // color.
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
