/*
 * Keeps per-card reminder settings and the LN lists behind the invoice payment and closing
 * reminders in SecurePreferences, all stored as Gson JSON, and adds the daily schedule through
 * LocalNotificationManager. The toggle methods update a map of card keys, then add to or prune the
 * matching LN list, which holds one FechaPagaFaturaCartaoModel per CPF and card number. To build
 * an entry, the toggles first call getCachedTimelineResult, which fills the static mTimeLine,
 * mCard and mListaCartoes from the cached timeline; those fields must be read right after that
 * call, since each call clears them. A separate per-CPF login count map drives
 * isShowActiveNotification, the prompt to turn reminders on. The current CPF comes from
 * LoginActivity.mclh and the current card key from SingletonLogin.
 */
package com.norlevik.localnotification.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.securityi.SecurePreferences;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.login.model.CardLoginSaveModel;
import com.norlevik.activity.login.utils.LoginUtils;
import com.norlevik.localnotification.manager.LocalNotificationManager;
import com.norlevik.localnotification.model.FechaPagaFaturaCartaoModel;
import com.norlevik.localnotification.model.FechaPagaFaturaModel;
import com.norlevik.model.CardModel;
import com.norlevik.timeline.model.ParseTimeLine.TimeLineModel;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LocalNotificationUtils {

    /**
     * SecurePreferences keys of the two LN lists; each value is a FechaPagaFaturaModel in JSON,
     * and getLN picks which date field to compare by testing against these constants.
     */
    private static final String LOCAL_NOTIFICATION_PAGAMENTO_FATURA = "local_notification_pagamento_fatura";
    private static final String LOCAL_NOTIFICATION_FECHAMENTO_FATURA = "local_notification_fechamento_fatura";
    /**
     * Messages passed to ErrorLogger when reading or pruning an LN list throws.
     */
    private static final String HOCKEYAPP_ERRO_AO_OBTER_LN_DO_SECURITY_PREF = "Erro ao obter LN do security preference";
    private static final String HOCKEYAPP_ERRO_AO_REMOVER_LN_PELO_CPF = "Erro ao remover ln pelo CPF";
    private static final String TAG = LocalNotificationUtils.class.getSimpleName();
    /**
     * Appended to the current card key to find the cached timeline JSON, an object keyed by the
     * value of LoginActivity.getFinalCartaoLogado().
     */
    private static final String TIMELINE_CACHE = "TimelineCache";
    /**
     * Older map keyed by CPF only; migrateLN copies its flags into
     * KEY_CARD_NOTIFICATION_DATA_VENCIMENTO and then blanks it.
     */
    private static final String KEY_LIST_NOTIFICATION_DATA_VENCIMENTO = "key_notification_data_vencimento";
    /**
     * The KEY_CARD_ maps hold card key to true for cards whose reminder is on;
     * isActiveNotification checks only whether the key is present, not the stored Boolean.
     */
    private static final String KEY_CARD_NOTIFICATION_DATA_VENCIMENTO = "key_card_notification_data_vencimento";
    private static final String KEY_LIST_NOTIFICATION_FECHAMENTO_FATURA = "key_notification_fechamento";
    private static final String KEY_CARD_NOTIFICATION_FECHAMENTO_FATURA = "key_card_notification_fechamento";
    /**
     * Map of CPF to login count read by isShowActiveNotification: -1 is stored once reminders were
     * turned on, 0 when the user chose to decide later.
     */
    private static final String KEY_LIST_CARDS_COUNT_LOGIN = "key_count_login";
    /**
     * Pattern for the best-purchase date check and for parsing the saved last prompt date.
     */
    public static final String DATE_FORMAT_NOTIFICATION = "yyyy-MM-dd";

    /**
     * Once this key holds any value, checkRemoveNotifications does nothing.
     */
    private static final String FLAG_NOTIFICATIONS_REMOVED = "flag_notifications_removed_v2";
    /**
     * Filled by getCachedTimelineResult through parseTimeLine and read right after by the toggle
     * methods; mCard is the first card parsed from the same cache entry as mTimeLine.
     */
    private static TimeLineModel mTimeLine;
    private static CardModel mCard;
    private static ArrayList<CardModel> mListaCartoes;

    /**
     * Deletes the payment-list entry for this CPF and card number only; other cards of the same
     * CPF keep theirs.
     */
    public static void removeLNPagamentoFaturaMsg(String cpf, String numero_cartao, Context context) {
        removeLNByCPF(cpf, numero_cartao, LOCAL_NOTIFICATION_PAGAMENTO_FATURA, context);
    }

    public static void removeLNFechamentoFaturaMsg(String cpf, String numero_cartao, Context context) {
        removeLNByCPF(cpf, numero_cartao, LOCAL_NOTIFICATION_FECHAMENTO_FATURA, context);
    }

    /**
     * When the closing reminder is on and the best-purchase date parses, the entry is stored with
     * that date as data_fechamento and the open invoice's due date as data_vencimento, then the
     * daily schedule is added; in every other case the entry for the current CPF and this card is
     * dropped.
     */
    public static void atualizaStatusLNFechamentoFatura(Context context, final TimeLineModel timeLineModel, final CardModel cardModel) {

        if (LocalNotificationUtils.isActiveNotificationFechamentoFatura(context)) {
            if (dataMelhorCompraValida(timeLineModel)) {
                LocalNotificationUtils.setLNFechamentoFaturaMsg(cardModel.getFinalCard(), timeLineModel.getData_melhor_compra().getData_melhor_compra(),
                        timeLineModel.getFatura_resumo().getFatura_aberta_resumo().getData_vencimento(),
                        cardModel.getNomeCartao(), LoginActivity.mclh.getCPF(), context);
                LocalNotificationManager.addScheduleEveryDay(context);
            } else {
                LocalNotificationUtils.removeLNFechamentoFaturaMsg(LoginActivity.mclh.getCPF(), cardModel.getFinalCard(), context);
            }
        } else {
            LocalNotificationUtils.removeLNFechamentoFaturaMsg(LoginActivity.mclh.getCPF(), cardModel.getFinalCard(), context);
        }
    }

    /**
     * Checks from the outside in, so a missing object or a null or empty string stops before the
     * date parse; a non-empty value that does not parse fails in isValidDate.
     */
    private static boolean dataMelhorCompraValida(TimeLineModel timeLineModel) {
        return timeLineModel.getData_melhor_compra() != null &&
                timeLineModel.getData_melhor_compra().getData_melhor_compra() != null &&
                !timeLineModel.getData_melhor_compra().getData_melhor_compra().isEmpty() &&
                isValidDate(DATE_FORMAT_NOTIFICATION, timeLineModel.getData_melhor_compra().getData_melhor_compra());
    }

    /**
     * Clears all three static fields before reading, so data from an earlier card never carries
     * over. A missing cache string is treated as an empty JSON object, and JSON or parse errors
     * are only logged.
     */
    public static void getCachedTimelineResult(Context context, String finalCartaoLogado) {
        mTimeLine = null;
        mCard = null;
        mListaCartoes = null;
        try {
            String cachedTimelineResult = SecurePreferences.get(context, SingletonLogin.getInstance().getSecurePreferencesCardKey() + TIMELINE_CACHE);
            JSONObject cacheTimeline;
            if (cachedTimelineResult == null) {
                cacheTimeline = new JSONObject();
            } else {
                cacheTimeline = new JSONObject(cachedTimelineResult);
            }

            // mTimeLine is set only when the cache has this card. Otherwise it stays null, as
            // cleared above.
            if (cacheTimeline.has(finalCartaoLogado)) {
                mTimeLine = parseTimeLine(cacheTimeline.getString(finalCartaoLogado), context);
            }
        } catch (Exception e) {
            Log.e(LocalNotificationUtils.class.getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * One-time reset: when the flag is absent, both LN lists are overwritten with an empty list,
     * dropping every stored entry for all CPFs, and the flag is then set so later calls skip this.
     */
    public static void checkRemoveNotifications(Context context) {
        if (SecurePreferences.get(context, FLAG_NOTIFICATIONS_REMOVED) == null) {
            FechaPagaFaturaModel fechaPagaFaturaModel = new FechaPagaFaturaModel();
            fechaPagaFaturaModel.setFechamentoFaturaCartaoModel(new ArrayList<FechaPagaFaturaCartaoModel>());
            SecurePreferences.set(context, LOCAL_NOTIFICATION_PAGAMENTO_FATURA, new Gson().toJson(fechaPagaFaturaModel));
            SecurePreferences.set(context, LOCAL_NOTIFICATION_FECHAMENTO_FATURA, new Gson().toJson(fechaPagaFaturaModel));
            SecurePreferences.set(context, FLAG_NOTIFICATIONS_REMOVED, "true");
        }
    }

    /**
     * Reads the list, deletes at most the first entry whose CPF and card number both match, and
     * writes the model back even when nothing matched; with nothing stored, a new model is
     * written. Any exception, such as an entry with a null CPF, goes to ErrorLogger and leaves the
     * stored value as it was.
     */
    private static void removeLNByCPF(String cpf, String numero_cartao, String prefName, Context context) {
        try {
            String lnString = SecurePreferences.get(context, prefName);
            FechaPagaFaturaModel faturaLN = new Gson().fromJson(lnString, FechaPagaFaturaModel.class);
            ArrayList<FechaPagaFaturaCartaoModel> cartaoModelArrayList;
            if (faturaLN != null) {
                cartaoModelArrayList = faturaLN.getFechamentoFaturaCartaoModel();
            } else {
                faturaLN = new FechaPagaFaturaModel();
                cartaoModelArrayList = new ArrayList<>();
            }
            for (int i = 0; i < cartaoModelArrayList.size(); i++) {
                if (cartaoModelArrayList.get(i).getCpf().equals(cpf) && cartaoModelArrayList.get(i).getNumero_cartao().equals(numero_cartao)) {
                    // The break right after removal by index keeps the loop from reading the
                    // shifted list.
                    faturaLN.getFechamentoFaturaCartaoModel().remove(i);
                    break;
                }
            }
            SecurePreferences.set(context, prefName, new Gson().toJson(faturaLN));
        } catch (Exception e) {
            ErrorLogger.logError(null, HOCKEYAPP_ERRO_AO_REMOVER_LN_PELO_CPF, e);
        }
    }


    /**
     * Returns entries whose data_vencimento equals the given date.
     */
    public static List<FechaPagaFaturaCartaoModel> getLNPagamentoFaturaMsg(String data_vencimento, Context context) {
        return getLN(data_vencimento, context, LOCAL_NOTIFICATION_PAGAMENTO_FATURA);
    }

    /**
     * Here the argument is compared with each entry's data_fechamento, despite the parameter name.
     */
    public static List<FechaPagaFaturaCartaoModel> getLNFechamentoFaturaMsg(String data_vencimento, Context context) {
        return getLN(data_vencimento, context, LOCAL_NOTIFICATION_FECHAMENTO_FATURA);
    }

    /**
     * Returns an empty list when nothing is stored or nothing matches, and null when reading or
     * parsing throws, so callers must handle both. An entry with a null date field throws during
     * the scan and so yields null.
     */
    private static List<FechaPagaFaturaCartaoModel> getLN(String data_vencimento, Context context, String prefName) {
        try {
            String lnString = SecurePreferences.get(context, prefName);
            FechaPagaFaturaModel faturaLN = new Gson().fromJson(lnString, FechaPagaFaturaModel.class);
            List<FechaPagaFaturaCartaoModel> cartaoModelArrayList = new ArrayList<>();

            if (faturaLN != null && faturaLN.getFechamentoFaturaCartaoModel() != null) {
                for (FechaPagaFaturaCartaoModel fechaPagaFaturaCartaoModel : faturaLN.getFechamentoFaturaCartaoModel()) {
                    // The preference key decides which date field is compared; any other key
                    // matches nothing.
                    if (prefName.equals(LOCAL_NOTIFICATION_PAGAMENTO_FATURA) && fechaPagaFaturaCartaoModel.getData_vencimento().equals(data_vencimento)) {
                        cartaoModelArrayList.add(fechaPagaFaturaCartaoModel);
                    } else if (prefName.equals(LOCAL_NOTIFICATION_FECHAMENTO_FATURA) && fechaPagaFaturaCartaoModel.getData_fechamento().equals(data_vencimento)) {
                        cartaoModelArrayList.add(fechaPagaFaturaCartaoModel);
                    }
                }
            }
            return cartaoModelArrayList;
        } catch (Exception e) {
            ErrorLogger.logError(null, HOCKEYAPP_ERRO_AO_OBTER_LN_DO_SECURITY_PREF, e);
            return null;
        }
    }

    /**
     * Adds or updates the payment entry for this CPF and card number.
     */
    public static void setLNPagamentoFaturaMsg(String numero_cartao, String data_faachamento_cartao, String data_vencimento, String nome_cartao, String CPF, Context context) {
        setLN(numero_cartao, data_faachamento_cartao, data_vencimento, nome_cartao, CPF, context, LOCAL_NOTIFICATION_PAGAMENTO_FATURA);
    }

    public static void setLNFechamentoFaturaMsg(String numero_cartao, String data_faachamento_cartao, String data_vencimento, String nome_cartao, String CPF, Context context) {
        setLN(numero_cartao, data_faachamento_cartao, data_vencimento, nome_cartao, CPF, context, LOCAL_NOTIFICATION_FECHAMENTO_FATURA);
    }

    /**
     * Upsert keyed by CPF plus card number: the scan keeps the last match, whose fields are
     * overwritten in place, or else a new entry is appended; the whole model is then written back.
     * Exceptions are only printed, so a failure leaves the stored list unchanged.
     */
    private static void setLN(String numero_cartao, String data_faachamento_cartao, String data_vencimento, String nome_cartao, String CPF, Context context, String prefName) {
        try {
            String lnString = SecurePreferences.get(context, prefName);
            FechaPagaFaturaModel faturaLN = new Gson().fromJson(lnString, FechaPagaFaturaModel.class);
            ArrayList<FechaPagaFaturaCartaoModel> cartaoModelArrayList;
            if (faturaLN != null) {
                cartaoModelArrayList = faturaLN.getFechamentoFaturaCartaoModel();
            } else {
                faturaLN = new FechaPagaFaturaModel();
                cartaoModelArrayList = new ArrayList<>();
            }
            FechaPagaFaturaCartaoModel savedStatus = null;
            for (FechaPagaFaturaCartaoModel lnStatus : cartaoModelArrayList) {
                if (lnStatus.getCpf().equals(CPF) && lnStatus.getNumero_cartao().equals(numero_cartao)) {
                    savedStatus = lnStatus;
                }
            }

            if (savedStatus == null) {
                savedStatus = new FechaPagaFaturaCartaoModel();
                savedStatus.setData_fechamento(data_faachamento_cartao);
                savedStatus.setData_vencimento(data_vencimento);
                savedStatus.setNome_cartao(nome_cartao);
                savedStatus.setNumero_cartao(numero_cartao);
                savedStatus.setCpf(CPF);
                cartaoModelArrayList.add(savedStatus);
            } else {
                savedStatus.setData_fechamento(data_faachamento_cartao);
                savedStatus.setData_vencimento(data_vencimento);
                savedStatus.setNome_cartao(nome_cartao);
                savedStatus.setNumero_cartao(numero_cartao);
                savedStatus.setCpf(CPF);
            }

            // Puts the list on the model, which matters when the model was just created without
            // one.
            faturaLN.setFechamentoFaturaCartaoModel(cartaoModelArrayList);
            SecurePreferences.set(context, prefName, new Gson().toJson(faturaLN));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for non-correntista users whose current card key is in the payment map.
     */
    public static boolean isActiveNotificationDataVencimento(Context context) {
        return isActiveNotification(context, KEY_CARD_NOTIFICATION_DATA_VENCIMENTO);
    }

    public static boolean isActiveNotificationFechamentoFatura(Context context) {
        return isActiveNotification(context, KEY_CARD_NOTIFICATION_FECHAMENTO_FATURA);
    }

    /**
     * Correntista users always get false, whatever the stored map holds.
     */
    private static boolean isActiveNotification(Context context, String key) {
        boolean isActiveNotification = false;
        if (!SingletonLogin.getInstance().getMenu().isCorrentista()) {
            HashMap<String, Boolean> listCardNotification = getListCardNotificationForKey(context, key);
            if (listCardNotification != null && listCardNotification.containsKey(SingletonLogin.getInstance().getSecurePreferencesCardKey())) {
                isActiveNotification = true;
            }
        }
        return isActiveNotification;
    }

    /**
     * True when either map holds any key other than the current card key.
     * getListCardNotificationForKey returns a new empty map when a value is missing or fails to
     * parse.
     */
    public static boolean isNotificationOtherUser(Context context) {
        HashMap<String, Boolean> listCardNotification = getListCardNotificationForKey(context, KEY_CARD_NOTIFICATION_DATA_VENCIMENTO);
        HashMap<String, Boolean> listCardNotificationFechamento = getListCardNotificationForKey(context, KEY_CARD_NOTIFICATION_FECHAMENTO_FATURA);
        for (String key : listCardNotification.keySet()) {
            if (!key.equals(SingletonLogin.getInstance().getSecurePreferencesCardKey())) {
                return true;
            }
        }
        for (String key : listCardNotificationFechamento.keySet()) {
            if (!key.equals(SingletonLogin.getInstance().getSecurePreferencesCardKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds both flag maps in memory so each keeps at most the current card key, then writes
     * the count map and the two flag maps.
     */
    public static void removeNotificationOtherUser(Context context) {
        HashMap<String, Boolean> listCardNotification = getListCardNotificationForKey(context, KEY_CARD_NOTIFICATION_DATA_VENCIMENTO);
        HashMap<String, Boolean> listCardNotificationFechamento = getListCardNotificationForKey(context, KEY_CARD_NOTIFICATION_FECHAMENTO_FATURA);
        HashMap<String, Integer> listCardCountActiveNotification = getListCardsActiveNotification(context);
        HashMap<String, Boolean> newList = new HashMap<>();

        // Entries are kept only when the key equals the logged-in card key. Every other key is
        // dropped from both preference maps and also loses its login count.
        for (String key : listCardNotification.keySet()) {
            if (key.equals(SingletonLogin.getInstance().getSecurePreferencesCardKey())) {
                newList.put(key, true);
            } else {
                listCardCountActiveNotification.remove(key);
            }
        }

        HashMap<String, Boolean> newListClosedInvoice = new HashMap<>();
        for (String key : listCardNotificationFechamento.keySet()) {
            if (key.equals(SingletonLogin.getInstance().getSecurePreferencesCardKey())) {
                newListClosedInvoice.put(key, true);
            } else {
                listCardCountActiveNotification.remove(key);
            }
        }


        SecurePreferences.set(context, KEY_LIST_CARDS_COUNT_LOGIN, new Gson().toJson(listCardCountActiveNotification));
        SecurePreferences.set(context, KEY_CARD_NOTIFICATION_DATA_VENCIMENTO, new Gson().toJson(newList));
        SecurePreferences.set(context, KEY_CARD_NOTIFICATION_FECHAMENTO_FATURA, new Gson().toJson(newListClosedInvoice));

    }

    /**
     * Turns on the payment reminder for the current card and stores -1 for the CPF, so
     * isShowActiveNotification stops prompting for it.
     */
    public static void setActiveNotification(Context context) {
        setActiveNotificationDataVencimento(context, true);
        HashMap<String, Integer> listCardCountActiveNotification = getListCardsActiveNotification(context);
        listCardCountActiveNotification.put(LoginActivity.mclh.getCPF(), -1);
        SecurePreferences.set(context, KEY_LIST_CARDS_COUNT_LOGIN, new Gson().toJson(listCardCountActiveNotification));
    }

    /**
     * Turning on adds the current card key and loads the cached timeline; unless automatic debit
     * is "sim" or the due date is empty, it then stores a payment entry and adds the daily
     * schedule. Turning off removes the key and every payment entry of the current CPF, across all
     * its cards. The flag map is saved in both cases.
     */
    public static void setActiveNotificationDataVencimento(Context context, boolean stateActive) {
        HashMap<String, Boolean> listCardNotification = getListCardNotificationForKey(context, KEY_CARD_NOTIFICATION_DATA_VENCIMENTO);
        if (stateActive) {
            listCardNotification.put(SingletonLogin.getInstance().getSecurePreferencesCardKey(), stateActive);
            getCachedTimelineResult(context, LoginActivity.getFinalCartaoLogado());
            // parseTimeLine assigns mCard before it returns the timeline, so a non-null mTimeLine
            // comes with mCard already assigned.
            if (mTimeLine != null && !mTimeLine.getFatura_resumo().getPagamento_resumo().getDebito_automatico().equals("sim") && !mTimeLine.getFatura_resumo().getFatura_aberta_resumo().getData_vencimento().equals("")) {
                LocalNotificationUtils.setLNPagamentoFaturaMsg(mCard.getFinalCard(), mTimeLine.getFatura_resumo().getFatura_aberta_resumo().getData_fechamento_fatura(),
                        mTimeLine.getFatura_resumo().getFatura_aberta_resumo().getData_vencimento(),
                        mCard.getNomeCartao(), LoginActivity.mclh.getCPF(), context);
                LocalNotificationManager.addScheduleEveryDay(context);
            }
        } else {
            listCardNotification.remove(SingletonLogin.getInstance().getSecurePreferencesCardKey());
            removeNotificationByCPF(context, LOCAL_NOTIFICATION_PAGAMENTO_FATURA);
        }
        SecurePreferences.set(context, KEY_CARD_NOTIFICATION_DATA_VENCIMENTO, new Gson().toJson(listCardNotification));
    }

    /**
     * Same toggle for the closing reminder; when turning on, building the entry is handed to
     * atualizaStatusLNFechamentoFatura, which reads the stored closing flag itself.
     */
    public static void setActiveNotificationFechamentoFatura(Context context, boolean stateActive) {
        HashMap<String, Boolean> listCardNotificationFechmentoFatura = getListCardNotificationForKey(context, KEY_CARD_NOTIFICATION_FECHAMENTO_FATURA);
        if (stateActive) {
            listCardNotificationFechmentoFatura.put(SingletonLogin.getInstance().getSecurePreferencesCardKey(), stateActive);
            getCachedTimelineResult(context, LoginActivity.getFinalCartaoLogado());
            if (mTimeLine != null && mCard != null) {
                atualizaStatusLNFechamentoFatura(context, mTimeLine, mCard);
            }
        } else {
            listCardNotificationFechmentoFatura.remove(SingletonLogin.getInstance().getSecurePreferencesCardKey());
            removeNotificationByCPF(context, LOCAL_NOTIFICATION_FECHAMENTO_FATURA);
        }
        SecurePreferences.set(context, KEY_CARD_NOTIFICATION_FECHAMENTO_FATURA, new Gson().toJson(listCardNotificationFechmentoFatura));
    }

    /**
     * Returns a new empty map when the value is missing, empty or fails to parse, so in those
     * cases callers can put and remove without a null check.
     */
    private static HashMap<String, Boolean> getListCardNotificationForKey(Context context, String key) {
        HashMap<String, Boolean> listCardNotification = new HashMap<>();
        try {
            String securityPrefString = SecurePreferences.get(context, key);
            if (!StringUtils.isEmpty(securityPrefString)) {
                listCardNotification = new Gson().fromJson(securityPrefString, new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return listCardNotification;
    }

    // Login count per CPF: -1 once notifications were activated; the prompt shows on the second
    // login and again when the last prompt is more than two months old.
    public static boolean isShowActiveNotification(Context context) {
        // No prompt for correntista users or when either reminder is already on for the current
        // card.
        if (SingletonLogin.getInstance().getMenu().isCorrentista() || isActiveNotificationDataVencimento(context) || isActiveNotificationFechamentoFatura(context)) {
            return false;
        } else {
            boolean showAlertDialog = false;
            HashMap<String, Integer> listCardCountActiveNotification = getListCardsActiveNotification(context);
            // A CPF with no stored count starts at 1. Trace: the first call stores 2 and shows
            // nothing; the next sees 2, prompts, saves today as the last prompt date and stores 3;
            // after that each call sees 3 and prompts only when the saved date is over two months
            // old, while the count stays 3.
            int countLogin = 1;
            if (listCardCountActiveNotification != null && listCardCountActiveNotification.containsKey(LoginActivity.mclh.getCPF())) {
                countLogin = listCardCountActiveNotification.get(LoginActivity.mclh.getCPF());
            }

            String lastUseAppActiveNotification = Utils.getLastUseIncentivoLocalNotification(context);
            // -1 ends prompting for good.
            if (countLogin != -1) {
                if (countLogin < 2) {
                    updateLoginCount(context, countLogin, listCardCountActiveNotification);
                } else if (countLogin == 2) {
                    showAlertDialog = true;
                    Utils.setLastUseIncentivoLocalNotification(context);
                    updateLoginCount(context, countLogin, listCardCountActiveNotification);
                } else if (countLogin > 2) {
                    SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_NOTIFICATION);
                    try {
                        // With no saved date, updateLoginCount stores 2, so the next call prompts.
                        if (TextUtils.isEmpty(lastUseAppActiveNotification)) {
                            updateLoginCount(context, 1, listCardCountActiveNotification);
                        } else {
                            Date d1 = format.parse(lastUseAppActiveNotification);
                            Calendar c = Calendar.getInstance();
                            // Moves the current time back two months; a last prompt before that
                            // point shows the dialog and refreshes the saved date.
                            c.add(Calendar.MONTH, -2);
                            if (c.getTime().after(d1)) {
                                showAlertDialog = true;
                                Utils.setLastUseIncentivoLocalNotification(context);
                            }
                        }
                    } catch (ParseException e) {
                        // An unreadable saved date is logged and no prompt shows; the count is not
                        // changed, so the same happens on each later call.
                        Log.e(LocalNotificationUtils.class.getSimpleName(), e.getMessage(), e);
                    }
                }
            }
            return showAlertDialog;
        }
    }

    /**
     * Uses the default lenient SimpleDateFormat, so parsing succeeds when the start of the value
     * matches the pattern, and out-of-range fields roll over instead of failing.
     */
    private static boolean isValidDate(String pattern, String value) {
        boolean isValidDate = true;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            format.parse(value);
        } catch (ParseException e) {
            isValidDate = false;
            Log.e(LocalNotificationUtils.class.getSimpleName(), e.getMessage(), e);
        }
        return isValidDate;
    }

    /**
     * Stores countLogin + 1 for the current CPF and saves the whole map, so the map passed in must
     * be the one just read or other CPFs' counts would be replaced.
     */
    private static void updateLoginCount(Context context, int countLogin, HashMap<String, Integer> listCardCountActiveNotification) {
        listCardCountActiveNotification.put(LoginActivity.mclh.getCPF(), countLogin + 1);
        SecurePreferences.set(context, KEY_LIST_CARDS_COUNT_LOGIN, new Gson().toJson(listCardCountActiveNotification));
    }
    /**
     * Rebuilds the list under key, keeping only entries whose CPF differs from the current one.
     * When nothing is stored, faturaLN is null, the loop throws, and the error is only logged with
     * nothing written.
     */
    private static void removeNotificationByCPF(Context context, String key) {
        try {
            String lnString = SecurePreferences.get(context, key);
            FechaPagaFaturaModel faturaLN = new Gson().fromJson(lnString, FechaPagaFaturaModel.class);
            FechaPagaFaturaModel newFaturaLN = new FechaPagaFaturaModel();
            newFaturaLN.setFechamentoFaturaCartaoModel(new ArrayList<FechaPagaFaturaCartaoModel>());
            for (int i = 0; i < faturaLN.getFechamentoFaturaCartaoModel().size(); i++) {
                if (!faturaLN.getFechamentoFaturaCartaoModel().get(i).getCpf().equals(LoginActivity.mclh.getCPF())) {
                    newFaturaLN.getFechamentoFaturaCartaoModel().add(faturaLN.getFechamentoFaturaCartaoModel().get(i));
                }
            }
            SecurePreferences.set(context, key, new Gson().toJson(newFaturaLN));
        } catch (Exception e) {
            Log.e(LocalNotificationUtils.class.getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * Builds the card list from the same cache string and takes its first card as mCard before
     * parsing the timeline. When called through getCachedTimelineResult, mListaCartoes was just
     * cleared, so the context-based overload runs.
     */
    private static TimeLineModel parseTimeLine(String timeLineString, Context context) {
        if (mListaCartoes == null)
            mListaCartoes = CardModel.getListaCartoes(timeLineString, context);
        else
            mListaCartoes = CardModel.getListaCartoes(timeLineString, 0, mListaCartoes);
        mCard = mListaCartoes.get(0);
        TimeLineModel timeLine = TimeLineModel.fromJson(timeLineString);
        return timeLine;
    }

    /**
     * Sets one key's flag in the map stored under keyCard and saves the whole map.
     */
    private static void setStatusLN(Context context, String key, String keyCard, boolean status) {
        HashMap<String, Boolean> listNotification = getListCardNotificationForKey(context, keyCard);
        listNotification.put(key, status);
        SecurePreferences.set(context, keyCard, new Gson().toJson(listNotification));
    }

    /**
     * Moves flags from the CPF-keyed map to the card-keyed one: each CPF is matched
     * case-insensitively against the saved cards, and each match gets the key CPF plus its final
     * card number with the same Boolean, so a CPF with several saved cards yields one key per
     * card.
     */
    public static void migrateLN(Context context) {
        HashMap<String, Boolean> listCardNotification = getListCardNotificationForKey(context, KEY_LIST_NOTIFICATION_DATA_VENCIMENTO);
        List<CardLoginSaveModel> listCardsSaved = LoginUtils.getListCardsSaved(context);
        if (listCardNotification != null && listCardNotification.size() > 0) {
            for (String cpf : listCardNotification.keySet()) {
                for (int i = 0; i < listCardsSaved.size(); i++) {
                    CardLoginSaveModel cardLoginSaveModel = listCardsSaved.get(i);
                    if (cpf.equalsIgnoreCase(cardLoginSaveModel.getCpf())) {
                        // setStatusLN re-reads and saves the target map on each call, so writes
                        // from earlier passes of this loop are kept.
                        setStatusLN(context, cardLoginSaveModel.getCpf() + cardLoginSaveModel.getFinalCardNumber(), KEY_CARD_NOTIFICATION_DATA_VENCIMENTO, listCardNotification.get(cpf));
                    }
                }
            }
        }
        // The old value is blanked even when nothing matched; a later call then finds no entries,
        // whether the blank string reads as empty or Gson turns it into null.
        SecurePreferences.set(context, KEY_LIST_NOTIFICATION_DATA_VENCIMENTO, "");
    }


    /**
     * Same fallback as getListCardNotificationForKey: a new empty map when the count value is
     * missing, empty or unreadable.
     */
    private static HashMap<String, Integer> getListCardsActiveNotification(Context context) {
        HashMap<String, Integer> listCardCountActiveNotification = new HashMap<String, Integer>();
        try {
            String securityPrefString = SecurePreferences.get(context, KEY_LIST_CARDS_COUNT_LOGIN);
            if (!StringUtils.isEmpty(securityPrefString)) {
                listCardCountActiveNotification = new Gson().fromJson(securityPrefString, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return listCardCountActiveNotification;
    }

    /**
     * Stores 0 for the CPF; isShowActiveNotification then stores 1, then 2, and prompts on the
     * third call.
     */
    public static void setDecideAfterNotification(Context context) {
        HashMap<String, Integer> listCardCountActiveNotification = getListCardsActiveNotification(context);
        listCardCountActiveNotification.put(LoginActivity.mclh.getCPF(), 0);
        SecurePreferences.set(context, KEY_LIST_CARDS_COUNT_LOGIN, new Gson().toJson(listCardCountActiveNotification));
    }
}
