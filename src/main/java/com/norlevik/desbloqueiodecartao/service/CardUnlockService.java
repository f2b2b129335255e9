/*
 * Starts card-unlock services on a new MyAsyncTask per call. Each task gets a four-string array
 * whose first entry is the service name. fetchCardList fills the other three with empty strings,
 * while validateCards passes the card id, CVV and password.
 */
package com.norlevik.desbloqueiodecartao.service;

import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.sync.MyAsyncTask;
import com.norlevik.utils.sync.ServicesCallBack;

public class CardUnlockService {

    /**
     * Executa o serviço ObterListaDesbloqueioCartao.
     */
    public static void fetchCardList(ServicesCallBack callback) {
        executeService("ObterListaDesbloqueioCartao", callback, "", "", "");
    }


    /**
     * Executa o serviço ValidarDesbloqueioCartoes
     */
    public static void validateCards(ServicesCallBack callback, String cardId, String cvv, String senha) {
        executeService("ValidarDesbloqueioCartoes", callback, cardId, cvv, senha);
    }

    /**
     * The three strings after serviceName fill array positions 1 to 3 in call order. For
     * validateCards, these are cardId, cvv and senha, whatever the parameter names say. A fresh
     * task is needed because an AsyncTask can execute only once.
     */
    private static void executeService(String serviceName, ServicesCallBack callback, String cardsJson, String dateTime, String encryptedCardNumber) {
        ApplicationGeral app = ApplicationGeral.getInstance();
        MyAsyncTask service = new MyAsyncTask(app, callback);
        //noinspection unchecked
        service.execute(new String[]{serviceName, cardsJson, dateTime, encryptedCardNumber});
    }

}
