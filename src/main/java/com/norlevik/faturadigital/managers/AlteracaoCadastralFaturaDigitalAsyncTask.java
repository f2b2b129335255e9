/*
 * Sends the register-change request for the digital invoice through the hosting activity and turns
 * the reply into a DadosCartao whose additional-properties map holds a Link, an Endereco and four
 * string entries. setParams must run before the task executes, because it builds the JSON body
 * that executeInBackground posts. The reply is either JSON or, when it contains RESPOSTA, XML that
 * tranformaXmlEmJSON reshapes into the same DADOS/LINKS/LINK nesting. The LINK object then goes to
 * setJson, which runs the three parse methods on one shared DadosCartao. An ERRO description or
 * one of the two iToken texts reaches the caller as the result's message.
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
import com.norlevik.model.Endereco;
import com.norlevik.model.Link;
import com.norlevik.remote.async.AsyncRequestTask;
import com.norlevik.utils.RetornoAsyncTask;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Solicita a alteração cadastral da fatura digital e devolve o link, o endereço e as demais
 * propriedades retornadas pelo serviço
 *
 */
public class AlteracaoCadastralFaturaDigitalAsyncTask extends AsyncRequestTask<DadosCartao>{

	/**
	 * Request body built by setParams; it stays null until setParams is called.
	 */
	private String json;
	private FaturaDigitalActivity activity;
	private String deviceID;
	private String userID;
	/**
	 * Operation name sent with every post of this task.
	 */
	private final String operacao = "AlteracaoCadastralFaturaDigital";

	private static final String TAG = AlteracaoCadastralFaturaDigitalAsyncTask.class.getSimpleName();

	/**
	 * Construtor da classe
	 *
	 * @param context (contexto de execução)
	 */
	public AlteracaoCadastralFaturaDigitalAsyncTask(Context context) {
		super(context);
		// The base class keeps the same object as context; the cast lets postJSONNoCache be
		// called, and any other Context type throws ClassCastException here.
		activity = (FaturaDigitalActivity) context;
	}

	/**
	 * Método para fazer o parse do endereço e guardá-lo nas propriedades adicionais do cartão
	 */
	private void parseEndereco(JSONObject jsonEndereco, DadosCartao dadosCartao) throws JSONException {

		// Each key that is missing or JSON null becomes "", so Endereco never gets a null field.
		// The same LINK object is passed here as to parseLink, so the address keys sit beside the
		// link keys.
		String endereco = (!jsonEndereco.isNull("ENDERECO")) ? jsonEndereco.getString("ENDERECO") : "";
		String numero = (!jsonEndereco.isNull("NUMERO")) ? jsonEndereco.getString("NUMERO") : "";
		String complemento = (!jsonEndereco.isNull("COMPLEMENTO")) ? jsonEndereco.getString("COMPLEMENTO") : "";
		String bairro = (!jsonEndereco.isNull("BAIRRO")) ? jsonEndereco.getString("BAIRRO") : "";
		String cep = (!jsonEndereco.isNull("CEP")) ? jsonEndereco.getString("CEP") : "";
		String cidade = (!jsonEndereco.isNull("CIDADE")) ? jsonEndereco.getString("CIDADE") : "";
		String uf = (!jsonEndereco.isNull("UF")) ? jsonEndereco.getString("UF") : "";
		// The constructor order differs from the read order: complemento goes fifth, after cidade.
		Endereco itemEndereco = new Endereco(endereco, numero, bairro, cidade, complemento, cep, uf);
		dadosCartao.getPropriedadesAdicionais().put("Endereco", itemEndereco);
	}

