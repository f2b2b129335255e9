/*
 * Models one credit card and parses a list of cards from a JSON response. getListaCartoes(json,
 * context) reads each entry of the cartoes array through the private extract helpers. It builds a
 * CardModel with a derived last-four digits, image URL and color gradient, and gives only the
 * first card its due day and best purchase day through getDatas. The other getListaCartoes
 * overload runs getDatas on a later response and writes the two days into an existing list entry.
 * equals and hashCode use idCartao alone. The nested CorModel and GradienteCartaoModel hold the
 * RGB colors of a card's gradient.
 */
package com.norlevik.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardModel implements Serializable, Cloneable {

	private static final String TAG = CardModel.class.getSimpleName();

	private static final long serialVersionUID = 1L;

	public static final String VISA = "VISA";
	public static final String MASTERCARD = "MASTERCARD";

	private static final String CARTOES = "cartoes";
	private static final String NUMERO_CARTAO = "numero_cartao";
	private static final String NOME_CARTAO = "nome_cartao";
	private static final String ID_CARTAO = "id_cartao";
	private static final String CODIGO_PRODUTO = "codigo_produto";
	private static final String NOME_CLIENTE = "nome_cliente";
	private static final String FATURAS = "faturas";
	private static final String PROXIMA = "proxima";
	private static final String DN = "dn";
	private static final String BANDEIRA_CARTAO = "bandeira_cartao";
	private static final String GRADIENTE_CARTAO = "gradiente_cartao";
	private static final String FATURA_RESUMO = "fatura_resumo";
	private static final String FATURA_ABERTA_RESUMO = "fatura_aberta_resumo";
	private static final String DATA_MELHOR_COMPRA = "data_melhor_compra";
	private static final String DATA_VENCIMENTO = "data_vencimento";

	@SerializedName("numero_cartao")
	private String numeroCartao;

	@SerializedName("nome_cartao")
	private String nomeCartao;

	@SerializedName("id_cartao")
	private String idCartao;

	@SerializedName("id_cartao_titular")
	private String idCartaoTitular;

	@SerializedName("codigo_produto")
	private String codigoProduto;

	@SerializedName("nome_cliente")
	private String nomeCliente;

	@SerializedName("finalCard")
	private String finalCard;

	@SerializedName("url_imagem")
	private String urlImagem;

	@SerializedName("dn")
	private String dnCard;

	@SerializedName("bandeira_cartao")
	private String bandeiraCartao;

	@SerializedName("gradiente_cartao")
	private GradienteCartaoModel gradienteCartao;

	@SerializedName("dia_vencimento")
	private String diaVencimento;

	@SerializedName("melhor_data_compra")
	private String melhorDataCompra;

	@SerializedName("nome_titular")
	private String nomeTitular;

	@SerializedName("nome_programa_recompensas")
	private String nomeProgramaRecompensas;

	@SerializedName("indicador_alertas")
	private String indicadorAlertas;

	@SerializedName("valor_anuidade")
	private double valorAnuidade;

	@SerializedName("tarifa_alertas")
	private String tarifaAlertas;

	@SerializedName("url")
	private String url;

	/**
	 * The parsing code in this class never sets check and position; callers set them through the
	 * setters.
	 */
	@SerializedName("check")
	private boolean check;

	@SerializedName("position")
	private int position;

	public CardModel() {
		super();
	}

	public CardModel(String numeroCartao, String nomeCartao, String idCartao, String codigoProduto,
					 String nomeCliente, String finalCard, String urlImagem, String dnCard, String bandeiraCartao,
					 GradienteCartaoModel gradienteCartao) {
		super();
		this.numeroCartao = numeroCartao;
		this.nomeCartao = nomeCartao;
		this.idCartao = idCartao;
		this.codigoProduto = codigoProduto;
		this.nomeCliente = nomeCliente;
		this.finalCard = finalCard;
		this.urlImagem = urlImagem;
		this.dnCard = dnCard;
		this.bandeiraCartao = bandeiraCartao;
		this.gradienteCartao = gradienteCartao;
	}

	/**
	 * Returns the last two characters, so a YYYYMMDD string yields its day: for an 8-character
	 * input, that is characters 7 and 8. A null input throws NullPointerException and an input
	 * shorter than two characters throws StringIndexOutOfBoundsException. Both are caught, and
	 * "--" is returned.
	 */
	public static String extractDaysYYYYMMDD(String data) {

		String num = "--";

		try {
			num = data.substring(data.length() - 2);
		} catch (Exception e) {
		}
		return num;
	}

	/**
	 * Works the same way with four characters: a 16-digit number yields its last four digits. Null
	 * or a string under four characters yields "----".
	 */
	public static String extractFinalCardNumber(String numeroCartao) {

		String valor = "----";

		try {
			valor = numeroCartao.substring(numeroCartao.length() - 4);
		} catch (Exception e) {
		}
		return valor;
	}

	/**
	 * Parses the gradient under key with Gson and keeps it only if it holds exactly two colors. A
	 * missing key, a wrong count or a logged parse error all fall back to
	 * Utils.generateDefaultGradienteCartao. The JSON value is used only when it has exactly two
	 * entries.
	 */
	private static GradienteCartaoModel extractGradienteCartao(Context context, Gson gson, JSONObject cartaoJson, String key) {

		GradienteCartaoModel gradienteCartao = null;

		if (cartaoJson.has(key)) {
			try {
				// get(key).toString() turns the org.json value back into JSON text so that Gson
				// can map it onto the list of CorModel.
				gradienteCartao = gson.fromJson(cartaoJson.get(key).toString(), GradienteCartaoModel.class);
				if (gradienteCartao != null && gradienteCartao.size() != 2) {
					gradienteCartao = null;
				}
			} catch (JsonSyntaxException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}

		if (gradienteCartao == null) {
			gradienteCartao = Utils.generateDefaultGradienteCartao(context);
		}

		return gradienteCartao;
	}

	/**
	 * Returns the field as a string, or "" when the key is absent or getString fails, so a missing
	 * field becomes an empty string.
	 */
	private static String extractString(JSONObject cartaoJson,
										String campo) {

		String valor = "";

		if (cartaoJson.has(campo)) {
			try {
				valor = cartaoJson.getString(campo);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}

		return valor;
	}

	/**
	 * Joins a fixed base, AppConfig.pathPrefix, the dn value and the suffix _000.jpg. An empty dn
	 * still gives a URL, with _000.jpg directly after the prefix.
	 */
	private static String extractUrlImage(String dn) {

		String IMG_URL = "https://cards.example/imagens/" + AppConfig.pathPrefix + dn + "_000.jpg";
		Log.d(TAG, "IMG_URL: " + IMG_URL);

		return IMG_URL;
	}

	/**
	 * Reads from the whole response, not from one card. Index 0 is the due day from
	 * fatura_resumo.fatura_aberta_resumo.data_vencimento, and index 1 is the best purchase day
	 * from data_melhor_compra.data_melhor_compra. Each value is cut to its last two characters.
	 * Any JSONException, such as a missing fatura_resumo, is logged as a warning and the method
	 * returns null, which callers treat as no dates.
	 */
	private static String[] getDatas(JSONObject jsonObject) {

		String[] datas = new String[2];

		try {
			if (jsonObject.getJSONObject(FATURA_RESUMO) != null) {
				JSONObject fatura_aberta_resumo = jsonObject.getJSONObject(FATURA_RESUMO).getJSONObject(
						FATURA_ABERTA_RESUMO);

				String dataMelhorCompra = null;

				// isNull is true for a missing key and for a JSON null. In either case
				// dataMelhorCompra stays null and extractDaysYYYYMMDD turns it into "--".
				if (!jsonObject.isNull(DATA_MELHOR_COMPRA)) {
					dataMelhorCompra = jsonObject.getJSONObject(DATA_MELHOR_COMPRA).getString(DATA_MELHOR_COMPRA);
				}

				dataMelhorCompra = extractDaysYYYYMMDD(dataMelhorCompra);

				// getString throws if the open summary lacks data_vencimento, which ends the
				// method with null. The fallback check below looks up faturas.proxima only when
				// this value is empty, because && stops early.
				String _dataVencimento = fatura_aberta_resumo.getString(DATA_VENCIMENTO);

				// falls back to the next invoice's due date when the open one has none
				if (TextUtils.isEmpty(_dataVencimento)
						&& !TextUtils.isEmpty(jsonObject.getJSONObject(FATURAS)
						.getJSONObject(PROXIMA).getString(DATA_VENCIMENTO))) {
					_dataVencimento = jsonObject
							.getJSONObject(FATURAS).getJSONObject(PROXIMA)
							.getString(DATA_VENCIMENTO);
				}

				_dataVencimento = extractDaysYYYYMMDD(_dataVencimento);

				datas[0] = _dataVencimento;
				datas[1] = dataMelhorCompra;

				return datas;
			}

			return null;

		} catch (JSONException e) {
			Log.w(TAG, e.getMessage(), e);
			return null;
		}

	}

	/**
	 * Updates the card at position in place from a new response and returns the same list
	 * instance. On a parse error, or when getDatas gives null, the list comes back unchanged.
	 * position must be a valid index of listaCartoes.
	 */
	public static ArrayList<CardModel> getListaCartoes(String jsonCartoes, int position,
													   ArrayList<CardModel> listaCartoes) {

		try {

			JSONObject jsonObject = new JSONObject(jsonCartoes);
			String[] datas = getDatas(jsonObject);

			if (datas != null) {
				listaCartoes.get(position).setDiaVencimento(datas[0]);
				listaCartoes.get(position).setMelhorDataCompra(datas[1]);
			}

		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		return listaCartoes;
	}

	/**
	 * Builds a new list from the cartoes array, in order, with one CardModel per entry. A
	 * JSONException, such as a missing cartoes key or a bad entry, is logged and the cards added
	 * before it are returned. The list can be empty or partial but is never null.
	 */
	public static ArrayList<CardModel> getListaCartoes(String json, Context context) {

		ArrayList<CardModel> listaCartoes = new ArrayList<CardModel>();

		// All entries share this one Gson for their gradient parsing.
		Gson gson = Utils.buildGson();

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray(CARTOES);

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject cartaoJson = jsonArray.getJSONObject(i);

				String numeroCartao = extractString(cartaoJson, NUMERO_CARTAO);
				String nomeCartao = extractString(cartaoJson, NOME_CARTAO);
				String idCartao = extractString(cartaoJson, ID_CARTAO);
				String codigoProduto = extractString(cartaoJson, CODIGO_PRODUTO);
				String nomeCliente = extractString(cartaoJson, NOME_CLIENTE);
				// finalCard is derived from the number, so an entry without numero_cartao gets ""
				// and then "----".
				String finalCard = extractFinalCardNumber(numeroCartao);

				String dn = extractString(cartaoJson, DN);
				String urlImage = extractUrlImage(dn);

				String bandeiraCartao = extractString(cartaoJson, BANDEIRA_CARTAO);
				GradienteCartaoModel gradienteCartao = extractGradienteCartao(context, gson, cartaoJson, GRADIENTE_CARTAO);

				CardModel model = new CardModel(numeroCartao, nomeCartao, idCartao, codigoProduto,
						nomeCliente, finalCard, urlImage, dn, bandeiraCartao, gradienteCartao);

				// The dates sit at the top level of the response, not on each card, so only the
				// first card receives them. Later cards keep null for diaVencimento and
				// melhorDataCompra.
				if (i == 0) {

					String datas[] = getDatas(jsonObject);
					if (datas != null) {
						model.setDiaVencimento(datas[0]);
						model.setMelhorDataCompra(datas[1]);
					}

				}

				listaCartoes.add(model);
			}

		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		return listaCartoes;
	}

	/**
	 * Copies only the ten constructor fields. diaVencimento, melhorDataCompra, idCartaoTitular,
	 * the alert, fee, annuity and url fields, check and position start at their defaults.
	 * gradienteCartao is copied by reference, so the two cards share one list. super.clone() is
	 * not called.
	 */
	@Override
	public CardModel clone() {
		final CardModel cardModel = new CardModel(this.numeroCartao, this.nomeCartao, this.idCartao,
				this.codigoProduto, this.nomeCliente, this.finalCard, this.urlImagem, this.dnCard,
				this.bandeiraCartao, this.gradienteCartao);
		return cardModel;
	}

	/**
	 * Two cards are equal when their idCartao values match, and two null ids also count as equal.
	 * All other fields are ignored, which keeps equals consistent with hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CardModel other = (CardModel) obj;
		if (idCartao == null) {
			if (other.idCartao != null)
				return false;
		} else if (!idCartao.equals(other.idCartao))
			return false;
		return true;
	}

	public String getBandeiraCartao() {
		return bandeiraCartao;
	}

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public String getDiaVencimento() {
		return diaVencimento;
	}

	public String getDn() {
		return this.dnCard;
	}

	/**
	 * On the first call with finalCard null, computes the last four digits from numeroCartao and
	 * caches them. After setFinalCard(null), the next call computes them again.
	 */
	public String getFinalCard() {
		if (this.finalCard == null) {
			this.finalCard = extractFinalCardNumber(getNumeroCartao());
		}
		return this.finalCard;
	}

	public GradienteCartaoModel getGradienteCartao() {
		return gradienteCartao;
	}

	public String getIdCartao() {
		return this.idCartao;
	}

	public String getIdCartaoTitular() {
		return idCartaoTitular;
	}

	public String getIndicadorAlertas() {
		return indicadorAlertas;
	}

	public String getMelhorDataCompra() {
		return melhorDataCompra;
	}

	public String getNomeCartao() {
		return this.nomeCartao;
	}

	public String getNomeCliente() {
		return this.nomeCliente;
	}

	public String getNomeProgramaRecompensas() {
		return nomeProgramaRecompensas;
	}

	public String getNomeTitular() {
		return nomeTitular;
	}

	public String getNumeroCartao() {
		return this.numeroCartao;
	}

	public int getPosition() {
		return position;
	}

	public String getTarifaAlertas() {
		return tarifaAlertas;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlImagem() {
		return this.urlImagem;
	}

	public double getValorAnuidade() {
		return valorAnuidade;
	}

	/**
	 * Hashes idCartao only. The result is 31 + idCartao.hashCode(), or 31 when the id is null.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idCartao == null) ? 0 : idCartao.hashCode());
		return result;
	}

	public boolean isCheck() {
		return check;
	}

	public void setBandeiraCartao(String bandeiraCartao) {
		this.bandeiraCartao = bandeiraCartao;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public void setDiaVencimento(String diaVencimento) {
		this.diaVencimento = diaVencimento;
	}

	public void setFinalCard(String finalCard) {
		this.finalCard = finalCard;
	}

	public void setGradienteCartao(GradienteCartaoModel gradienteCartao) {
		this.gradienteCartao = gradienteCartao;
	}

	public void setIdCartao(String idCartao) {
		this.idCartao = idCartao;
	}

	public void setIdCartaoTitular(String idCartaoTitular) {
		this.idCartaoTitular = idCartaoTitular;
	}

	public void setIndicadorAlertas(String indicadorAlertas) {
		this.indicadorAlertas = indicadorAlertas;
	}

	public void setMelhorDataCompra(String melhorDataCompra) {
		this.melhorDataCompra = melhorDataCompra;
	}

	public void setNomeCartao(String nomeCartao) {
		this.nomeCartao = nomeCartao;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public void setNomeProgramaRecompensas(
			String nomeProgramaRecompensas) {
		this.nomeProgramaRecompensas = nomeProgramaRecompensas;
	}

	public void setNomeTitular(String nomeTitular) {
		this.nomeTitular = nomeTitular;
	}

	public void setNumeroCartao(String numeroCartao) {
		this.numeroCartao = numeroCartao;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setTarifaAlertas(String tarifaAlertas) {
		this.tarifaAlertas = tarifaAlertas;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlImagem(String urlImagem) {
		this.urlImagem = urlImagem;
	}

	public void setValorAnuidade(double valorAnuidade) {
		this.valorAnuidade = valorAnuidade;
	}

	@Override
	public String toString() {
		return "CardModel [numero_cartao=" + this.numeroCartao + ", id_cartao=" + this.idCartao
				+ ", indicador_alertas=" + indicadorAlertas + "]";
	}

	/**
	 * One RGB color with boxed components, so a JSON object missing a channel leaves that channel
	 * null instead of 0.
	 */
	public static class CorModel implements Serializable {

		private static final long serialVersionUID = 1L;

		private Integer red;
		private Integer green;
		private Integer blue;

		public CorModel() {
			super();
		}

		/**
		 * Splits an Android color int into its 8-bit channels and drops alpha. For example,
		 * 0xFF336699 gives red 51, green 102 and blue 153, and getColor rebuilds it as an opaque
		 * color.
		 */
		public CorModel(int color) {
			this.red = Color.red(color);
			this.green = Color.green(color);
			this.blue = Color.blue(color);
		}

		public Integer getBlue() {
			return blue;
		}

		/**
		 * Retorna a cor no sistema RGB.
		 *
		 * @return o valor da cor; caso algum componente seja nulo, retorna 0.
		 */
		public int getColor() {
			return (red != null && green != null && blue != null) ? Color.rgb(red, green, blue) : 0;
		}

		public Integer getGreen() {
			return green;
		}

		public Integer getRed() {
			return red;
		}

		public void setBlue(Integer blue) {
			this.blue = blue;
		}

		public void setGreen(Integer green) {
			this.green = green;
		}

		public void setRed(Integer red) {
			this.red = red;
		}

	}

	/**
	 * A color gradient stored as a list of CorModel, so Gson reads it from a JSON array. Index 0
	 * is the start color and index 1 is the end color.
	 */
	public static class GradienteCartaoModel extends ArrayList<CorModel> implements Serializable {

		private static final long serialVersionUID = 1L;

		public GradienteCartaoModel() {
			super();
		}

		public GradienteCartaoModel(int startColor, int endColor) {
			this();
			add(new CorModel(startColor));
			add(new CorModel(endColor));
		}

		/**
		 * Returns 0 when the list has fewer than two colors, and also when the end color has a
		 * null channel.
		 */
		public int getEndColor() {
			return size() >= 2 ? get(1).getColor() : 0;
		}

		/**
		 * Returns 0 for an empty list.
		 */
		public int getStartColor() {
			return size() >= 1 ? get(0).getColor() : 0;
		}

	}

}
