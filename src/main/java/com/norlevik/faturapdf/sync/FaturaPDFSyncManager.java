/*
 * Starts invoice PDF requests in the background: each public method chooses a web-service action
 * name and passes it, with the callback and its values, to acaoFaturaPDF, which executes one
 * MyAsyncTask on the application instance.
 */
package com.norlevik.faturapdf.sync;

import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.sync.MyAsyncTask;
import com.norlevik.utils.sync.ServicesCallBack;

public class FaturaPDFSyncManager {

	public static void ObterBoletoPDFNorlevik(ServicesCallBack callBack,
			String numeroCartao, String mes) {

		acaoFaturaPDF("ObterFaturaPDFNorlevikHistorico", callBack, "",
				numeroCartao, mes);
	}

	public static void ObterFaturaNorlevik(ServicesCallBack callBack,
			String numeroCartao, String mes) {

		acaoFaturaPDF("ObterFaturaPDFNorlevik", callBack, numeroCartao, mes, "");
	}

	private static void acaoFaturaPDF(String acaoWebService,
			ServicesCallBack callBack, String numeroCartao, String mes,
			String codigoBarras) {

		// The action name always goes first; the two public methods differ in the action and in
		// which slot gets the empty string.
		new MyAsyncTask(ApplicationGeral.getInstance(), callBack).execute(
				acaoWebService, numeroCartao, mes, codigoBarras);

	}

}
