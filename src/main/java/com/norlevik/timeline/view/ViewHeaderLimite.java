/*
 * Shows a credit-limit header: a circular progress arc plus the available, used and total amounts.
 * Each show method sets which views are visible and what text they show, stores the arc fraction
 * in porcentagem and leaves the arc full. A later animateProgress call then drains the arc from
 * full down to that fraction. The arc runs on a 0 to PROGRESS_MAX scale, so a fraction of 0.7 ends
 * at 700.
 */
package com.norlevik.timeline.view;

import android.animation.Animator;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.Utils;
import com.norlevik.views.ProgressBarView;
import com.norlevik.views.TextIconView;

public class ViewHeaderLimite {

	private final Context context;
	private final TextView textView_progressTitle;
	private final TextView textView_progressSubTitle;
	private final TextView textView_limiteUtilizado;
	private final TextView textView_limiteTotal;
	private final View linearLayout_limite;
	private final ProgressBarView progressBarView_limiteCircular;
	private final TextIconView textIconView_warning;
	
	/**
	 * Fraction of the limit still available, from 0 to 1. The show methods write it and it is read
	 * only when animateProgress runs.
	 */
	private double porcentagem = 0;

	public static final int ANIMATION_DELAY = 500;
	public static final int ANIMATION_DURATION = 1000;
	public static final int PROGRESS_MAX = 1000;

	public ViewHeaderLimite(final View rootView) {
		this.context = rootView.getContext();
		this.progressBarView_limiteCircular = (ProgressBarView) rootView.findViewById(R.id.progressBarView_limiteCircular);
		this.textIconView_warning = (TextIconView) rootView.findViewById(R.id.textIconView_warning);
		this.textView_progressTitle = (TextView) rootView.findViewById(R.id.textView_progressTitle);
		this.textView_progressSubTitle = (TextView) rootView.findViewById(R.id.textView_progressSubTitle);
		this.textView_limiteUtilizado = (TextView) rootView.findViewById(R.id.textView_limiteUtilizado);
		this.textView_limiteTotal = (TextView) rootView.findViewById(R.id.textView_limiteTotal);
		this.linearLayout_limite = rootView.findViewById(R.id.linearLayout_limite);
		// The arc starts full, which is the same state every show method leaves it in, so it reads
		// as 100% before the first animation.
		progressBarView_limiteCircular.setMax(PROGRESS_MAX);
		progressBarView_limiteCircular.setProgress(PROGRESS_MAX);
	}

	/**
	 * Duration is 1000 ms times the fraction, with ANIMATION_DELAY as the floor: 0.3 gives 300,
	 * raised to 500, while 0.8 gives 800. Any running animation is cancelled and the arc reset to
	 * full first, so repeated calls start from the top. For 0.8 the arc animates down to 800 after
	 * a 500 ms delay.
	 */
	private void animateTo(double _porcentagem) {
		int proportional_duration = (int) (1000*_porcentagem);
		
		int duracao = ( proportional_duration >= ANIMATION_DELAY ?  proportional_duration : ANIMATION_DELAY );
		
		progressBarView_limiteCircular.cancelProgressAnimation();
		progressBarView_limiteCircular.setProgress(PROGRESS_MAX);
		Animator progressAnimation = progressBarView_limiteCircular.createProgressAnimator((int) (PROGRESS_MAX * _porcentagem));
		
		progressAnimation.setDuration(duracao);
		progressAnimation.setStartDelay(ANIMATION_DELAY);
		progressAnimation.start();
	}

	public void animateProgress() {
		animateTo(porcentagem);
	}

	public void setMaxProgress() {
		progressBarView_limiteCircular.setProgress(PROGRESS_MAX);
		
	}
	
	/**
	 * Error state: dashes replace the amounts and the warning icon is shown. Setting porcentagem
	 * to 0 makes the next animation empty the arc.
	 */
	public void showErroDeRetorno() {
		linearLayout_limite.setVisibility(View.VISIBLE);
		textIconView_warning.setVisibility(View.VISIBLE);
		textView_progressTitle.setVisibility(View.VISIBLE);
		textView_progressSubTitle.setVisibility(View.VISIBLE);
		textView_progressTitle.setText(R.string.label_disponivel);
		textView_progressSubTitle.setText("-");
		textView_limiteUtilizado.setText("-");
		textView_limiteTotal.setText("-");
		porcentagem = 0.0;
	}

	public void showLimiteDisponivel(double utilizadoIF, double limiteIF) {
		linearLayout_limite.setVisibility(View.VISIBLE);
		textIconView_warning.setVisibility(View.GONE);
		textView_progressTitle.setVisibility(View.VISIBLE);
		textView_progressSubTitle.setVisibility(View.VISIBLE);
		double disponivel = limiteIF-utilizadoIF; 
		
		// A limit that reads as zero through Utils.getIntWith2Decimals gives fraction 0 instead of
		// being divided by. Example: 300 used of 1000 gives 1 - 0.3 = 0.7, with 700 available.
		if (Utils.getIntWith2Decimals(limiteIF) != 0)
			porcentagem = 1.0f - (utilizadoIF / limiteIF);
		else
			porcentagem = 0;
		
		// Usage above the limit, such as 1200 of 1000, would give -200 available and a negative
		// fraction, so both are clamped to 0.
		if (disponivel < 0) {
			porcentagem  = 0;
			disponivel = 0;
		}
		
		// The warning appears whenever nothing is left, including the clamped case above.
		if (Utils.getIntWith2Decimals(disponivel) == 0) {
			textIconView_warning.setVisibility(View.VISIBLE);
		}

		textView_progressTitle.setText(R.string.label_disponivel);

		Spanned limiteDisponivelText = ViewHeaderUtils.createSpannableForCurrency14dp(context, MoneyUtils.formatReaisSignFirst(Double.valueOf(disponivel)));
		textView_progressSubTitle.setText(limiteDisponivelText);

		Spanned limiteUsadoText = ViewHeaderUtils.createSpannableForCurrency12dp(context, MoneyUtils.formatReaisSignFirst(utilizadoIF));
		textView_limiteUtilizado.setText(limiteUsadoText);

		Spanned limiteTotal = ViewHeaderUtils.createSpannableForCurrency12dp(context, MoneyUtils.formatReaisSignFirst(limiteIF));
		textView_limiteTotal.setText(limiteTotal);

		progressBarView_limiteCircular.setProgress(PROGRESS_MAX);
	}
	
	
	/**
	 * Flexible limit: only the title stays visible, and fraction 1 keeps the arc full after
	 * animateProgress.
	 */
	public void showLimiteFlexivel() {
		linearLayout_limite.setVisibility(View.GONE);
		textIconView_warning.setVisibility(View.GONE);
		textView_progressTitle.setVisibility(View.VISIBLE);
		textView_progressSubTitle.setVisibility(View.GONE);

		textView_progressTitle.setText(R.string.label_flexivel);
		porcentagem = 1.0f;
	}
}