	/**
	 * Método para fazer o parse do link e guardá-lo nas propriedades adicionais do cartão
	 */
	private void parseLink(JSONObject jsonLink, DadosCartao dadosCartao) throws JSONException {
		// Link fields come from top-level keys of the LINK object, with "" for absent or null
		// keys.
		String action = (!jsonLink.isNull("ACTION")) ? jsonLink.getString("ACTION") : "";
		String id = (!jsonLink.isNull("ID")) ? jsonLink.getString("ID") : "";
		String op = (!jsonLink.isNull("OP")) ? jsonLink.getString("OP") : "";
		String id_serv = (!jsonLink.isNull("ID_SERV")) ? jsonLink.getString("ID_SERV") : "";
		String visibilidade = (!jsonLink.isNull("VISIBILIDADE")) ? jsonLink.getString("VISIBILIDADE") : "";
		Link link = new Link(action, id, op, id_serv, visibilidade);
		dadosCartao.getPropriedadesAdicionais().put("LINK", link);
	}

	/**
	 * Método para fazer o parse da mensagem, RDI, flag de fatura eletrônica e senha
	 *
	 * @throws JSONException
	 */
	private void parseOutrasPropriedades(JSONObject jsonLink, DadosCartao dadosCartao) throws JSONException {
		String mensagem = (!jsonLink.isNull("MENSAGEM")) ? jsonLink.getString("MENSAGEM") : "";
		String rdi = (!jsonLink.isNull("RDI")) ? jsonLink.getString("RDI") : "";
		String flagFaturaEletronica = (!jsonLink.isNull("FLAGFATURAELETRONICA")) ? jsonLink.getString("FLAGFATURAELETRONICA") : "";
		String senha = (!jsonLink.isNull("SENHA")) ? jsonLink.getString("SENHA") : "";

		// These four are stored as plain strings under their own key names, while the address and
		// link are stored as objects.
		dadosCartao.getPropriedadesAdicionais().put("RDI", rdi);
		dadosCartao.getPropriedadesAdicionais().put("MENSAGEM", mensagem);
		dadosCartao.getPropriedadesAdicionais().put("FLAGFATURAELETRONICA", flagFaturaEletronica);
		dadosCartao.getPropriedadesAdicionais().put("SENHA", senha);

	}

