package com.norlevik.programapontos.request;

import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.sync.MyAsyncTask;
import com.norlevik.utils.sync.ServicesCallBack;

public class RewardsProgramRequest {
	
	/**
	 * Asynchronous; the result arrives through callback, not as a return value.
	 */
	public static void fetchPrograms(ServicesCallBack callback){
		executeRequest("ObterProgramaPontosCartoes", callback);
	}
	
	/**
	 * Creates a new task on every call; the action name is its only parameter.
	 */
	private static void executeRequest(String action, ServicesCallBack callback) {
		// Criando uma instancia da classe de request a ser realizada
		MyAsyncTask async = new MyAsyncTask(ApplicationGeral.getInstance(), callback);
		
		// Start the asynctask.
		async.execute(new String[]{action});
	}

}
