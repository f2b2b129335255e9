/*
 * Records the outcome of one backend API call: the API name, a numeric response code and a text
 * body. The nested deserializer builds it from JSON. It fills each field only when its key is
 * present, turns JSON null into "" or 0, and accepts the body either as a plain value or as an
 * object carrying the text under "mensagem". StatusModel scans lists of these and compares the
 * code with CODIGO_RESPOSTA_SUCESSO.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.reflect.Type;

public class MensagensModel implements Serializable{

	/**
	 * Names expected in the "api" field. StatusModel.isServiceSuccess takes one of these and
	 * matches it against getApi.
	 */
	public static final String API_DATA_MELHOR_COMPRA = "data_melhor_compra";
	public static final String API_FATURA_NORLEVIK = "fatura_norlevik";
	public static final String API_FATURA_RESUMO = "fatura_resumo";
	public static final String API_COMPRAS_PARCELADAS = "compras_parceladas";
	public static final String API_CARTOES = "cartoes";
	public static final String API_FATURAS_BOLETO = "faturas_boleto";
	public static final String API_HISTORICO_AUTORIZACAO = "historico_autorizacao";  
	public static final String API_LIMITES = "limites";
	public static final String API_PROGRAMA_PONTO = "programa_ponto";
	
	/**
	 * The code isServiceSuccess treats as success. These fields are static but not final, so
	 * reassigning one at runtime changes that check for every caller.
	 */
	public static int CODIGO_RESPOSTA_SUCESSO = 200;
	public static int CODIGO_RESPOSTA_FALHA = 422;
	
	private static final long serialVersionUID = 1L;
	
	private String api;
	private int codigo_resposta;
	private String corpo_resposta;

	public String getApi() {
		return api;
	}
	
	public int getCodigo_resposta() {
		return codigo_resposta;
	}

	public String getCorpo_resposta() {
		return corpo_resposta;
	}
	
	public void setApi(String api) {
		this.api = api;
	}
	
	public void setCodigo_resposta(int codigo_resposta) {
		this.codigo_resposta = codigo_resposta;
	}
	
	public void setCorpo_resposta(String corpo_resposta) {
		this.corpo_resposta = corpo_resposta;
	}
	
	/**
	 * Must be registered with Gson for MensagensModel to use these rules instead of plain field
	 * mapping.
	 */
	public static class MensagensModelJsonDeserializer implements JsonDeserializer<MensagensModel> {
		private static final String FIELD_MENSAGEM = "mensagem";
		private static final String FIELD_API = "api";
		private static final String FIELD_CODIGO_RESPOSTA = "codigo_resposta";
		private static final String FIELD_CORPO_RESPOSTA = "corpo_resposta";
		
		/**
		 * Returns "" for JSON null and trims surrounding whitespace otherwise, so " limites "
		 * still matches API_LIMITES.
		 */
		private static String getAsString(JsonElement element) {
			return element.isJsonNull() ? "" : element.getAsString().trim();
		}
		
		/**
		 * JSON null becomes 0, a code that matches neither success nor failure constant.
		 */
		private static int getAsInt(JsonElement element) {
			return element.isJsonNull() ? 0 : element.getAsInt();
		}

		@Override
		public MensagensModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			// Stays null when the element is not a JSON object, for example an array, primitive or
			// JSON null, so callers may receive null.
			MensagensModel mensagens = null;
			if (json.isJsonObject()) {
				JsonObject jsonObject = json.getAsJsonObject();
				mensagens = new MensagensModel();
				// A missing key leaves api null, not "", because the setter is never called.
				if (jsonObject.has(FIELD_API)) {
					mensagens.setApi(getAsString(jsonObject.get(FIELD_API)));
				}
				
				if (jsonObject.has(FIELD_CODIGO_RESPOSTA)) {
					mensagens.setCodigo_resposta(getAsInt(jsonObject.get(FIELD_CODIGO_RESPOSTA)));
				}
				if (jsonObject.has(FIELD_CORPO_RESPOSTA)) {
					JsonElement jsonElement = jsonObject.get(FIELD_CORPO_RESPOSTA);
					// Arrays are ignored here, leaving corpo_resposta null.
					if (jsonElement.isJsonPrimitive()) {
						mensagens.setCorpo_resposta(getAsString(jsonElement));
					} else if (jsonElement.isJsonObject()) {
						// the body may come as an object holding the text under "mensagem"
						jsonObject = jsonElement.getAsJsonObject();
						// A body object without "mensagem" leaves corpo_resposta null.
						if (jsonObject.has(FIELD_MENSAGEM)) {
							mensagens.setCorpo_resposta(getAsString(jsonObject.get(FIELD_MENSAGEM)));
						}
					}
					
				}
			}
			return mensagens;
		}
	}
	
}
