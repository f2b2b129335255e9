package com.daldadex.messenger.launcher;

import android.app.Activity;
import android.content.Intent;

import com.daldadex.messenger.model.CardList;
import com.daldadex.messenger.model.ModelParams;
import com.daldadex.messenger.network.NetworkUtils;
import com.daldadex.messenger.ui.MessengerActivity;
import com.norlevik.activity.R;
import com.norlevik.model.CardModel;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.SingletonLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Opens the native chat for the logged user: fills the chat's params from the login (a new chat
 * session, the cpf, the user's name and cards) and starts MessengerActivity with them.
 */
public class MessengerLauncher {

    /**
     * Throws IllegalStateException when the params are not valid (no login) or there is no
     * network; the caller shows the offline dialog.
     */
    public static void launch(SingletonLogin login, Activity activity) {
        ModelParams params = new ModelParams();
        params.setCpf(login.getSecurePreferencesCPFKey());
        params.setSessao(UUID.randomUUID().toString());
        params.setTenantId(ApplicationGeral.getInstance().getProjectName());
        params.setTo("atendimento");
        params.setCanal("APP");
        params.setAmbiente("PROD");
        params.setAppName(activity.getString(R.string.app_name));
        params.setAppId(activity.getPackageName());
        params.setFontFamily("sans-serif");
        if (login.getCartaoAtual() != null) {
            params.setUserName(login.getCartaoAtual().getNomeCliente());
        }
        CardList cards = new CardList();
        if (login.getCartoes() != null) {
            for (CardModel card : login.getCartoes()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("idCartao", card.getIdCartao());
                map.put("urlImgCartao", card.getUrlImagem());
                map.put("nomeCartao", card.getNomeCartao());
                map.put("bandeiraCartao", card.getBandeiraCartao());
                map.put("numeroFinalCartao", card.getFinalCard());
                cards.add(map);
            }
        }
        params.setCards(cards);
        if (!params.isValid()) {
            throw new IllegalStateException("chat params not valid: no login");
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            throw new IllegalStateException("no network for the chat");
        }
        Intent intent = new Intent(activity, MessengerActivity.class);
        intent.putExtra(MessengerActivity.EXTRA_PARAMS, params);
        activity.startActivity(intent);
    }
}
