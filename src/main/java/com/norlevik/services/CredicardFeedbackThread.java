/*
 * Worker thread for one start of AvaliarAppCredicardService. It can ask the dialog handler to show
 * the rating dialog, then sends the feedback. It looks up the CPF first unless a saved payload is
 * being resent or a cliente_id is already stored.
 */
package com.norlevik.services;

import android.content.Intent;
import android.os.Handler;

import com.daldadex.util.AppLogger;
import com.norlevik.utils.PrefUtils;

class CredicardFeedbackThread extends Thread {
	
	 final AvaliarAppCredicardService service;
	
	final String tag = CredicardFeedbackThread.class.getSimpleName();
	
	public CredicardFeedbackThread(AvaliarAppCredicardService service,
			int startId, Intent intent) {
		super("AvaliarAppThread-" + startId + intent);
		this.service = service;
		AppLogger.debug(tag, "AvaliarAppThread(int startId, Intent intent)");
		this.startId = startId;
		this.intent = intent;
		this.showDialog = service.showDialog;
	}
	
	private int startId;
	private final Intent intent;
	private final boolean showDialog;
	/**
	 * Built during construction, inside onStartCommand, so the handler runs its messages on that
	 * thread's Looper rather than on this worker.
	 */
	private Handler handler = new FeedbackDialogHandler(this);

	@Override
	public void run() {
		AppLogger.debug(tag, "run()");
		if(showDialog){
			handler.sendEmptyMessage(1);
		}
		if(intent.getBooleanExtra("JSON_SALVO", false)){
			service.sendFeedback(startId);
		} else {
			service.clientId = PrefUtils.getString(service.getApplicationContext(), "cliente_id");
			
			if(service.clientId == null || "".equals(service.clientId)){
				service.fetchCpf(startId);
			} else{
				service.sendFeedback(startId);
			}
		}
		
	}
}
