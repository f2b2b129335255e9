/*
 * Handles taps on service entries: it looks up the tapped entry in the activity's adapter, shows a
 * connection error dialog when no network is available, and otherwise routes by the entry's Type
 * to the matching activity method or Intent. Every branch except the offline one then logs a
 * tracker action through the activity's registerActionTracker, while the offline branch logs
 * directly through TrackerUtil. The listener holds the activity and reads its mAdapter at click
 * time.
 */
package com.norlevik.facelift.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.norlevik.activity.BeneficiosActivity;
import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;
import com.norlevik.aquisicao.AquisicaoActivity;
import com.norlevik.utils.AndroidUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.TrackerUtil;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {

	 final FaceliftServiceActivity activity;
	 
	ServiceItemClickListener(FaceliftServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The entry comes from activity.mAdapter rather than the parent view, so the position must
		// index the adapter's list.
		ItemService itemService = activity.mAdapter.getItem(position);
		// Connectivity is checked before any branch, so no service is opened without a network.
		if (!AndroidUtils.isNetworkAvailable(activity)) {
			DialogUtis.alertDialog(activity, R.string.erro_conex_o_com_a_internet, android.R.string.ok);
		} else {
			openService(itemService);
		}

	}

	/**
	 * Performs no network check itself, so callers invoking it directly skip that guard.
	 */
	public void openService(ItemService service) {
		switch (service.getType()) {
		case VIRTUAL_CARD:
			activity.showTutorialOrOpenCartaoVirtual();
			activity.registerActionTracker("Servicos > Cartao virtual");
			break;
		case DIGITAL_BILL:
			activity.openFaturaDigital();
			activity.registerActionTracker("Servicos > Fatura digital");
			break;
		case NOTICE_SMS:
			activity.openAvisoSMS();
			activity.registerActionTracker("Servicos > Aviso sms");
			break;
		case UNLOCK_CARD:
			activity.openDesbloqueioDeCartao();
			activity.registerActionTracker("Servicos > Desbloqueio de cartao");
			break;
		case POINT_PROGRAM:
			activity.abrirProgramaDePontos();
			activity.registerActionTracker("Servicos > Programa de pontos");
			break;
		case CONFIRM_BUY:
			activity.openConfirmacaoCompra();
			activity.registerActionTracker("Servicos > Confirmação de compra");
			break;
		case BENEFIT:
			Intent intent = new Intent(activity, BeneficiosActivity.class);
			// The benefits page address depends on the brand flag; openHome is passed along to
			// BeneficiosActivity.
			if (ApplicationGeral.getInstance().isNorlevik()) {
				intent.putExtra("url",
						"https://www.cardbank.example/static/html/app/beneficios/index.html");
			} else {
				intent.putExtra("url",
						"https://www.cardbank.example/static/html/cards/beneficios.html");
			}
			intent.putExtra("openHome", true);
			activity.startActivity(intent);
			activity.registerActionTracker("Servicos > Beneficios");
			break;
		case REQUEST_NEW_CARD:
			Intent newCardIntent;
			// A toggle value of "1" opens the in-app acquisition flow; when the rules are missing
			// or the toggle holds another value, the configured address opens in an external
			// viewer through ACTION_VIEW.
			if (AppConfig.getMobileAdm() != null && AppConfig.getMobileAdm().getRegrasFuncionalidades() != null
					&& AppConfig.getMobileAdm().getRegrasFuncionalidades().getTogglePecaJa().equals("1")) {

				newCardIntent = new Intent(activity.getApplicationContext(), AquisicaoActivity.class);

			} else {

				String url = activity.getString(R.string.url_peca_ja);
				newCardIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			}
			activity.startActivity(newCardIntent);
			activity.registerActionTracker("Servicos > Quero um cartao");
			break;
		case INSTALLMENT_INVOICE:
			activity.openMenuParcelamento();
			activity.registerActionTracker("Servicos > Parcelamento de fatura");
			break;
		case OFFLINE_SERVICE:
			activity.abrirChat();
			// Logged through TrackerUtil directly, so no card identifier is attached even when a
			// user is logged in.
			TrackerUtil.registerAction(activity, "incentivoChat");
			break;
		default:
			break;
		}

	}

}