	/**
	 * Método chamado após o término da requisição para setar o Json
	 *
	 * @param jsonLink (Json de Links setado)
	 */
	private void setJson(JSONObject jsonLink, RetornoAsyncTask<DadosCartao> retorno){
		try{
			DadosCartao dadosCartao = new DadosCartao();

			// All three parsers write into the same map. Success is flagged only after all three
			// finish; a JSONException leaves the result without payload or success and is only
			// logged.
			parseLink(jsonLink, dadosCartao);
			parseEndereco(jsonLink, dadosCartao);
			parseOutrasPropriedades(jsonLink, dadosCartao);
			retorno.setRetorno(dadosCartao);
			retorno.setSucesso(true);

		} catch (JSONException e) {
			e.printStackTrace();
			AppLogger.logError(TAG, e.getMessage());
		}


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
			// The reply is trimmed so that whitespace around the document is not fed to the
			// parser.
			parser.setInput(new StringReader(dataXML.trim()));
			boolean insideLink = false;
			JSONObject jsonDados = null;
			JSONObject jsonLinks = null;
			JSONObject jsonLink = null;
			// Example:
			// <RESPOSTA><DADOS><LINKS><LINK><ACTION>x</ACTION><ID>y</ID></LINK></LINKS></DADOS></RESPOSTA>
			// yields {"DADOS":{"LINKS":{"LINK":{"ACTION":"x","ID":"y"}}}}; RESPOSTA itself matches
			// no check and is skipped.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if(parser.getEventType() == XmlPullParser.START_TAG){
					// Each extra next() below moves to the following tag so the next check runs in
					// the same pass, which relies on DADOS, LINKS, LINK and the first child being
					// directly consecutive start tags.
					if("DADOS".equals(parser.getName())){
						jsonData = new JSONObject();
						jsonDados = new JSONObject();
						jsonData.put("DADOS", jsonDados);
						parser.next();
					}
					if("LINKS".equals(parser.getName())){
						jsonLinks = new JSONObject();
						jsonDados.putOpt("LINKS", jsonLinks);
						parser.next();
					}
					if("LINK".equals(parser.getName())){
						jsonLink = new JSONObject();
						jsonLinks.putOpt("LINK", jsonLink);
						parser.next();
						insideLink = true;
					}
					// Each child of LINK is read as name, then text, then end tag, so every child
					// is expected to hold only text.
					if (insideLink ) {
						String name = parser.getName();
						parser.next();
						String value = parser.getText();
						parser.next();
						jsonLink.put(name, value);
					}
				}
				if(parser.getEventType() == XmlPullParser.END_TAG) {
					// Leaving LINK stops field collection; a later LINK gets the same key through
					// putOpt and replaces the earlier one.
					if(parser.getName().equals("LINK")) {
						parser.next();
						insideLink = false;
					}
				}
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	@Override
	protected RetornoAsyncTask<DadosCartao> executeInBackground() {
		RetornoAsyncTask<DadosCartao> retorno = new RetornoAsyncTask<DadosCartao>();

		try {
			// The reply comes back as the raw body string.
			String data = activity.postJSONNoCache(operacao,json);
			JSONObject dados = null ;

			// A null body makes the method return null itself rather than an unsuccessful result,
			// so callers must handle null.
			if(data == null){
				retorno = null;
			} else if(data != null  && !"".equals(data) && data.contains("Código de acesso do iToken inválido.")){
				retorno.setMensagem("Código de acesso do iToken inválido.");
			} else if(data != null  && !"".equals(data) && data.contains("Desbloqueie o seu iToken acessando sua conta pelo 30 horas Internet.")){
				retorno.setMensagem("Desbloqueie o seu iToken acessando sua conta pelo 30 horas Internet.");
			} else {
				// Any occurrence of RESPOSTA selects the XML path; otherwise the body must be a
				// JSON object, or the JSONException is caught below.
				if(data != null  && !"".equals(data) && data.contains("RESPOSTA")){
					dados = tranformaXmlEmJSON(data);
				} else {
					dados = new JSONObject(data);
				}
				if(dados != null && !dados.isNull("DADOS")){
					// getString yields the nested object as text, so re-parsing works whether
					// DADOS was an object or a string holding one.
					JSONObject json = new JSONObject(dados.getString("DADOS"));
					// ERRO and LINKS are checked independently, so a reply can set both a message
					// and data.
					if(!json.isNull("ERRO")){
						JSONObject jsonError = new JSONObject(json.getString("ERRO"));
						String mensagem = (!jsonError.isNull("@DESCRICAO")) ? jsonError.getString("@DESCRICAO") : "";
						retorno.setMensagem(mensagem);
					}
					if(!json.isNull("LINKS")){
						JSONObject links = new JSONObject(json.getString("LINKS"));
						// nextValue ensures LINK is a single object; an array of links is skipped
						// and the result stays unsuccessful.
						if(!links.isNull("LINK") && new JSONTokener(links.getString("LINK")).nextValue() instanceof JSONObject){
							JSONObject jsonLinks = new JSONObject(links.getString("LINK"));
							setJson(jsonLinks, retorno);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged and the result is returned in whatever state it reached.
			ErrorLogger.log("Erro em alteração cadastral da fatura digital", e);
		}
		return retorno;
	}

	/**
	 * Método para setar os parâmetros para chamada do serviço AlteracaoCadastralFaturaDigital
	 */
	public void setParams(String id, String op){
		// Sets the service URL globally before the request is built.
		Configuration.setServer(AppConfig.getServiceUrl());
		deviceID = Utilities.getDeviceID(context.getApplicationContext());
		userID = LoginActivity.getFinalCartaoLogado();
		// Every value goes through valorJson; isteste is always "false".
		json = "{\"deviceId\":" + valorJson(deviceID) + ",\"userId\":" + valorJson(userID)
		+ ",\"OP\":" + valorJson(op)
		+ ",\"ID\":" + valorJson(id)
		+ ",\"isteste\":\"false\",\"pSv\":" + valorJson(AppConfig.getEmptyString()) + "}";
	}

	/**
	 * String.valueOf turns null into "null", so a null argument is sent as the string "null";
	 * quote escapes quotes and backslashes, e.g. a"b becomes "a\"b".
	 */
	private static String valorJson(String valor) {
		return JSONObject.quote(String.valueOf(valor));
	}

}
