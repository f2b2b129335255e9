/*
 * Requests the additional-card limits for the logged-in card. The constructor does all the
 * preparation: it sets the service URL, reads the card number and device id, and takes the ID and
 * OP values from the login menu to build the JSON request body. executeInBackground sends that
 * body through CryptoHandler, or uses MockLimiteAdicional when useMock is set. parseLimitResponse
 * then maps the reply onto the RetornoAsyncTask through fillResult.
 */
package com.norlevik.remote;

import android.content.Context;
import android.util.Log;

import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.Configuration;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.activity.LoginActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.helpers.ItemLinkHelper;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.remote.async.AsyncRequestTask;
import com.norlevik.utils.MockLimiteAdicional;
import com.norlevik.utils.RetornoAsyncTask;
import com.norlevik.utils.SingletonLogin;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObterLimiteAdicionalTask extends AsyncRequestTask<String> {

    private static final String tag = ObterLimiteAdicionalTask.class.getSimpleName();

    private String serviceName;
    private String appKey;
    private String requestBody;
    private String cardNumber;
    /**
     * Field initializers run before the constructor body, so the constructor already sees this
     * value when it decides whether to prepare the real request.
     */
    private boolean useMock = false;

    public ObterLimiteAdicionalTask(Context context) {
        super(context);
        if (!useMock) {
            try {
                Configuration.setServer(AppConfig.getServiceUrl());
                serviceName = "ObterLimitesAdicionalNorlevik";
                appKey = AppConfig.getUserAgent();
                String deviceId = Utilities.getDeviceID(context);
                cardNumber = LoginActivity.getFinalCartaoLogado();

                MenuLinkHelper menus = SingletonLogin.getInstance().getMenu();
                String ids = "";
                String op = "";
                int i = 0;
                // The first menu item whose mod is OBTERATRIBUTO supplies ids and op; if none
                // matches, both stay empty strings in the body.
                while (i < menus.getMenus().size()) {
                    ItemLinkHelper item = menus.getMenus().get(i);
                    String mod = item.getMod();
                    if ("OBTERATRIBUTO".equals(mod)) {
                        ids = item.getIds();
                        op = item.getOp();
                        break;
                    }
                    i++;
                }
                requestBody = "{"
                        + "\"deviceId\":" + "\"" + deviceId + "\", "
                        + "\"userId\":" + "\"" + cardNumber + "\", "
                        + "\"pSv\":" + "\"" + AppConfig.getEmptyString() + "\", "
                        + "\"ID\":" + "\"" + ids + "\", "
                        + "\"OP\":" + "\"" + op + "\"} ";
                Log.d("TAG", "REQUEST: " + requestBody);
            } catch (Exception e) {
                // Any exception is only logged, and fields not yet assigned at that point keep
                // their null defaults.
                Log.e(tag, e.getMessage(), e);
            }
        }
    }

    @Override
    protected RetornoAsyncTask<String> executeInBackground() {
        RetornoAsyncTask<String> retornoAsyncTask = new RetornoAsyncTask<String>();
        String jsonResponse = "";
        if (useMock) {
            jsonResponse = new MockLimiteAdicional().mockSucesso().toString();
        } else {
            RequestProperties requestProperties = new RequestProperties(requestBody, serviceName, appKey);
            CryptoHandler requester = new CryptoHandler(requestProperties, cardNumber, serviceName);

            try {
                jsonResponse = requester.getData();
            } catch (IOException e) {
                Log.e(tag, e.getMessage(), e);
            } catch (Exception e) {
                ErrorLogger.report("Erro ao obter limite de adicional", e);
            }
        }

        // A null here means getData returned null. A caught exception instead leaves the empty
        // string, which new JSONObject rejects with JSONException, so that case ends in the
        // failure message below.
        if (jsonResponse == null) {
            retornoAsyncTask.setMensagem("Serviço indisponível");
            retornoAsyncTask.setRetorno(null);
            retornoAsyncTask.setSucesso(false);
        } else {
            try {
                parseLimitResponse(retornoAsyncTask, jsonResponse);
            } catch (JSONException e) {
                Log.e(tag, e.getMessage(), e);
                fillResult(
                        retornoAsyncTask,
                        "Não foi possivel completa o processamento ",
                        null,
                        false
                );
            }
        }

        return retornoAsyncTask;
    }

    /**
     * Replies are told apart by their top-level keys. {"codigo":"000","mensagem":"X"} gives
     * failure with message X, while a codigo other than 000 leaves the result untouched. With
     * retorno, failure is set only when retorno parses to an empty object and mensagens holds at
     * least one entry, whose first mensagem is used. Any other object counts as success, with the
     * whole reply as retorno.
     */
    private static void parseLimitResponse(RetornoAsyncTask<String> retornoAsyncTask, String jsonResponse) throws JSONException {
        JSONObject rootResponse = new JSONObject(jsonResponse);
        if (rootResponse.has("codigo")) {
            String codigo = rootResponse.getString("codigo");
            if (codigo != null && "000".equals(codigo)) {
                String mensagem = rootResponse.getString("mensagem");
                fillResult(retornoAsyncTask, mensagem, null, false);
            }
        } else if (rootResponse.has("retorno")) {
            String retorno = rootResponse.getString("retorno");
            if (retorno != null) {
                JSONArray mensagens = null;
                // The assignment inside the condition runs only when retorno is empty, because &&
                // skips the right side otherwise. retorno must itself be JSON object text, or
                // JSONException is thrown.
                if (new JSONObject(retorno).length() == 0 && (mensagens = new JSONArray(rootResponse.getString("mensagens"))).length() > 0) {
                    String mensagem = mensagens.getJSONObject(0).getString("mensagem");
                    fillResult(retornoAsyncTask, mensagem, null, false);
                }
            }
        } else {
            fillResult(retornoAsyncTask, "Sucesso", jsonResponse, true);
        }
    }



    /**
     * Sets the message, payload and success flag in one step.
     */
    private static void fillResult(RetornoAsyncTask<String> retornoAsyncTask, String mensagem, String retorno, boolean sucesso) {
        retornoAsyncTask.setMensagem(mensagem);
        retornoAsyncTask.setRetorno(retorno);
        retornoAsyncTask.setSucesso(sucesso);
    }
}
