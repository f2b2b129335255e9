/*
 * Starts MyAsyncTask requests for the digital-communication services and the postal-code lookup,
 * and passes the caller's ServicesCallBack on to receive the reply. The three
 * digital-communication methods share one helper. It sends the service name first, then the
 * current user's correntista value from the login menu, then the contract list, channel and
 * services arguments. The query variant sends empty strings for those arguments. consultarCEP uses
 * the application instance as the context and sends only the postal code.
 */
package com.norlevik.utils.sync;

import android.content.Context;

import com.daldadex.logging.AppLogger;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.SingletonLogin;

public class JSONManager {
    private static final String TAG = JSONManager.class.getSimpleName();

	private static void acaoComunicacaoDigital(ServicesCallBack mCallBack, Context ctx, String ContratoList, String Canal, String Servicos, String acaoComunicacaoDigital) {
		try {
			String correntista = SingletonLogin.getInstance().getMenu().correntista;
			MyAsyncTask acao = new MyAsyncTask(ctx, mCallBack);
			acao.execute(acaoComunicacaoDigital, correntista, ContratoList, Canal, Servicos);
        } catch (Exception e) {
            AppLogger.debug(TAG, "acaoComunicacaoDigital: " + e.getMessage());
		}
	}
	
	public static void cancelarComunicacaoDigital(ServicesCallBack mCallBack, Context ctx, String ContratoList, String Canal, String Servicos) {
		acaoComunicacaoDigital(mCallBack, ctx, ContratoList, Canal, Servicos, "CancelarComunicacaoDigitalNorlevik");
	}
	
	public static void contratarComunicacaoDigital(ServicesCallBack mCallBack, Context ctx, String ContratoList, String Canal, String Servicos) {
		acaoComunicacaoDigital(mCallBack, ctx, ContratoList, Canal, Servicos, "ContratarComunicacaoDigitalNorlevik");
	}
	
	public static void getComunicacaoDigital(ServicesCallBack mCallBack, Context ctx) {
		acaoComunicacaoDigital(mCallBack, ctx, "", "", "", "ObterComunicacaoDigitalNorlevik");
	}
	
	public static void consultarCEP(String cep, ServicesCallBack mCallBack) {
		MyAsyncTask acao = new MyAsyncTask(ApplicationGeral.getInstance(), mCallBack);
		acao.execute("ConsultarCep", cep);
	}
}
