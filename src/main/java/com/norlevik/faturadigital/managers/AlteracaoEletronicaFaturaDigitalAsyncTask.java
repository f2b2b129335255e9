/*
 * Sends the electronic-invoice change request through the hosting activity and returns a
 * DadosCartao whose additional-properties map holds thirteen string entries copied from the
 * reply's LINK object. setParams must run before the task executes, to build the JSON body. A
 * reply containing RESPOSTA is XML that tranformaXmlEmJSON reshapes into DADOS/LINKS/LINK; any
 * other reply is parsed as JSON. An ERRO description or one of the two iToken texts is returned as
 * the result's message instead of data.
 */
package com.norlevik.faturadigital.managers;

import android.content.Context;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.Configuration;
import com.norlevik.activity.LoginActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.faturadigital.FaturaDigitalActivity;
import com.norlevik.model.DadosCartao;
import com.norlevik.remote.async.AsyncRequestTask;
import com.norlevik.utils.RetornoAsyncTask;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Solicita a alteração eletrônica da fatura digital e devolve as propriedades do link
 * retornado pelo serviço
 *
 */
public class AlteracaoEletronicaFaturaDigitalAsyncTask extends AsyncRequestTask<DadosCartao>{

	/**
	 * Request body built by setParams; null until it is called.
	 */
	private String json;
	private FaturaDigitalActivity activity;
	private String userID;
	private final String operacao = "AlteracaoEletronicaFaturaDigital";

	private static final String TAG = AlteracaoEletronicaFaturaDigitalAsyncTask.class.getSimpleName();

	/**
	 * Construtor da classe
	 *
	 * @param context (contexto de execução)
	 */
	public AlteracaoEletronicaFaturaDigitalAsyncTask(Context context) {
		super(context);
		// Constructing with a Context that is not a FaturaDigitalActivity throws
		// ClassCastException.
		activity = (FaturaDigitalActivity) context;
	}

