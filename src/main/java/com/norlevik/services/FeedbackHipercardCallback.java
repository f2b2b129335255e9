/*
 * Decides what follows each Hipercard feedback send: stop on success, resend while fewer than
 * three attempts are recorded, or save the payload to file and stop. It shares the service's
 * attempts counter with the send task, which raises it on each failed run. The HIPERCARD marker
 * preference it writes makes a later send task resend the saved file.
 */
package com.norlevik.services;

import com.daldadex.logging.AppLogger;
import com.norlevik.remote.async.BaseAsyncTaskCallback;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.RetornoAsyncTask;
import com.norlevik.utils.TipoAplicativo;

class FeedbackHipercardCallback implements BaseAsyncTaskCallback {
	final AvaliarAppHipercardService service;
    final int startId;

    /**
     * Construtor desta classe
     *
     * @param service Objeto de {@link AvaliarAppHipercardService}
     * @param startId int
     */
	FeedbackHipercardCallback(AvaliarAppHipercardService service, int startId) {
		this.service = service;
        this.startId = startId;
	}

	@Override
	public void onBaseAsyncTaskSuccess(Object data) {
		handleFeedbackResult((RetornoAsyncTask<Boolean>) data);
	}

    /**
     * Trata o resultado da Async Task
     *
     * @param retorno RetornoAsyncTask<Boolean>
     */
	public void handleFeedbackResult(RetornoAsyncTask<Boolean> retorno) {
		AppLogger.debug(AvaliarAppHipercardService.TAG,
				"onBaseAsyncTaskSuccess(RetornoAsyncTask<Boolean> retorno)");

		if (retorno != null && retorno.isSucesso()) {
			service.attempts = service.maxAttempts;

            // Remover arquivo apos obter o aceite.
			boolean arquivoRemovido = service.dataSaver.removerArquivo();
			AppLogger.debug(AvaliarAppHipercardService.TAG,
					"onBaseAsyncTaskSuccess - Arquivo removido ? "
							+ arquivoRemovido);
			// Clearing the marker makes the next send build fresh JSON instead of reading the
			// file.
			PrefUtils.remove(service.getApplicationContext(), TipoAplicativo.HIPERCARD.name()+"_"+
			TipoAplicativo.HIPERCARD.ordinal());
			// stopSelf(startId) stops the service only if no newer start request has arrived since
			// this one.
			service.stopSelf(startId);

		} else {
			// The task raises attempts on each failed run. For example, from 0, the runs that
			// leave it at 1 and 2 retry, and the one that leaves it at 3 saves the file.
			if (service.attempts < 3) {
				// Não esgotou todas as tentativas
				service.sendFeedback(startId);

			} else {
				// Esgotou todas as tentativas, salvar arquivo localmente.
				String json = service.buildJson();
				boolean arquivoSalvo = service.dataSaver.salvarArquivo(json);

				if (arquivoSalvo){
					AppLogger.debug(AvaliarAppHipercardService.TAG,
							"onBaseAsyncTaskSuccess - Arquivo salvo ? "
									+ arquivoSalvo);

					// Zeroing the counter and writing the marker leave the resend to a later
					// start, which reads the saved file.
					service.attempts = 0;
					PrefUtils.setString(service.getApplicationContext(), TipoAplicativo.HIPERCARD.name()+"_"+
									TipoAplicativo.HIPERCARD.ordinal(), TipoAplicativo.HIPERCARD.name());
				}
				// The service stops for this start whether or not the file was saved.
				service.stopSelf(startId);
			}
		}
	}

	@Override
	public void onBaseAsyncTaskFailed(Exception cause) {
		AppLogger.debug(AvaliarAppHipercardService.TAG,
				"onBaseAsyncTaskFailed(Exception cause)");

		// This path does not change attempts; only the send task's own failure path raises it.
		if (service.attempts < 3) {
			// Não esgotou todas as tentativas
			service.sendFeedback(startId);
		} else {
			// Esgotou todas as tentativas, salvar arquivo localmente.
			String json = service.buildJson();
			boolean arquivoSalvo = service.dataSaver.salvarArquivo(json);

			if (arquivoSalvo){
				AppLogger.warn(AvaliarAppHipercardService.TAG,
						"Metodo onBaseAsyncTaskFailed - Arquivo salvo ? "
								+ arquivoSalvo);

				service.attempts = 0;
				PrefUtils.setString(service.getApplicationContext(), TipoAplicativo.HIPERCARD.name()+"_"+
						TipoAplicativo.HIPERCARD.ordinal(), TipoAplicativo.HIPERCARD.name());
			}
			service.stopSelf(startId);
		}
	}
}
