package com.norlevik.services;

import android.content.Intent;
import android.os.Handler;

import com.daldadex.logging.AppLogger;
import com.norlevik.utils.PrefUtils;

/**
 * Thread para execucao do fluxo de avaliacao do app Norlevik.
 */
class AvaliarAppNorlevikThread extends Thread {
	final AvaliarAppNorlevikService service;
	final String tag = AvaliarAppNorlevikThread.class.getSimpleName();
	private int startId;
	private final Intent intent;
	private final boolean showDialog;
	/**
	 * Handler's default constructor binds to the looper of the thread that builds this object, not
	 * to this thread.
	 */
	private Handler messageHandler = new AvaliarAppNorlevikHandler(this);

    /**
     * Construtor desta classe
     *
     * @param service Objeto de AvaliarAppNorlevikService
     * @param startId Id do servico iniciado
     * @param intent Objeto de Intent
     */
	public AvaliarAppNorlevikThread(AvaliarAppNorlevikService service, int startId, Intent intent) {
		// The name joins startId with the intent's toString.
		super("AvaliarAppThread-" + startId + intent);
		this.service = service;
		AppLogger.debug(tag, "AvaliarAppThread(int startId, Intent intent)");
		this.startId = startId;
		this.intent = intent;
		this.showDialog = service.showDialog;
	}

	@Override
	public void run() {
		AppLogger.debug(tag, "run()");

        // Exibir a dialog de avaliacao, se solicitado
		if (showDialog) {
			// The value 1 reaches the dialog as the first argument of setRating.
			messageHandler.sendEmptyMessage(1);
		}

		// Verificar se existe json salvo em arquivo
		if (intent.getBooleanExtra("JSON_SALVO", false)) {
			// A saved JSON is sent as is, so no client id is needed.
			service.sendFeedback(startId);
		} else {
			service.clientId = PrefUtils.getString(
                    service.getApplicationContext(), "cliente_id");

			// Without a stored client id the CPF lookup runs first; its callback then calls
			// sendFeedback.
			if (service.clientId != null && !"".equals(service.clientId)) {
				service.sendFeedback(startId);
			} else {
				service.fetchCpf(startId);
			}
		}
	}
}
