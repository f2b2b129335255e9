/*
 * Drives the bill fetch: before the request it hides the content and close button and shows a
 * progress dialog; afterwards it hides the dialog and parses the JSON result into the activity's
 * mFaturaPDFModel. A 422 message reporting no bill finishes the activity with
 * EXTRA_ERROR_422_BOLETO. A successful faturas_boleto status with a boleto reveals the content and
 * fills it. Every other outcome, including an empty result or a parsing exception, ends in
 * showNiceErrorMessage.
 */
package com.norlevik.facelift.fatura;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.norlevik.faturapdf.model.FaturaPDFModel;
import com.norlevik.timeline.model.ParseTimeLine.MensagensModel;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.sync.ServicesCallBack;

import java.util.ArrayList;

class FaceliftPagamentoFaturaActivity$ObterFaturaPDFNorlevikServicesCallback implements ServicesCallBack {

	/**
	 * Resposta do servidor no caso do erro 422, com
	 * este campo eu faço a verificação se realmente esta faltando fatura ou
	 * caso contrário sera um Erro genérico.
	 */
	private static final String NAO_LOCALIZADA_FATURA = "NAO LOCALIZADA FATURA";

	final FaceliftPagamentoFaturaActivity activity;

	FaceliftPagamentoFaturaActivity$ObterFaturaPDFNorlevikServicesCallback(FaceliftPagamentoFaturaActivity context) {
		this.activity = context;
	}

	@Override
	public void onPreExecute() {
		activity.mLinearContainer.setVisibility(View.INVISIBLE);
		activity.mButtonFechar.setVisibility(View.INVISIBLE);
		DialogUtis.showProgress(activity);
	}

	@Override
	public void onPostExecute(String result) {
		
		DialogUtis.hideProgress(activity);

		if (!StringUtils.isEmpty(result)) {
			try {
				activity.mFaturaPDFModel = FaturaPDFModel.fromGson(result);
				
				// This loop runs before the success check, so a message matching both the 422 code
				// and the exact body wins even when the service also reports success.
				ArrayList<MensagensModel> msg = activity.mFaturaPDFModel.getStatus_servico().getMensagens();
				// Obtem a menssagens de resposta 422 do servidor
				for (int i = 0; i < msg.size(); i++) {
					if (msg.get(i).getCodigo_resposta() == 422 
							&& msg.get(i).getCorpo_resposta().equals(NAO_LOCALIZADA_FATURA)) {
						
						Intent data = new Intent();
						data.putExtra(FaceliftPagamentoFaturaActivity.EXTRA_ERROR_422_BOLETO, true);
						activity.setResult(FaceliftPagamentoFaturaActivity.RESULT_OK, data);
						activity.finish();
						return;
						
					}
				}
				

				if (activity.mFaturaPDFModel.getStatus_servico().isServiceSuccess(
						"faturas_boleto")) {

					// A success status without a boleto is treated as an error and falls through.
					if (activity.mFaturaPDFModel.getBoleto() != null) {
						activity.mLinearContainer.setVisibility(View.VISIBLE);
						activity.mButtonFechar.setVisibility(View.VISIBLE);
						activity.showBasicView();
						return;
					}
					
				}

			} catch (Exception e) {
				// Only logs; control falls through to showNiceErrorMessage below.
				Log.e(FaceliftPagamentoFaturaActivity.TAG, e.getMessage(), e);
			}
		}
		
		activity.showNiceErrorMessage();
		
	}

}
