/*
 * Shows and hides an error banner placed in the layout, made of a title, an optional description
 * and a container. Both constructors find the views, start the container gone and make any tap on
 * it call hidden(). show() plays a grow animation and makes the banner visible. hidden() plays the
 * reverse, and a timer then sets the banner gone. Both animations first check the container's
 * visibility, so opening a visible banner or closing a gone one plays nothing.
 */
package com.norlevik.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevik.activity.R;

public class PopupUtils {

	private TextView txtErro;
	private TextView txtDesc;
	RelativeLayout popup_erro;
	private Activity activity;

	private static class ClickListener implements View.OnClickListener {

		private final PopupUtils popupUtils;

		ClickListener(final PopupUtils popupUtils) {
			this.popupUtils = popupUtils;
		}

		@Override
		public void onClick(View v) {

			this.popupUtils.hidden();
		}

	}

	public PopupUtils(Activity activity) {

		this.activity = activity;
		this.txtErro = (TextView) activity.findViewById(R.id.tvErro);
		this.txtDesc = (TextView) activity.findViewById(R.id.tvErroDesc);
		this.popup_erro = (RelativeLayout) activity.findViewById(R.id.container_popup_msg_id);
		this.popup_erro.setVisibility(View.GONE);
		this.popup_erro.setOnClickListener(new ClickListener(this));
	}

	/**
	 * Works like the Activity constructor but looks the views up under rootView, for a banner
	 * placed outside the activity's content view.
	 */
	public PopupUtils(Activity activity, View rootView) {

		this.activity = activity;
		this.txtErro = (TextView) rootView.findViewById(R.id.tvErro);
		this.txtDesc = (TextView) rootView.findViewById(R.id.tvErroDesc);
		this.popup_erro = (RelativeLayout) rootView.findViewById(R.id.container_popup_msg_id);
		this.popup_erro.setVisibility(View.GONE);
		this.popup_erro.setOnClickListener(new ClickListener(this));
	}

	@SuppressWarnings("deprecation")
	private void animarAbrirMensagemErros() {
		if (popup_erro.getVisibility() == View.GONE) {

			// Height scales from 0 to full while width stays fixed; the pivot is the right edge
			// and the top, so the banner unrolls downward from its top.
			ScaleAnimation animacao = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			animacao.setDuration(500L);
			popup_erro.startAnimation(animacao);
		}
	}

	@SuppressWarnings("deprecation")
	private void animarFecharMensagemErros() {
		if (popup_erro.getVisibility() == View.VISIBLE) {
			// Height goes from full to 0 around the same top pivot; the timer below waits 501 ms,
			// just past these 500 ms.
			ScaleAnimation animacao = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			animacao.setDuration(500L);

			popup_erro.startAnimation(animacao);

			// hides the popup once the closing animation has run
			new CountDownTimer(501L, 501L) {

				@Override
				public void onTick(long millisUntilFinished) {
					Log.i("UTILS", "PASSOU");
				}

				@Override
				public void onFinish() {
					Log.i("UTILS", "TERMINOU");
					popup_erro.setVisibility(View.GONE);
				}
			}.start();

		}
	}

	public void hidden() {
		this.animarFecharMensagemErros();
	}

	public void show(String erro) {
		// Uses the string resource cartao_invalido as the description.
		this.show(erro, this.activity.getString(R.string.cartao_invalido));
	}

	public void show(String erro, String descricao) {
		// Must run before the visibility change, because the animation starts only while the
		// container is still gone.
		this.animarAbrirMensagemErros();
		this.popup_erro.setVisibility(View.VISIBLE);
		this.txtErro.setText(erro);
		// The description view may be absent from the layout; a null descricao hides the view
		// instead of showing empty text.
		if (this.txtDesc != null) {
			this.txtDesc.setText(descricao);
			this.txtDesc.setVisibility(null == descricao ? View.GONE : View.VISIBLE);
		}
	}
}
