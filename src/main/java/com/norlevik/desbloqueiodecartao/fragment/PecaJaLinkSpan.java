/*
 * Clickable span placed over the link text in ValidarCvvFragment's info dialog. A tap opens the
 * url_peca_ja string resource in a viewing activity through the fragment with request code 0;
 * drawing keeps the default link style.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norlevik.activity.R;

class PecaJaLinkSpan extends ClickableSpan {

	final ValidarCvvFragment fragment;

    PecaJaLinkSpan(ValidarCvvFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
	public void onClick(View widget) {
		String url = fragment.getString(R.string.url_peca_ja);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		fragment.startActivityForResult(intent, 0);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
	}
}
