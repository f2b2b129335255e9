package com.norlevik.services;

import android.content.Context;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.activity.LoginActivity;
import com.norlevik.remote.async.AsyncRequestTask;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.RetornoAsyncTask;
import com.norlevik.utils.TipoAplicativo;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Classe que encapsula o envio da avaliacao para a URL de feedback.
 */
class EnviarFeedbackNorlevikTask extends AsyncRequestTask<Boolean> {
	final AvaliarAppNorlevikService service;
	private final String tag = EnviarFeedbackNorlevikTask.class
			.getSimpleName();

    /**
     * Construtor desta classe
     *
     * @param service Objeto de AvaliarAppNorlevikService
     * @param context Contexto do app
     */
	public EnviarFeedbackNorlevikTask(AvaliarAppNorlevikService service, Context context) {
		super(context);
		this.service = service;
		AppLogger.debug(tag, "EnviarFeedBackAsyncTask(Context context)");
	}
	
	/**
	 * Always returns a result object. Success only on codigo "0" with mensagem "OK"; every other
	 * outcome adds one to service.attempts, which the feedback callback compares with 3.
	 */
	@Override
	protected RetornoAsyncTask<Boolean> executeInBackground() {
		AppLogger.debug(tag, "RetornoAsyncTask<Boolean> executeInBackground()");

		String json;
		// Verificar se existe JSON de avaliacao salvo em arquivo
		String jsonSalvo = PrefUtils.getString(service.getApplicationContext(), TipoAplicativo.NORLEVIK.name()
				+ "_" + TipoAplicativo.NORLEVIK.ordinal());

		// A non-empty value under NORLEVIK, underscore, ordinal is set by the callback after a
		// payload was saved to file; that payload is resent instead of a new JSON.
		if (jsonSalvo!= null && !"".equals(jsonSalvo)) {
			json = service.dataSaver.getDados();
			AppLogger.debug(tag, "json salvo " + json);
		} else {
			json = service.buildJson();
		}

		RetornoAsyncTask<Boolean> retorno = new RetornoAsyncTask<Boolean>();

		try {
			RequestProperties properties = new RequestProperties(json, "EnvioFeedbackNorlevik", service.userAgent);
			String dados = new CryptoHandler(properties, service.finalCard, "EnvioFeedbackNorlevik").getData();
			if (dados != null && !dados.equals("")) {
				JSONObject jsonResult = new JSONObject(dados);

				// getString throws when a key is missing, so a reply without codigo or mensagem
				// falls into the generic catch and counts as a failed try.
				String codigo = jsonResult.getString("codigo");
				String mensagem = jsonResult.getString("mensagem");

				if (mensagem != null && codigo != null
						&& "OK".equals(mensagem) && "0".equals(codigo)) {

					retorno.setMensagem(mensagem);
					retorno.setSucesso(true);
					retorno.setRetorno(true);

					// The rating flags are set only when the flow started from LoginActivity.
					if (LoginActivity.class.getName().equals(service.from)) {
						PrefUtils.setAvaliarApp(context.getApplicationContext(), true);
						PrefUtils.setHasRaited(context.getApplicationContext(), true);
						PrefUtils.setRateDialogHasShowed(context.getApplicationContext(), true);
					}

					return retorno;
				}
			}
		} catch (IOException e) {
			AppLogger.error(tag, e.getMessage(), e);
		} catch (Exception e) {
			ErrorLogger.log("Erro ao requisitar o servi\u00e7o de avalia\u00e7\u00e3o do app", e);
		}
		// Reached on a non-OK reply, an empty or null body, or any exception.
		service.attempts++;
		return retorno;
	}
}
