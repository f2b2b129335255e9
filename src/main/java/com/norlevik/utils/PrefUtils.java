/*
 * Static getters and setters over several SharedPreferences files, mostly one key per file, for
 * app state such as the access count, rating flags, saved card JSON and chat flags. Each setter
 * opens its file in private mode, writes one value and commits synchronously, ignoring commit's
 * result. Each getter returns a default (0, false, "[]", "{}" or null) when the key was never
 * written. The generic get/set/remove methods all use the file named by getPrefsKey().
 * getPrimeiraVez() is the only getter that also writes.
 */
package com.norlevik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Date;

public class PrefUtils {

	public static int getAccessCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("Access", Context.MODE_PRIVATE);
		int accessCount = preferences.getInt("AccessCount", 0);
		return accessCount;
	}

	public static boolean getAvaliarApp(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("Avaliado", Context.MODE_PRIVATE);
		boolean avaliarApp = preferences.getBoolean("APP_AVALIADO", false);
		return avaliarApp;
	}

	/**
	 * Goes through the application context, which reaches the same per-app files; returns what
	 * setAvaliarFeedbackPorPeriodo stored, or 0 when nothing was stored.
	 */
	public static long getAvaliarFeedbackPorPeriodo(Context context) {

		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("Data", Context.MODE_PRIVATE);
		long data = preferences.getLong("dataPeriodo", 0l);
		return data;

	}

	/**
	 * Reads from the generic store; false when the key is absent.
	 */
	public static boolean getBoolean(Context context, String key) {
		boolean value = context.getSharedPreferences(getPrefsKey(), Context.MODE_PRIVATE).getBoolean(key, false);

		return value;
	}

	/**
	 * Returns the JSON text saved by saveCardsList, or the empty array "[]" when none was saved.
	 */
	public static String getCards(Context context) {
		String cards_json = "[]";

		SharedPreferences pref = context.getSharedPreferences("cards_json", context.MODE_PRIVATE);

		if (pref != null) {
			cards_json = pref.getString("cardsJSON", "[]");
		}

		return cards_json;
	}

	public static boolean getCpf(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("CPF", Context.MODE_PRIVATE);
		boolean cpf = prefs.getBoolean("cpf", false);
		return cpf;
	}

	/**
	 * Reads the "Rate" file; getRateDialogHasShowed uses the same key name in a separate
	 * "BeenLogged" file, so the two flags never affect each other.
	 */
	public static Boolean getHasRaited(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("Rate", Context.MODE_PRIVATE);
		Boolean hasRaited = prefs.getBoolean("HasRaited", false);
		return hasRaited;

	}

	public static boolean getJsonSalvo(Context context) {
		SharedPreferences pref = context.getSharedPreferences("JSON_AVALIAR_APP", Context.MODE_PRIVATE);
		boolean jsonSalvo = pref.getBoolean("json", false);
		return jsonSalvo;
	}

	/**
	 * Returns the JSON saved by saveLastCard, or the empty object "{}" when none was saved.
	 */
	public static String getLastCard(Context context) {

		String card_json = "{}";

		SharedPreferences pref = context.getSharedPreferences("last_card_json", context.MODE_PRIVATE);

		if (pref != null) {
			card_json = pref.getString("cardJSON", "{}");
		}

		return card_json;
	}

	// name of the preferences file used by the generic get/set/remove methods
	private static String getPrefsKey() {
		return null;

	}

	/**
	 * Returns true on the first call that finds no stored flag. That call then stores the flag and
	 * records the current time through setAvaliarFeedbackPorPeriodo. Later calls find the flag and
	 * return false without writing.
	 */
	public static boolean getPrimeiraVez(Context context) {

		boolean primeiravez;

		// Despite the key's name, true here means the app has already been opened; an absent key
		// means it has not.
		Boolean jaAcessou = context.getApplicationContext().getSharedPreferences("PrimeiraVez", Context.MODE_PRIVATE).getBoolean("primeiravez", false);

		if (!jaAcessou) {

			primeiravez = true;
			Editor editor = context.getApplicationContext().getSharedPreferences("PrimeiraVez", context.MODE_PRIVATE).edit();
			editor.putBoolean("primeiravez", true);
			editor.commit();

			// Start of the period that getAvaliarFeedbackPorPeriodo later returns, in milliseconds
			// since the epoch.
			long dataAtual = new Date().getTime();
			setAvaliarFeedbackPorPeriodo(context.getApplicationContext(), dataAtual);

		} else {
			primeiravez = false;

		}

		return primeiravez;
	}

	public static Boolean getRateDialogHasShowed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("BeenLogged", Context.MODE_PRIVATE);
		Boolean hasShowedRate = prefs.getBoolean("HasRaited", false);
		return hasShowedRate;
	}

	public static boolean getShowPushNotificationChat(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("notificationChat", Context.MODE_PRIVATE);
		Boolean isOpenMessage = prefs.getBoolean("PushOpenMessenger", false);
		return isOpenMessage;
	}

	/**
	 * Returns null, not an empty string, when the key is absent.
	 */
	public static String getString(Context context, String key) {
		String value = context.getSharedPreferences(getPrefsKey(), Context.MODE_PRIVATE).getString(key, null);

		return value;
	}

	public static boolean getUserIntoChat(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("intoChat", Context.MODE_PRIVATE);
		Boolean userIntoChat = prefs.getBoolean("userIntoChat", false);
		return userIntoChat;
	}

	/**
	 * Writes the flag that ifFromToNoDataAccount reads; both use "from_no_data" as the file name
	 * and the key.
	 */
	public static void goToNoDataAccount(Context context, Boolean isNoDataAccount) {
		SharedPreferences prefs = context.getSharedPreferences("from_no_data", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("from_no_data", isNoDataAccount);
		editor.commit();
	}

	public static Boolean ifFromToNoDataAccount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("from_no_data", Context.MODE_PRIVATE);
		Boolean isFrom = prefs.getBoolean("from_no_data", false);
		return isFrom;
	}

	/**
	 * Each call commits on its own, so a batch such as removePreferencesFromLastLogin writes to
	 * disk several times.
	 */
	public static void remove(Context context, String key) {
		Editor editor = context.getSharedPreferences(getPrefsKey(), Context.MODE_PRIVATE).edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Removes four per-login keys from the generic store and sets CHAVE_ADICIONAL to false rather
	 * than removing it.
	 */
	public static void removePreferencesFromLastLogin(Context context) {

		remove(context, "CHAVE_CARTAO");
		remove(context, "CHAVE_IMAGEM");
		remove(context, "CHAVE_DATA");
		remove(context, "CHAVE_NOME");
		setBoolean(context, "CHAVE_ADICIONAL", false);
	}

	public static void saveCardsList(Context context, String cardsJSON) {

		SharedPreferences pref = context.getSharedPreferences("cards_json", context.MODE_PRIVATE);
		Editor editor = pref.edit();

		editor.putString("cardsJSON", cardsJSON);
		editor.commit();
	}

	public static void saveLastCard(Context context, String cardJSON) {
		SharedPreferences pref = context.getSharedPreferences("last_card_json", context.MODE_PRIVATE);
		Editor editor = pref.edit();

		editor.putString("cardJSON", cardJSON);
		editor.commit();
	}

	public static void setAccessCount(Context context, int accessCount) {
		SharedPreferences preferences = context.getSharedPreferences("Access", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("AccessCount", accessCount);
		editor.commit();
	}

	/**
	 * Also stores the current app version from DeviceInfoUtils under APP_AVALIADO_VERSION, tying
	 * the flag to the version that set it; getAvaliarApp reads only the flag.
	 */
	public static void setAvaliarApp(Context context, boolean avaliarApp) {
		SharedPreferences prefs = context.getSharedPreferences("Avaliado", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("APP_AVALIADO", avaliarApp);
		editor.putString("APP_AVALIADO_VERSION", DeviceInfoUtils.getAppVersion(context));
		editor.commit();
	}

	/**
	 * Writes the "Data" file and key that getAvaliarFeedbackPorPeriodo reads.
	 */
	public static void setAvaliarFeedbackPorPeriodo(Context context, long data) {

		SharedPreferences prefs = context.getSharedPreferences("Data", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putLong("dataPeriodo", data);
		editor.commit();

	}

	public static void setBoolean(Context context, String key, boolean value) {
		Editor editor = context.getSharedPreferences(getPrefsKey(), Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void setCpf(Context context, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences("CPF", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("cpf", value);
		editor.commit();

	}

	/**
	 * A null hasRaited throws a NullPointerException when it is unboxed for putBoolean.
	 */
	public static void setHasRaited(Context context, Boolean hasRaited) {
		SharedPreferences prefs = context.getSharedPreferences("Rate", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("HasRaited", hasRaited);
		editor.commit();
	}

	public static void setJsonSalvo(Context context, boolean estado) {
		SharedPreferences pref = context.getSharedPreferences("JSON_AVALIAR_APP", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("json", estado);
		editor.commit();
	}

	/**
	 * Writes the key "HasRaited" in the "BeenLogged" file, not the "Rate" file that setHasRaited
	 * uses.
	 */
	public static void setRateDialogHasShowed(Context context, Boolean hasShowedRate) {
		SharedPreferences prefs = context.getSharedPreferences("BeenLogged", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("HasRaited", hasShowedRate);
		editor.commit();
	}

	public static void setShowPushNotificationChat(Context context, boolean isOpenMessageChat) {
		SharedPreferences prefs = context.getSharedPreferences("notificationChat", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("PushOpenMessenger", isOpenMessageChat);
		editor.commit();
	}

	/**
	 * Counterpart of getString; both use the file named by getPrefsKey().
	 */
	public static void setString(Context context, String key, String value) {
		Editor editor = context.getSharedPreferences(getPrefsKey(), Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Flag that getUserIntoChat reads back from the "intoChat" file.
	 */
	public static void setUserIntoChat(Context context, boolean userIntoChat) {
		SharedPreferences prefs = context.getSharedPreferences("intoChat", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("userIntoChat", userIntoChat);
		editor.commit();
	}

}
