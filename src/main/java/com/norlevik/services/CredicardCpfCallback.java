package com.norlevik.services;

import com.daldadex.util.AppLogger;
import com.norlevik.remote.async.BaseAsyncTaskCallback;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.RetornoAsyncTask;

/**
 * Chains the CPF lookup into the feedback send for one service start.
 */
class CredicardCpfCallback implements BaseAsyncTaskCallback{
	
	final AvaliarAppCredicardService service;
	
	final int startId;
	
	CredicardCpfCallback(AvaliarAppCredicardService service, int startId) {
		this.service = service;
		this.startId = startId;
	}
	
	public void handleCpfResult (RetornoAsyncTask<String> retorno) {
		AppLogger.debug(AvaliarAppCredicardService.TAG, "onBaseAsyncTaskSuccess(RetornoAsyncTask<String> retorno)");
		
		// The stored CPF is what the thread checks and what buildJson puts in infoCliente. The
		// feedback is sent either way, without the CPF when the lookup failed.
		if(retorno != null && retorno.isSucesso()){
			
			PrefUtils.setString(service.getApplicationContext(), "cliente_id", retorno.getRetorno());
			PrefUtils.setCpf(service.getApplicationContext(), true);
		}
		service.sendFeedback(startId);
	}

	@Override
	public void onBaseAsyncTaskFailed(Exception cause) {				
		AppLogger.error(AvaliarAppCredicardService.TAG, "CpfAsyncTask doInBackGround EXCEPTION: "+cause.getMessage());
		service.sendFeedback(startId);
	}

	@Override
	public void onBaseAsyncTaskSuccess(Object result) {
		// Unchecked cast: the type argument is not verified here, only when the returned value is
		// used as a String.
		handleCpfResult((RetornoAsyncTask<String>)result);
	}
	
}
