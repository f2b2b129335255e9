package com.norlevik.services;

import com.daldadex.logging.AppLogger;
import com.norlevik.remote.async.BaseAsyncTaskCallback;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.RetornoAsyncTask;

/**
 * Handles the client id lookup. On success it stores the id and goes on to send the feedback for
 * the same startId.
 */
class CpfHipercardCallback implements BaseAsyncTaskCallback {
	final AvaliarAppHipercardService service;
    final int startId;

    /**
     * Construtor desta classe
     *
     * @param service Objeto de {@link AvaliarAppHipercardService}
     * @param startId int
     */
	CpfHipercardCallback(AvaliarAppHipercardService service, int startId) {
		this.service = service;
        this.startId = startId;
	}

	@Override
	public void onBaseAsyncTaskSuccess(Object data) {
		handleCpfResult((RetornoAsyncTask<String>) data);
	}

    /**
     * Trata o resultado da Async Task
     *
     * @param retorno RetornoAsyncTask<String>
     */
	public void handleCpfResult(RetornoAsyncTask<String> retorno) {
		AppLogger.debug(AvaliarAppHipercardService.TAG,
				"onBaseAsyncTaskSuccess(RetornoAsyncTask<String> retorno)");

		// A null or failed result sends the feedback without the client id.
		if (retorno != null && retorno.isSucesso()) {
			// Stored before sendFeedback so later runs of the thread find "cliente_id" and skip
			// the lookup.
			PrefUtils.setString(service.getApplicationContext(), "cliente_id",
					retorno.getRetorno());
			PrefUtils.setCpf(service.getApplicationContext(),true);
		}
		service.sendFeedback(startId);
	}

	@Override
	public void onBaseAsyncTaskFailed(Exception cause) {
		AppLogger.warn(AvaliarAppHipercardService.TAG, "CpfAsyncTask doInBackGround EXCEPTION: "
				+ cause.getMessage());
		service.sendFeedback(startId);
	}
}
