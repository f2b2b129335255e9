/*
 * Sends requests to the service backend through CryptoHandler and returns the raw response text,
 * in some variants through Cache. The ID/OP variants put id, op and any extra values into a sorted
 * map, flatten it into a query string that starts with ID and OP, and wrap that with the device id
 * and logged card id as a JSON string. They then post it through the "UniversalDirect" service
 * after marking the session call. A response containing "Finalizada" means an ended session:
 * isSessionFailed returns true for it, and the post methods throw a bare Exception without
 * caching. The JSON variants post the caller's JSON to the named service and rethrow checked
 * failures without declaring them.
 */
package com.norlevik.helpers;

import android.content.Context;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.Configuration;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.activity.IntroActivity;
import com.norlevik.activity.LoginActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.Cache;
import com.norlevik.utils.FaceliftException;
import com.norlevik.utils.JSONObjectUtil;
import com.norlevik.utils.StringUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class Http {

	private static final String TAG = Http.class.getSimpleName();
	
	/**
	 * Maps a screen class name to an operation code, for example "ConsultaLimiteActivity" to
	 * "0202A". Any other name gives the empty string, which callers still send as codOperacao.
	 */
	private static String getCodOperacao(String className) {
		String codOperacao = "";
		if (StringUtils.equals("MeuCartaoActivity", className)) {
			codOperacao = "0200A";
		} else if (StringUtils.equals("ConsultaLimiteActivity", className)) {
			codOperacao = "0202A";
		} else if (StringUtils.equals("MelhorDataCompraActivity", className)) {
			codOperacao = "0201A";
		}
		return codOperacao;
	}

	/**
	 * Builds the request body from the device id, the logged card id and the query string passed
	 * as pStr. Only the Hipercard flavour goes through JSONObjectUtil; the other two branches fill
	 * the same format template.
	 */
	private static String getJsonTransacao2(String ID_OP_OUT, Context context) {
		String userId = LoginActivity.getFinalCartaoLogado();
		String deviceId = Utilities.getDeviceID(context);
		return ApplicationGeral.getInstance().isHipercard() ? 
			new JSONObjectUtil().JSONObject(deviceId, userId, ID_OP_OUT, AppConfig.getEmptyString(), AppConfig.getNsaCode()) 
		: ApplicationGeral.getInstance().isNorlevik() ? 
			String.format(
				"{ \"deviceId\":\"%s\", \"userId\":\"%s\", \"pStr\":\"%s\", \"pSv\":\"%s\", \"infoAplicativo\":\"%s\" }", 
				deviceId, userId, ID_OP_OUT, AppConfig.getEmptyString(), AppConfig.getNsaCode()) 
		: 	String.format(
				"{ \"deviceId\":\"%s\", \"userId\":\"%s\", \"pStr\":\"%s\", \"pSv\":\"%s\", \"infoAplicativo\":\"%s\" }", 
				deviceId, userId, ID_OP_OUT, AppConfig.getEmptyString(), AppConfig.getNsaCode());
	}

	/**
	 * Flattens the map into "ID=..&OP=.." followed by the other entries in the map's iteration
	 * order. A TreeMap gives sorted key order, so {id=5, op=2, param1=x} becomes
	 * "ID=5&OP=2&param1=x". Upper-case keys are tried first, and only the key actually read is
	 * skipped in the loop.
	 */
	private static String getJsonTransacao2(Map<String, String> parametres, Context context) throws Exception {
		StringBuffer buffer = new StringBuffer();

		String idKey = "ID";
		String id = parametres.get(idKey);
		if (id == null) {
			id = parametres.get(idKey = "id");
		}
		
		String opKey = "OP";
		String op = parametres.get(opKey);
		if (op == null) {
			op = parametres.get(opKey = "op");
		}
		
		// isSessionFailed catches this and posts an empty body; the post methods let it propagate.
		if (op == null || id == null) {
			throw new Exception("Missing ID or OP value in parameters.");
		}
		
		buffer.append("ID=").append(id);
		buffer.append("&OP=").append(op);

		for (String key : parametres.keySet()) {
			if (!idKey.equals(key) && !opKey.equals(key)) {
				buffer.append("&").append(key).append("=").append(parametres.get(key));
			}
		}

		return getJsonTransacao2(buffer.toString(), context);
	}

	/**
	 * Returns the response unchanged; every ID/OP path passes its result through here before the
	 * "Finalizada" check.
	 */
	private static final String handleResponse(String response) {
		return response;
	}

	/**
	 * Returns true only when the response contains "Finalizada". An IOException or any other
	 * failure is logged and gives false.
	 */
	public static boolean isSessionFailed(String service, String id, String op) {
		String userAgent = AppConfig.getUserAgent();
		String myKey = LoginActivity.getFinalCartaoLogado();

		Map<String, String> parameters = new TreeMap<String, String>();
		parameters.put("id", id);
		parameters.put("op", op);
		String json = "";
		try {
			json = getJsonTransacao2(parameters, IntroActivity.context);
		} catch (Exception e) {
			// segue com o json vazio
		}
		// Marks the session call before the request is built, in the same order as the post
		// methods.
		ApplicationGeral.serviceSessionCalled();
		RequestProperties rp = new RequestProperties(json, "UniversalDirect", userAgent);
		CryptoHandler k = new CryptoHandler(rp, myKey, "icidop");
		String result = null;
		try {
			result = k.getData();
			result = handleResponse(result);
		} catch (IOException e) {
			AppLogger.log(TAG, e.getMessage(), e);
			result = null;
		} catch (Exception e) {
			ErrorLogger.log("Erro ao verificar expiração de sessão", e);
			result = null;
		}
		return result != null && result.contains("Finalizada");
	}

	/**
	 * Returns the cached response for the same service, id, op and card id if there is one;
	 * otherwise it posts and caches the result. nomeTela only adds codOperacao and is not part of the
	 * cache key.
	 */
	public static String postIDOPCached(String service, String id, String op, final String cartaoId, String nomeTela) throws Exception {
		
		// A null value means a cache miss; only then is a request made.
		String result = Cache.get(service, id, op, cartaoId);
		
		if(result == null) {
			String userAgent = AppConfig.getUserAgent();
			String myKey = LoginActivity.getFinalCartaoLogado();
			Map<String, String> parameters = new TreeMap<String, String>();
			parameters.put("id", id);
			parameters.put("op", op);
			if(cartaoId != null) {
				parameters.put("cartaoId", cartaoId);
			}
			// codOperacao is added only for a non-empty screen name, so requests without one omit
			// the key.
			if(StringUtils.isNotEmpty(nomeTela)){
				parameters.put("codOperacao", getCodOperacao(nomeTela));
			}
			String json = getJsonTransacao2(parameters, IntroActivity.context);
	
			Configuration.setServer(AppConfig.getServiceUrl());
			ApplicationGeral.serviceSessionCalled();
			RequestProperties rp = new RequestProperties(json, "UniversalDirect", userAgent);
			CryptoHandler k = new CryptoHandler(rp, myKey, "icidop");
			result = k.getData();
	
			result = handleResponse(result);
			// Throws before Cache.put, so an ended-session response is never cached and the next
			// call asks the server again.
			if (result != null && result.contains("Finalizada")) {
				throw new Exception();
			}
			Cache.put(result, service, id, op, cartaoId);
		}
		return result;
	}

	/**
	 * Works like the card-id variant, but each extra value becomes param1, param2 and so on, and
	 * the whole array is part of the cache key.
	 */
	public static String postIDOPCached(final String service, final String id,
			final String op, final String[] paramValues) throws Exception {
		
		String result = Cache.get(service, id, op, paramValues);
		
		if(result == null) {
			String userAgent = AppConfig.getUserAgent();
			String myKey = LoginActivity.getFinalCartaoLogado();
			Map<String,String> parameters = new TreeMap<String, String>();
			parameters.put("id", id);
			parameters.put("op", op);
			if(paramValues != null) {
				for(int i = 0; i < paramValues.length; i++) {
					// With a TreeMap the keys sort as text: for twelve values the query string
					// orders param1, param10, param11, param12, param2 and so on.
					parameters.put("param"+(i+1), paramValues[i]);
				}
			}
			String json = getJsonTransacao2(parameters, IntroActivity.context);
		
			Configuration.setServer(AppConfig.getServiceUrl());
			ApplicationGeral.serviceSessionCalled();
			RequestProperties rp = new RequestProperties(json, "UniversalDirect", userAgent);
			CryptoHandler k = new CryptoHandler(rp, myKey, "icidop");
			result = k.getData();
			result = handleResponse(result);
			if(result != null && result.contains("Finalizada")) {
				throw new Exception();
			} 
			Cache.put(result, service, id, op, paramValues);
		}		
		return result;
	}

	/**
	 * Builds the same request as the cached card-id variant but always posts, and never reads or
	 * writes Cache.
	 */
	public static String postIDOPNoCache(String service, String id, String op, final String cartaoId, String nomeTela) throws Exception {
		
		String result = null;
		String userAgent = AppConfig.getUserAgent();
		String myKey = LoginActivity.getFinalCartaoLogado();
		Map<String, String> parameters = new TreeMap<String, String>();
		parameters.put("id", id);
		parameters.put("op", op);
		if(cartaoId != null) {
			parameters.put("cartaoId", cartaoId);
		}
		if(StringUtils.isNotEmpty(nomeTela)){
			parameters.put("codOperacao", getCodOperacao(nomeTela));
		}
		String json = getJsonTransacao2(parameters, IntroActivity.context);

		Configuration.setServer(AppConfig.getServiceUrl());
		ApplicationGeral.serviceSessionCalled();
		RequestProperties rp = new RequestProperties(json, "UniversalDirect", userAgent);
		CryptoHandler k = new CryptoHandler(rp, myKey, "icidop");
		result = k.getData();
		result = handleResponse(result);
		if (result != null && result.contains("Finalizada")) {
			throw new Exception();
		}
		return result;
	}

	/**
	 * Uncached form of the paramValues variant; the names param1, param2 and so on are assigned
	 * the same way.
	 */
	public static String postIDOPNoCache(final String service, final String id,
			final String op, final String[] paramValues) throws Exception {
		
		String result = null;
		String userAgent = AppConfig.getUserAgent();
		String myKey = LoginActivity.getFinalCartaoLogado();
		Map<String,String> parameters = new TreeMap<String, String>();
		parameters.put("id", id);
		parameters.put("op", op);
		if(paramValues != null) {
			for(int i = 0; i < paramValues.length; i++) {
				parameters.put("param"+(i+1), paramValues[i]);
			}
		}
		String json = getJsonTransacao2(parameters, IntroActivity.context);

		Configuration.setServer(AppConfig.getServiceUrl());
		ApplicationGeral.serviceSessionCalled();
		RequestProperties rp = new RequestProperties(json, "UniversalDirect", userAgent);
		CryptoHandler k = new CryptoHandler(rp, myKey, "icidop");
		result = k.getData();
		result = handleResponse(result);
		if(result != null && result.contains("Finalizada")) {
			throw new Exception();
		} 		
		return result;
	}

	/**
	 * On a miss, posts the JSON as given, using the service name both for RequestProperties and as
	 * CryptoHandler's third argument.
	 */
	public static String postJSONCached(final String service, final String json) {
		try {
			String result = Cache.get(service, json);

			if (result == null) {
				Configuration.setServer(AppConfig.getServiceUrl());
				String userAgent = AppConfig.getUserAgent();
				String myKey = LoginActivity.getFinalCartaoLogado();
				ApplicationGeral.serviceSessionCalled();
				RequestProperties rp = new RequestProperties(json, service, userAgent);
				CryptoHandler k = new CryptoHandler(rp, myKey, service);
				// An IOException passes through unchanged and any other Exception is wrapped in
				// FaceliftException; the outer catch then rethrows either one unchecked.
				try {
					result = k.getData();
				} catch (IOException IOE) {
					throw IOE;
				} catch (Exception e) {
					throw new FaceliftException(e);
				}
			}
			return result;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Always posts; the request is built the same way as in postJSONCached on a miss.
	 */
	public static String postJSONNoCache(final String service, final String json) {
		try {
			String result = null;
			Configuration.setServer(AppConfig.getServiceUrl());
			String userAgent = AppConfig.getUserAgent();
			String myKey = LoginActivity.getFinalCartaoLogado();
			ApplicationGeral.serviceSessionCalled();
			RequestProperties rp = new RequestProperties(json, service, userAgent);
			CryptoHandler k = new CryptoHandler(rp, myKey, service);
			try {
				result = k.getData();
			} catch (IOException IOE) {
				throw IOE;
			} catch (Exception e) {
				throw new FaceliftException(e);
			}
			return result;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// relança exceções checadas sem declará-las na assinatura
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
		// E is inferred as RuntimeException at each call site, so the cast is never checked and
		// the original throwable propagates unchanged. The method never returns; callers write
		// "throw sneakyThrow(t)" only so the compiler sees the method end.
		throw (E) throwable;
	}

}
