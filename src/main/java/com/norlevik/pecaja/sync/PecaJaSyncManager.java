package com.norlevik.pecaja.sync;

import com.google.gson.Gson;
import com.norlevik.pecaja.model.CincoCamposModel;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.sync.MyAsyncTask;
import com.norlevik.utils.sync.ServicesCallBack;

/**
 * Services of the Peça Já flow that are not in AquisicaoSyncManager.
 */
public class PecaJaSyncManager {

	/**
	 * Sends the five fields as JSON in the body slot (the sixth value of the Peça Já builder).
	 */
	public static void enviarCincoCampos(ServicesCallBack callBack, CincoCamposModel model) {
		new MyAsyncTask(ApplicationGeral.getInstance(), callBack).execute(
				"FormularioPecaJaNorlevik", "", "", "", "", "", new Gson().toJson(model));
	}

	/**
	 * Checks the card and its password against the agency and account (slots 9 to 13 of the Peça
	 * Já builder).
	 */
	public static void validarAgenciaContaCartao(ServicesCallBack callBack, String cartao, String agencia, String conta,
			String dac, String senha) {
		new MyAsyncTask(ApplicationGeral.getInstance(), callBack).execute(
				"ValidacaoAgenciaContaCartoes", "", "", "", "", "", "", "", "", cartao, agencia, conta, dac, senha);
	}

	/**
	 * The client's registered data, by card number.
	 */
	public static void obterDadosComplementares(ServicesCallBack callBack, String cartao) {
		new MyAsyncTask(ApplicationGeral.getInstance(), callBack).execute(
				"ObterDadosComplementaresNorlevik", "", "", "", "", "", "", "", "", cartao);
	}
}