	/**
	 * Transforma o XML de resposta em um JSON com a estrutura DADOS/LINKS/LINK.
	 * Em caso de erro devolve o que já tiver sido montado.
	 */
	private JSONObject tranformaXmlEmJSON(String dataXML) {

		XmlPullParserFactory pullParserFactory;
		JSONObject jsonData = null;
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);

			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(dataXML.trim()));
			boolean insideLink = false;
			JSONObject mjsonDados = null;
			JSONObject mjsonLinks = null;
			JSONObject jsonLINK = null;
			// Example: <DADOS><LINKS><LINK><OP>1</OP></LINK></LINKS></DADOS> yields
			// {"DADOS":{"LINKS":{"LINK":{"OP":"1"}}}}.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if(parser.getEventType() == XmlPullParser.START_TAG){
					// The extra next() calls let the LINKS and LINK checks see the following tag
					// in the same pass, so these tags must follow one another directly.
					if("DADOS".equals(parser.getName())){
						jsonData = new JSONObject();
						mjsonDados = new JSONObject();
						jsonData.put("DADOS", mjsonDados);
						parser.next();
					}
					if("LINKS".equals(parser.getName())){
						mjsonLinks = new JSONObject();
						mjsonDados.putOpt("LINKS", mjsonLinks);
						parser.next();
					}
					if("LINK".equals(parser.getName())){
						jsonLINK = new JSONObject();
						mjsonLinks.putOpt("LINK", jsonLINK);
						parser.next();
						insideLink = true;
					}
					// Reads each LINK child as name, text, end tag, which expects text-only
					// children.
					if (insideLink ) {
						String name = parser.getName();
						parser.next();
						String value = parser.getText();
						parser.next();
						jsonLINK.put(name, value);
					}
				}
				if(parser.getEventType() == XmlPullParser.END_TAG){
					// Leaving LINK stops field collection; a later LINK replaces the earlier one
					// under the same key.
					if(parser.getName().equals("LINK")) {
						parser.next();
						insideLink = false;
					}
				}
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			AppLogger.logDebug(TAG, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			AppLogger.logDebug(TAG, e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			AppLogger.logDebug(TAG, e.getMessage());
		}
		return jsonData;
	}

	@Override
	protected RetornoAsyncTask<DadosCartao> executeInBackground() {
		RetornoAsyncTask<DadosCartao> retorno = new RetornoAsyncTask<DadosCartao>();

		try {
			String dadosJSON = activity.postJSONNoCache(operacao,json);
			JSONObject dados = null ;

			// A null body returns null instead of a result object.
			if(dadosJSON == null){
				retorno = null;
			} else if(dadosJSON != null  && !"".equals(dadosJSON) && dadosJSON.contains("Código de acesso do iToken inválido.")){
				retorno.setMensagem("Código de acesso do iToken inválido.");
			} else if(dadosJSON != null  && !"".equals(dadosJSON) && dadosJSON.contains("Desbloqueie o seu iToken acessando sua conta pelo 30 horas Internet.")){
				retorno.setMensagem("Desbloqueie o seu iToken acessando sua conta pelo 30 horas Internet.");
			} else {
				// RESPOSTA anywhere selects the XML path; other bodies must be a JSON object.
				if(dadosJSON != null  && !"".equals(dadosJSON) && dadosJSON.contains("RESPOSTA")){
					dados = tranformaXmlEmJSON(dadosJSON);
				} else {
					dados = new JSONObject(dadosJSON);
				}
				if(dados != null && !dados.isNull("DADOS")){
					JSONObject json = new JSONObject(dados.getString("DADOS"));

					// ERRO is examined only when LINKS is present, so a reply with ERRO but no
					// LINKS yields neither a message nor success.
					if(!json.isNull("LINKS")){
						JSONObject mjsonLinks = new JSONObject(json.getString("LINKS"));
						if(!json.isNull("ERRO")){
							JSONObject jsonError = new JSONObject(json.getString("ERRO"));
							String mensagem = (!jsonError.isNull("@DESCRICAO")) ? jsonError.getString("@DESCRICAO") : "";
							retorno.setMensagem(mensagem);
						}else if(!mjsonLinks.isNull("LINK")){
							// LINK is re-parsed as an object; an array makes the constructor
							// throw, and the result stays unsuccessful.
							JSONObject mjsonLink = new JSONObject(mjsonLinks.getString("LINK"));
							DadosCartao data = new DadosCartao();
							// Each of the thirteen keys becomes "" when absent or JSON null.
							data.getPropriedadesAdicionais().put("ACTION", (!mjsonLink.isNull("ACTION")) ? mjsonLink.getString("ACTION") : "");
							data.getPropriedadesAdicionais().put("ID", (!mjsonLink.isNull("ID")) ? mjsonLink.getString("ID") : "");
							data.getPropriedadesAdicionais().put("OP", (!mjsonLink.isNull("OP")) ? mjsonLink.getString("OP") : "");
							data.getPropriedadesAdicionais().put("RDI", (!mjsonLink.isNull("RDI")) ? mjsonLink.getString("RDI") : "");
							data.getPropriedadesAdicionais().put("FLAGTIPOFATURA", (!mjsonLink.isNull("FLAGTIPOFATURA")) ? mjsonLink.getString("FLAGTIPOFATURA") : "");
							data.getPropriedadesAdicionais().put("FLAGUTILIZASMS", (!mjsonLink.isNull("FLAGUTILIZASMS")) ? mjsonLink.getString("FLAGUTILIZASMS") : "");
							data.getPropriedadesAdicionais().put("DDDCELULAR", (!mjsonLink.isNull("DDDCELULAR")) ? mjsonLink.getString("DDDCELULAR") : "");
							data.getPropriedadesAdicionais().put("TELCELULAR", (!mjsonLink.isNull("TELCELULAR")) ? mjsonLink.getString("TELCELULAR") : "");
							data.getPropriedadesAdicionais().put("FLAGUTILIZAEMAIL", (!mjsonLink.isNull("FLAGUTILIZAEMAIL")) ? mjsonLink.getString("FLAGUTILIZAEMAIL") : "");
							data.getPropriedadesAdicionais().put("EMAIL", (!mjsonLink.isNull("EMAIL")) ? mjsonLink.getString("EMAIL") : "");
							data.getPropriedadesAdicionais().put("ID_SERV", (!mjsonLink.isNull("ID_SERV")) ? mjsonLink.getString("ID_SERV") : "");
							data.getPropriedadesAdicionais().put("VISIBILIDADE", (!mjsonLink.isNull("VISIBILIDADE")) ? mjsonLink.getString("VISIBILIDADE") : "");
							data.getPropriedadesAdicionais().put("SENHA", (!mjsonLink.isNull("SENHA")) ? mjsonLink.getString("SENHA") : "");
							// Success is set only after every key has been copied.
							retorno.setRetorno(data);
							retorno.setSucesso(true);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged, and the result is returned as it stood.
			ErrorLogger.log("Erro em alteração eletrônica da fatura digital", e);
		}
		return retorno;
	}

	/**
	 * Método para setar os parâmetros para chamada do serviço AlteracaoEletronicaFaturaDigital
	 */
	public void setParams(String id, String op){
		// Sets the service URL globally before the request.
		Configuration.setServer(AppConfig.getServiceUrl());
		String deviceID = Utilities.getDeviceID(context.getApplicationContext());
		userID = LoginActivity.getFinalCartaoLogado();
		// Every value is quoted by valorJson; isteste is always "false".
		json = "{\"deviceId\":" + valorJson(deviceID) + ",\"userId\":" + valorJson(userID)
				+ ",\"OP\":" + valorJson(op)
				+ ",\"ID\":" + valorJson(id)
				+ ",\"isteste\":\"false\",\"pSv\":" + valorJson(AppConfig.getEmptyString()) + "}";
	}

	/**
	 * A null argument becomes the quoted string "null"; quote escapes quotes and backslashes.
	 */
	private static String valorJson(String valor) {
		return JSONObject.quote(String.valueOf(valor));
	}

}
