/*
 * Handles the result of one feedback send for AvaliarAppCredicardService. A successful result
 * deletes the saved payload file, removes the preference marker and stops the service for its
 * startId. Any other result, a thrown exception included, resends while service.attempts is below
 * 3. Past that it saves buildJson's output, records a CREDICARD marker in the preferences if the
 * save worked, and stops.
 */
package com.norlevik.services;

import com.daldadex.util.AppLogger;
import com.norlevik.remote.async.BaseAsyncTaskCallback;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.RetornoAsyncTask;
import com.norlevik.utils.TipoAplicativo;

class CredicardFeedbackCallback implements BaseAsyncTaskCallback{
	
	final AvaliarAppCredicardService service;
	
	final int startId;
	
	CredicardFeedbackCallback(AvaliarAppCredicardService service, int startId) {
		this.service = service;
		this.startId = startId;
	}
	
	public void handleFeedbackResult (RetornoAsyncTask<Boolean> retorno) {
		AppLogger.debug(AvaliarAppCredicardService.TAG, "onBaseAsyncTaskSuccess(RetornoAsyncTask<Boolean> retorno)");
		
		if(retorno != null && retorno.isSucesso()){
			
			// Raising attempts to maxAttempts means the below-3 resend check in this callback no
			// longer passes.
			service.attempts = service.maxAttempts;
			
			boolean apagado = service.dataSaver.removerArquivo();
			
			AppLogger.debug(AvaliarAppCredicardService.TAG, "onBaseAsyncTaskSuccess - Arquivo removido ? " +apagado);
			
			// The key is the enum name, an underscore and its ordinal, the same key written below
			// when a payload is saved.
			PrefUtils.remove(service.getApplicationContext(), TipoAplicativo.CREDICARD.name() + "_" + TipoAplicativo.CREDICARD.ordinal());
			// stopSelf(startId) stops the service only if this is the latest start request, so an
			// older request finishing does not end a newer one.
			service.stopSelf(startId);
			
		} else {
			if (service.attempts < 3) {
				service.sendFeedback(startId);
			} else {
				
				boolean salvo = service.dataSaver.salvarArquivo(service.buildJson());
				
				if(salvo){
					AppLogger.debug(AvaliarAppCredicardService.TAG, "onBaseAsyncTaskSuccess - Arquivo salvo ? " +salvo);
					// Reset only when the file was written; a failed save leaves nothing queued,
					// yet the service still stops below.
					service.attempts = 0;
					
					// Salvando nas prefs os aplicativos que têm feedbacks para enviar
					PrefUtils.setString(service.getApplicationContext(), TipoAplicativo.CREDICARD.name() + "_" + TipoAplicativo.CREDICARD.ordinal(), TipoAplicativo.CREDICARD.name());
				}
				
				
				service.stopSelf(startId);
			}
		}
	}

	@Override
	public void onBaseAsyncTaskFailed(Exception cause) {
		AppLogger.debug(AvaliarAppCredicardService.TAG, "onBaseAsyncTaskFailed(Exception cause)");
		
		if (service.attempts < 3) {
			service.sendFeedback(startId);
		} else {
			
			boolean salvo = service.dataSaver.salvarArquivo(service.buildJson());
			
			if(salvo){
				AppLogger.error(AvaliarAppCredicardService.TAG, "Metodo onBaseAsyncTaskFailed - Arquivo salvo ? " +salvo);
				service.attempts = 0;
				
				// Salvando nas prefs os aplicativos que têm feedbacks para enviar
				PrefUtils.setString(service.getApplicationContext(), TipoAplicativo.CREDICARD.name() + "_" + TipoAplicativo.CREDICARD.ordinal(), TipoAplicativo.CREDICARD.name());
			}
			
			service.stopSelf(startId);
		}
	}

	@Override
	public void onBaseAsyncTaskSuccess(Object result) {
		// A null result casts to null and takes the failure branch of handleFeedbackResult.
		handleFeedbackResult((RetornoAsyncTask<Boolean>)result);
	}
	
}
