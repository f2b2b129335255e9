/*
 * Keeps the cards saved at login as one JSON list under a single SecurePreferences key, most
 * recently used first. Each change reads the whole list through getListCardsSaved, edits it in
 * memory, and writes it back with saveLista. Saving or choosing a card removes any entry with the
 * same card number and reinserts the card at index 0. The class also validates and splits typed
 * card numbers made of four space-separated groups. It fills card gradients from menu cards
 * matched by last digits, and getGradientDrawable uses those gradients with a default fallback.
 */
package com.norlevik.activity.login.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daldadex.logging.AppLogger;
import com.daldadex.securityi.SecurePreferences;
import com.norlevik.activity.login.model.CardLoginSaveModel;
import com.norlevik.cache.TimelineCacheStore;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.localnotification.utils.LocalNotificationUtils;
import com.norlevik.model.CardModel;
import com.norlevik.model.CardModel.GradienteCartaoModel;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoginUtils {
	private static final String TAG = LoginUtils.class.getSimpleName();
	/**
	 * Date pattern for the shared Gson, so saved dates are read back in this form;
	 * getListCardsSaved falls back to a default Gson when parsing fails.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	public static final String KEY_LISTA_CARTOES_SALVOS = "key_card_cartoes_salvos";

	private static Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

	private Context context;

	public LoginUtils(Context context) {
		this.context = context;
	}

	/**
	 * Example: saving A again on the list [B, A] gives [A, B] with the new A object. A model with
	 * a null card number never matches, so it is only prepended.
	 */
	private void addOrBringToTopOnListaCards(CardLoginSaveModel cardLoginSaveModel, List<CardLoginSaveModel> listaCartaoLogado) {
		int idxExistentItem = getExistentCardIndex(listaCartaoLogado, cardLoginSaveModel.getCardNumber());
		if (idxExistentItem != -1) {
			listaCartaoLogado.remove(idxExistentItem);
		}
		listaCartaoLogado.add(0, cardLoginSaveModel);
	}

	private int getExistentCardIndex(List<CardLoginSaveModel> listaCartaoLogado, String cardNumber) {
		if (cardNumber == null) {
			return -1;
		}
		for (int i = 0; i < listaCartaoLogado.size(); i++) {
			// Null entries and entries without a card number are skipped rather than matched.
			if (listaCartaoLogado.get(i) == null) {
				continue;
			}
			String curCardNumber = listaCartaoLogado.get(i).getCardNumber();
			if (curCardNumber == null) {
				continue;
			}
			if (cardNumber.equals(curCardNumber)) {
				return i;
			}
		}
		return -1;
	}
	
	public static Drawable getGradientDrawable(Context context,CardLoginSaveModel cardLoginModel){
		GradienteCartaoModel gradiente = cardLoginModel.getGradienteCartao();
		if (gradiente == null) {
			// With no stored gradient, the menu cached under this card's preferences key is parsed
			// into cards and the saved list is updated from them. When the card has a CPF, that
			// update also sets the gradient on this model.
			TimelineCacheStore cache = new TimelineCacheStore(context,cardLoginModel.getSecurePreferencesKey());
			String menuRaw = cache.getTimelineMenu();
			ArrayList<CardModel> lista = CardModel.getListaCartoes(menuRaw,context);
			new LoginUtils(context).updateSavedCardsGradient(cardLoginModel, lista);
			gradiente = cardLoginModel.getGradienteCartao();
		}
		
		// The gradient is still null when, for example, no menu card has the same last digits, so
		// a default gradient is generated.
		if(gradiente == null) gradiente = Utils.generateDefaultGradienteCartao(context);
		
		return Utils.getGradientBackground(gradiente.getStartColor(), gradiente.getEndColor());
	}

	public static ArrayList<CardLoginSaveModel> getListCardsSaved(Context context) {
		String json = SecurePreferences.get(context, KEY_LISTA_CARTOES_SALVOS);
		ArrayList<CardLoginSaveModel> list = null;
		if (StringUtils.isEmpty(json)) {
			list = new ArrayList<CardLoginSaveModel>();
		} else {
			try {
				list = gson.fromJson(json, new TypeToken<ArrayList<CardLoginSaveModel>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				AppLogger.error("ParseDate", "Parse exception", e);
				// Retries with a plain Gson that has no date pattern, for lists stored with a
				// different date form; if this second parse also fails, the exception propagates
				// to the caller.
				list = new Gson().fromJson(json, new TypeToken<ArrayList<CardLoginSaveModel>>() {
				}.getType());
			}
		}
		return list;
	}

	private void saveLista(ArrayList<CardLoginSaveModel> list) {
		JsonArray json = gson.toJsonTree(list, new TypeToken<ArrayList<CardLoginSaveModel>>() {
		}.getType()).getAsJsonArray();
		SecurePreferences.set(context, KEY_LISTA_CARTOES_SALVOS, json.toString());
	}
	
	private void updateCardGradient(CardLoginSaveModel cardLogin,List<CardModel> cardsMenu){
		if (cardLogin != null) {
			for (CardModel cardModel : cardsMenu) {
				// Matching uses the last digits only, and when several menu cards match, the last
				// one wins; getFinalCardNumber must be non-null.
				if (cardLogin.getFinalCardNumber().equals(cardModel.getFinalCard())) {
					cardLogin.setGradienteCartao(cardModel.getGradienteCartao());
				}
			}
		}
	}
	
	private void updateSavedCardsGradient(CardLoginSaveModel cardLoginAtual, String cpf, List<CardModel> cardsMenu) {
		String targetCPF = cpf;
		// A given card's CPF takes precedence over the cpf argument.
		if (cardLoginAtual!=null ){
			targetCPF = cardLoginAtual.getCpf();
		}
		
		if (targetCPF != null && cardsMenu != null) {
			ArrayList<CardLoginSaveModel> list = getListCardsSaved();
			// The passed card is updated even if it is not in the stored list; only stored entries
			// with the target CPF are rewritten and saved.
			updateCardGradient(cardLoginAtual, cardsMenu);
			
			for (CardLoginSaveModel cardLogin : list) {
				if (targetCPF.equals(cardLogin.getCpf())) {
					updateCardGradient(cardLogin, cardsMenu);
				}
			}
			saveLista(list);
		}
	}

	/**
	 * Remove o cartão da lista de cartões salvos, junto com suas notificações
	 * locais, e grava a lista nas preferências seguras.
	 */
	public ArrayList<CardLoginSaveModel> deleteCardLogin(String valor, Context context) {
		ArrayList<CardLoginSaveModel> list = getListCardsSaved();
		for (int i = 0; i < list.size(); i++) {
			CardLoginSaveModel obj = list.get(i);
			// Only the first entry with this card number is removed, and its two local
			// notifications are cleared; the list is saved even when nothing matches. Every entry
			// checked must have a non-null card number.
			if (obj.getCardNumber().equals(valor)) {
				LocalNotificationUtils.removeLNFechamentoFaturaMsg(obj.getCpf(), obj.getFinalCardNumber(), context);
				LocalNotificationUtils.removeLNPagamentoFaturaMsg(obj.getCpf(), obj.getFinalCardNumber(), context);
				list.remove(i);
				break;
			}
		}
		saveLista(list);
		return list;
	}

	/**
	 * Coloca o cartão escolhido no topo da lista de cartões salvos, como
	 * último usado, e grava a lista nas preferências seguras.
	 */
	public void escolherCartao(CardLoginSaveModel cardLoginSaveModel) {
		ArrayList<CardLoginSaveModel> list = getListCardsSaved();
		CardLoginSaveModel cartaoJaSelecionado = cardLoginSaveModel;
		addOrBringToTopOnListaCards(cartaoJaSelecionado, list);
		saveLista(list);
	}

	/**
	 * Aqui retornamos o valor completo do cartao sem espacos e sem mascara.
	 * 
	 * @return cartao ou null se tiver invalido
	 */
	public String getCardNumberComplete(String valor) {
		if (!isCardValid(valor)) {
			return null;
		}

		String[] parts = valor.split(" ");
		if (parts.length != 4) {
			return null;
		}

		// Example: "1234 5678 9012 3456" gives "1234567890123456".
		return parts[0]+parts[1]+parts[2]+parts[3];
	}

	/**
	 * Aqui separamos o valor para retornar somente os 4 ultimos digitos.
	 */
	public String getFinalCard(String valor) {
		// Example: "1111 2222 3333 4444" gives "4444"; input that does not split into exactly four
		// parts gives an empty string, and a null input throws.
		String[] parts = valor.split(" ");
		if (parts.length != 4) {
			return "";
		}
		if (parts[3] == null || parts[3].length() <= 0) {
			return "";
		}
		String finalCard = parts[3];

		return finalCard;
	}

	/**
	 * Obtem o ultimo cartão salvo, o primeiro da lista.
	 */
	public CardLoginSaveModel getLastCardLogin() {
		ArrayList<CardLoginSaveModel> list = getListCardsSaved();
		if (list == null || list.isEmpty()) {
			return null;
		}
		CardLoginSaveModel last = list.get(0);
		return last;
	}

	/**
	 * @return lista de card salvos, o ultimo usado primeiro
	 */
	public ArrayList<CardLoginSaveModel> getListCardsSaved() {
		return getListCardsSaved(context);
	}

	/**
	 * Para ser um cartão válido ele deve ser composto de 4 grupos de 4
	 * caracteres separados por espaço em branco.
	 */
	public boolean isCardValid(String valor) {
		boolean result = true;
		try {
			// A null input throws inside the try and is reported as invalid. split drops trailing
			// empty strings, so "1111 2222 3333 4444 " with a trailing space still counts as
			// valid, while a leading space produces an empty first part and fails.
			String[] parts = valor.split(" ");
			if (parts.length != 4 || parts[0].length() != 4 || parts[1].length() != 4 || parts[2].length() != 4
					|| parts[3].length() != 4) {
				result = false;
			}
		} catch (Exception e) {
			AppLogger.error(LoginUtils.class.getSimpleName(), e.getMessage(), e);
			result = false;
		}
		return result;
	}

	/**
	 * Salva o cartão no topo da lista de cartões salvos e grava a lista nas
	 * preferências seguras.
	 */
	public void saveCardLogin(MenuLinkHelper helper, String cardNumber) {
		String nomeCartao = "";
		if (!StringUtils.isEmpty(helper.nomeCartaoCredito))
			nomeCartao = Utils.toCapitalizeFirstLetter(helper.nomeCartaoCredito);
		String nomeUser = "";
		if (!StringUtils.isEmpty(helper.ILCP_ListaNomes))
			nomeUser = Utils.capitalizeString(helper.ILCP_ListaNomes);
		String bandeiraCartao = "";
		if (!StringUtils.isEmpty(helper.bandeira)) {
			bandeiraCartao = helper.bandeira;
		}
		ArrayList<CardLoginSaveModel> list;
		// The stored final digits come from getFinalCard, so a number that is not in four groups
		// is saved with an empty final.
		String cardNumberFinal = getFinalCard(cardNumber);
		boolean isTitular = helper.isTitular();
		boolean isCorrentista = helper.isCorrentista();
		// This only throws if both parse attempts fail; the list then starts empty, and the save
		// below overwrites the stored data.
		try {
			list = getListCardsSaved();
		} catch (JsonSyntaxException e) {
			list = new ArrayList<CardLoginSaveModel>();
			AppLogger.error(TAG, e.getMessage(), e);
		}
		CardLoginSaveModel model = new CardLoginSaveModel(nomeCartao, nomeUser, cardNumber, cardNumberFinal,
				bandeiraCartao, new Date(), helper.cpf, isTitular, isCorrentista);
		addOrBringToTopOnListaCards(model,list);
		saveLista(list);
	}
	
	/**
	 * The card's own CPF selects which stored entries are updated.
	 */
	public void updateSavedCardsGradient(CardLoginSaveModel cardLoginAtual, List<CardModel> cardsMenu){
		updateSavedCardsGradient(cardLoginAtual, null, cardsMenu);
	}
	
	public void updateSavedCardsGradient(String cpf,List<CardModel> cardsMenu){
		updateSavedCardsGradient(null, cpf, cardsMenu);
	}

}
