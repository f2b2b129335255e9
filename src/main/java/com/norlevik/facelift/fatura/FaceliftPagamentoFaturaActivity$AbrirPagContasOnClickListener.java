/*
 * Handles clicks on the PagContas row, a listener attached only when that app is installed. It
 * records a tracker action and builds a broadcast, limited to PACKAGE_NAME_PAGCONTAS, that carries
 * the current bill's payment data. If a receiver in that package handles ACTION_PAYMENT_NORLEVIK,
 * it sends the broadcast; otherwise it starts the app's launch activity, which carries none of the
 * data. The extras come from activity.mFaturaPDFModel, which must hold a current bill and a boleto
 * by the time of the click.
 */
package com.norlevik.facelift.fatura;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlevik.activity.R;
import com.norlevik.faturapdf.model.BoletoModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturaModel;
import com.norlevik.utils.DataUtils;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.SecurityConfig;
import com.norlevik.utils.TrackerUtil;

class FaceliftPagamentoFaturaActivity$AbrirPagContasOnClickListener implements View.OnClickListener {

	final FaceliftPagamentoFaturaActivity activity;

	FaceliftPagamentoFaturaActivity$AbrirPagContasOnClickListener(FaceliftPagamentoFaturaActivity context) {
		this.activity = context;
	}

	/**
	 * Asks the package manager for the app's launch intent; onClick uses it only when the receiver
	 * query finds nothing.
	 */
	private Intent buildLaunchIntent() {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(FaceliftPagamentoFaturaActivity.PACKAGE_NAME_PAGCONTAS);
		return intent;
	}

	/**
	 * setPackage limits both delivery and the receiver query in onClick to the PagContas package.
	 * FLAG_EXCLUDE_STOPPED_PACKAGES keeps the broadcast from reaching that package while it is in
	 * the stopped state.
	 */
	private Intent buildBroadcastIntent() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction(FaceliftPagamentoFaturaActivity.ACTION_PAYMENT_NORLEVIK);
		intent.setPackage(FaceliftPagamentoFaturaActivity.PACKAGE_NAME_PAGCONTAS);
		// The extras are built here, so building the intent also reads the model and encrypts,
		// even when the launch path is taken instead.
		intent.putExtras(getBundlePagContas());
		return intent;
	}

	@Override
	public void onClick(View v) {

		TrackerUtil.registerAction(activity.getBaseContext(),"Pg_Fatura_Pg_Pague_conta_abrir");
		
		Intent broadcastIntent = buildBroadcastIntent();

		// With no receiver for ACTION_PAYMENT_NORLEVIK in that package, this falls back to the
		// launch intent.
		int broadcastReceivers = activity.getPackageManager().queryBroadcastReceivers(broadcastIntent, 0).size();
		if (broadcastReceivers > 0) {
			activity.sendBroadcast(broadcastIntent);
			return;
		}

		Intent launchIntent = buildLaunchIntent();
		activity.startActivity(launchIntent);

	}

	/**
	 * Each of the four fields is encrypted with one key, derived from all four plain values plus a
	 * time counter, and the key itself is stored under BUNDLE_PAYMENT_KEY beside them.
	 */
	private Bundle getBundlePagContas() {

		FaturaModel faturaModel = activity.mFaturaPDFModel.getFaturas().getAtual();

		BoletoModel boletoModel = activity.mFaturaPDFModel.getBoleto();

		Bundle bundle = new Bundle();

		// Counts 30-second periods since the epoch, so the key changes every 30 seconds:
		// 1,700,000,045,000 ms gives 1,700,000,045 s and then 56,666,668.
		String secret = Long.toString(System.currentTimeMillis() / 1000 / 30);
		// Keeps only the last four characters of the card number for the label; a card number
		// shorter than four characters makes substring throw.
		String paymentLabel = activity.getString(R.string.fl_fatura_pagcontas_payment_label,
				faturaModel.getNumero_cartao().substring(faturaModel.getNumero_cartao().length() - 4));

		// Reorders the boleto's latest due date from year-month-day to day/month/year form.
		String dueDate = DataUtils.formatDate(boletoModel.getDetalheBoleto().getData_maxima_vencimento(),
				"yyyy-MM-dd", "dd/MM/yyyy");

		String value = MoneyUtils.format(boletoModel.getDetalheBoleto().getTotal_boleto());

		String barcode = boletoModel.getDetalheBoleto().getLinha_digitavel();

		String key = SecurityConfig.getKeyFromData(new String[] { paymentLabel, dueDate, value, barcode, secret });

		bundle.putString(FaceliftPagamentoFaturaActivity.BUNDLE_PAYMENT_LABEL, SecurityConfig.encrypt(paymentLabel, key));
		bundle.putString(FaceliftPagamentoFaturaActivity.BUNDLE_PAYMENT_DUE_DATE, SecurityConfig.encrypt(dueDate, key));
		bundle.putString(FaceliftPagamentoFaturaActivity.BUNDLE_PAYMENT_VALUE, SecurityConfig.encrypt(value, key));
		bundle.putString(FaceliftPagamentoFaturaActivity.BUNDLE_PAYMENT_BARCODE, SecurityConfig.encrypt(barcode, key));
		bundle.putString(FaceliftPagamentoFaturaActivity.BUNDLE_PAYMENT_KEY, key);

		return bundle;

	}

}
