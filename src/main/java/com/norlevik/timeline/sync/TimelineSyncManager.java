package com.norlevik.timeline.sync;

import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.sync.MyAsyncTask;
import com.norlevik.utils.sync.ServicesCallBack;

/**
 * Links the fatura PDF service to a background task.
 */
public class TimelineSyncManager {
		
	/** Obtém a fatura em PDF pelo serviço ObterFaturaPDFNorlevik */
	public static void ObterFaturaNorlevik(ServicesCallBack callback, 
			String numeroProduto, String data) {
	
		// definicaoFatura is sent as an empty string for this service.
		acaoFaturaPDF("ObterFaturaPDFNorlevik", callback, numeroProduto, data,"");
	}
		
	/**
	 * Executa de forma assíncrona o serviço de fatura informado.
	 * @param metodo nome do serviço
	 * @param callback retorno do serviço
	 * @param numeroProduto - param 1
	 * @param data - param 2
	 * @param definicaoFatura - param 3
	 */
	private static void acaoFaturaPDF(final String metodo, ServicesCallBack callback, 
			final String numeroProduto,final String data,final String definicaoFatura) {
		// The task is built with the ApplicationGeral instance and sends its result to callback.
		MyAsyncTask loader = new MyAsyncTask(ApplicationGeral.getInstance(), callback);
		// Order matters: the service name goes first, then the three parameters by position.
		loader.execute(metodo, numeroProduto, data, definicaoFatura);
	}	
}
