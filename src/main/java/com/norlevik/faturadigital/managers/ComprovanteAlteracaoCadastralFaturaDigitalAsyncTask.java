/*
 * Sends the confirmation of a register change, with address, message, RDI, flag and password
 * fields, through a CryptoHandler built from RequestProperties, and reports whether the service
 * accepted it. setParams must run before the task executes, to fill json and userID. Success is
 * set only when the reply's DADOS has no ERRO and its MENSAGEM contains ALTERACAO EFETUADA; an
 * ERRO description becomes the result's message. No payload is attached to the result.
 */
package com.norlevik.faturadigital.managers;

import android.content.Context;
import android.util.Log;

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
 * Envia pelo canal criptografado a confirmação da alteração cadastral da fatura digital
 *
 */
public class ComprovanteAlteracaoCadastralFaturaDigitalAsyncTask extends AsyncRequestTask<DadosCartao>{
	
	private String json;
	private String userID;
	private final String operacao = "ComprovanteAlteracaoCadastralFaturaDigital";

	private static final String TAG = ComprovanteAlteracaoCadastralFaturaDigitalAsyncTask.class.getSimpleName();

	/**
	 * Read once at construction and sent with every request from this instance.
	 */
	private final String userAgent;


	/**
	 * Construtor da classe
	 *
	 * @param context (contexto de execução)
	 */
	public ComprovanteAlteracaoCadastralFaturaDigitalAsyncTask(Context context) {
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

			// A null reply leaves the result unsuccessful and without a message.
			if(dataCripto != null) {

				JSONObject data = new JSONObject(dataCripto);
				JSONObject dados = null;

				// Without DADOS the result stays unsuccessful and has no message.
				if(!data.isNull("DADOS")){
					dados = new JSONObject(data.getString("DADOS"));
					if(!dados.isNull("ERRO")){
						JSONObject jsonError = new JSONObject(dados.getString("ERRO"));
						String mensagem = (!jsonError.isNull("@DESCRICAO")) ? jsonError.getString("@DESCRICAO") : "";
						retorno.setMensagem(mensagem);
					}else if(!dados.isNull("MENSAGEM")){
						// A substring match, so a MENSAGEM such as "ALTERACAO EFETUADA COM
						// SUCESSO" counts as success.
						if(dados.getString("MENSAGEM").contains("ALTERACAO EFETUADA")) {
							retorno.setSucesso(true);
						}
					}
				}
			}

        }catch (IOException e) {
            // IOException is logged through Log.e and other exceptions through ErrorLogger; in
            // both cases the result is returned unsuccessful.
            Log.e(TAG, e.getMessage(), e);
        } catch (Exception e) {
			ErrorLogger.log("Erro ao requisitar serviço de alteração cadastral da fatura", e);
        }


		return retorno;
	}

	/**
	 * Método para setar os parâmetros para chamada do serviço ComprovanteAlteracaoCadastralFaturaDigital
	 */
	public void setParams(String id, String op, String mensagem, String rdi, String Endereco, String Numero,
			String Complemento, String Bairro, String CEP, String Cidade, String UF, String flagFaturaEletronica,
			String senha){
		Configuration.setServer(AppConfig.getServiceUrl());
		String deviceID = Utilities.getDeviceID(context.getApplicationContext());
		userID = LoginActivity.getFinalCartaoLogado();

		// Each parameter maps to the upper-case key beside it; null arguments are sent as "null".
		json = "{\"deviceId\":" + valorJson(deviceID) + ",\"userId\":" + valorJson(userID)
				+ ",\"OP\":" + valorJson(op)
				+ ",\"ID\":" + valorJson(id)
				+ ",\"MENSAGEM\":" + valorJson(mensagem)
				+ ",\"RDI\":" + valorJson(rdi)
				+ ",\"ENDERECO\":" + valorJson(Endereco)
				+ ",\"NUMERO\":" + valorJson(Numero)
				+ ",\"COMPLEMENTO\":" + valorJson(Complemento)
				+ ",\"BAIRRO\":" + valorJson(Bairro)
				+ ",\"CEP\":" + valorJson(CEP)
				+ ",\"CIDADE\":" + valorJson(Cidade)
				+ ",\"UF\":" + valorJson(UF)
				+ ",\"FLAGFATURAELETRONICA\":" + valorJson(flagFaturaEletronica)
				+ ",\"SENHA\":" + valorJson(senha)
				+ ",\"isteste\":\"false\",\"pSv\":" + valorJson(AppConfig.getEmptyString()) + "}";
	}

	/**
	 * String.valueOf turns null into "null" before quote adds quotes and escapes.
	 */
	private static String valorJson(String valor) {
		return JSONObject.quote(String.valueOf(valor));
	}

}
