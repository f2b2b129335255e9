/*
 * Sends the confirmation of an electronic-invoice change, carrying RDI, invoice-type and
 * SMS/e-mail flags, phone, e-mail and password, through a CryptoHandler, and reports whether the
 * service accepted it. setParams must run before the task executes, to fill json and userID.
 * Success is set only when DADOS/LINKS/LINK has ID_SERV equal to SUCESSO; an ERRO description
 * becomes the result's message. The result never carries a payload.
 */
package com.norlevik.faturadigital.managers;

import android.content.Context;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.Configuration;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.activity.LoginActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.model.DadosCartao;
import com.norlevik.remote.async.AsyncRequestTask;
import com.norlevik.utils.RetornoAsyncTask;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Envia pelo canal criptografado a confirmação da alteração eletrônica da fatura digital
 *
 */
public class ComprovanteAlteracaoEletronicaFaturaDigitalAsyncTask extends AsyncRequestTask<DadosCartao>{

	private String json;
	private String userID;
	private final String operacao = "ComprovanteAlteracaoEletronicaFaturaDigital";

	private static final String TAG = ComprovanteAlteracaoEletronicaFaturaDigitalAsyncTask.class.getSimpleName();

	/**
	 * Read once at construction and sent with every request.
	 */
	private final String userAgent;



	/**
	 * Construtor da classe
	 *
	 * @param context (contexto de execução)
	 */
	public ComprovanteAlteracaoEletronicaFaturaDigitalAsyncTask(Context context) {
		super(context);
		userAgent = AppConfig.getUserAgent();
	}

	@Override
	protected RetornoAsyncTask<DadosCartao> executeInBackground() {
		RetornoAsyncTask<DadosCartao> retorno = new RetornoAsyncTask<DadosCartao>();
		try {
			RequestProperties properties = new RequestProperties(json, operacao, userAgent);
			CryptoHandler crypto = new CryptoHandler(properties, userID, operacao);

			// getData returns the reply text or null.
			String dataCripto = crypto.getData();

			// A null reply leaves the result unsuccessful with no message.
			if(dataCripto != null) {

				JSONObject dados = new JSONObject(dataCripto);
				DadosCartao data = new DadosCartao();
				// DADOS is required: getString throws when it is absent, and the catch below
				// returns an unsuccessful result.
				JSONObject json = new JSONObject(dados.getString("DADOS"));


				if(!json.isNull("ERRO")){
					JSONObject jsonError = new JSONObject(json.getString("ERRO"));
					String mensagem = (!jsonError.isNull("@DESCRICAO")) ? jsonError.getString("@DESCRICAO") : "";
					retorno.setMensagem(mensagem);
				}else {
					// Without ERRO, LINKS, LINK and ID_SERV must all exist; any missing key throws
					// JSONException.
					JSONObject links = new JSONObject(json.getString("LINKS"));
					JSONObject jsonLink = new JSONObject(links.getString("LINK"));
					String id_serv = jsonLink.getString("ID_SERV");
					// An exact, case-sensitive match; any other ID_SERV value leaves success
					// unset.
					if(id_serv.equals("SUCESSO")){
						retorno.setSucesso(true);
					}
				}
			}
		} catch (IOException e) {
			// IOException goes to AppLogger and all other exceptions to ErrorLogger; either way
			// the result is unsuccessful.
			AppLogger.logException(TAG, e.getMessage(), e);
		} catch (Exception e) {
			ErrorLogger.log("Erro ao requisitar serviço com alteração eletrônica da fatura", e);
		}


		return retorno;
	}

	/**
	 * Método para setar os parâmetros para chamada do serviço ComprovanteAlteracaoEletronicaFaturaDigital
	 */
	public void setParams(String id, String op, String rdi, String flagTipoFatura,String flagUtilizaSMS,String DDD,
			String telefone, String flagUtilizaEmail, String email, String senha){
		Configuration.setServer(AppConfig.getServiceUrl());
		String deviceID = Utilities.getDeviceID(context.getApplicationContext());
		userID = LoginActivity.getFinalCartaoLogado();
		// DDD is sent as DDDCELULAR and telefone as TELCELULAR; null arguments are sent as "null".
		json = "{\"deviceId\":" + valorJson(deviceID) + ",\"userId\":" + valorJson(userID)
				+ ",\"OP\":" + valorJson(op)
				+ ",\"ID\":" + valorJson(id)
				+ ",\"RDI\":" + valorJson(rdi)
				+ ",\"FLAGTIPOFATURA\":" + valorJson(flagTipoFatura)
				+ ",\"FLAGUTILIZASMS\":" + valorJson(flagUtilizaSMS)
				+ ",\"DDDCELULAR\":" + valorJson(DDD)
				+ ",\"TELCELULAR\":" + valorJson(telefone)
				+ ",\"FLAGUTILIZAEMAIL\":" + valorJson(flagUtilizaEmail)
				+ ",\"EMAIL\":" + valorJson(email)
				+ ",\"SENHA\":" + valorJson(senha)
				+ ",\"isteste\":\"false\",\"pSv\":" + valorJson(AppConfig.getEmptyString()) + "}";
	}

	/**
	 * null becomes "null" through String.valueOf, then quote adds quotes and escapes.
	 */
	private static String valorJson(String valor) {
		return JSONObject.quote(String.valueOf(valor));
	}

}
