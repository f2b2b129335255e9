/*
 * Sends one named service request off the main thread and hands the raw reply string to a
 * ServicesCallBack. doInBackground takes the service name as its first parameter and the field
 * values as the rest. It builds the request JSON with the builder that JsonBuilderFactory returns
 * for that service, then sends it through CryptoHandler. The user agent carries the last known
 * location when one exists. The ID and OP of the menu item whose module is OBTERATRIBUTO are added
 * when the logged-in menu has such an item. The callback's onPreExecute and onPostExecute run
 * around the request, and the callback receives null when the request throws.
 */
package com.norlevik.utils.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.Configuration;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.activity.LoginActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.sync.builder.JsonBuilderFactory;

import java.io.IOException;
import java.util.Arrays;

public class MyAsyncTask extends AsyncTask<String, String, String> {
    private static final String OBTERATRIBUTO = "OBTERATRIBUTO";

    private static final String TAG = MyAsyncTask.class.getSimpleName();

    private final Context ctx;
    private final ServicesCallBack mCallBack;

    public MyAsyncTask(Context ctx, ServicesCallBack callBack) {
        this.ctx = ctx;
        this.mCallBack = callBack;
    }

    /**
     * Builds a geo suffix from LoginActivity.mLocation, or returns null when there is no location,
     * so the caller leaves the user agent unchanged.
     */
    private static String getLocationJson() {
        String location = null;
        if(LoginActivity.mLocation != null) {
            location = " /Geo=lat=" + LoginActivity.mLocation.getLatitude() + " lon=" + LoginActivity.mLocation.getLongitude() + "/EndGeo";
        }
        return location;
    }

    /**
     * Método que retorna um array de string com o ID e a OP do item de menu Obter Atributo
     *
     * @param menu menu do usuário logado
     * @return [0] IDRL e [1] OPRL, ou null caso o item não exista
     */
    private static String[] getTempOp(MenuLinkHelper menu) {
        // Stops at the first matching item, so a later duplicate OBTERATRIBUTO entry is ignored.
        String[] tempOp = null;
        for (int i = 0; i < menu.getMenus().size(); i++) {
            if (menu.getMenus().get(i).getMod().equals(OBTERATRIBUTO)) {
                tempOp = new String[2];
                tempOp[0] = menu.getMenus().get(i).getIds();
                tempOp[1] = menu.getMenus().get(i).getOp();
                break;
            }
        }
        return tempOp;
    }

    @Override
    protected String doInBackground(String... params) {
        //params[0] = Action 'Servico'
        //params[1..n] = Valor de campo
        String ret = null;
        String request = null;
        try {
            // The server URL is set on every run, before the request is built and sent.
            Configuration.setServer(AppConfig.getServiceUrl());
            String servico = params[0];
            String userAgent = AppConfig.getUserAgent();
            String deviceID = Utilities.getDeviceID(ctx);
            String userId = LoginActivity.getFinalCartaoLogado();
            MenuLinkHelper menu = SingletonLogin.getInstance().getMenu();
            String idrl = null;
            String oprl = null;
            // When the menu is null or empty, or has no matching item, idrl and oprl stay null and
            // are passed to the builder as null.
            if(menu != null && !menu.getMenus().isEmpty()) {
                String[] tempOp = getTempOp(menu);
                if(tempOp != null && tempOp.length == 2) {
                    idrl = tempOp[0];
                    oprl = tempOp[1];
                }
            }
            String location = getLocationJson();

            if(!TextUtils.isEmpty(location)) {
                userAgent += location;
            }
            // copyOfRange drops the service name, so the params ("ConsultarCep", cep) pass only
            // {cep} to build.
            request = new JsonBuilderFactory(servico).getBuilder()
                    .setDeviceId(deviceID)
                    .setUserId(userId)
                    .setpSv(AppConfig.getEmptyString())
                    .setID(idrl)
                    .setOP(oprl)
                    .build(Arrays.copyOfRange(params, 1, params.length));
            Log.d(TAG, "Request: " + (TextUtils.isEmpty(request) ? "null" : request));
            RequestProperties mRp = new RequestProperties(request, servico, userAgent);

            CryptoHandler cr = new CryptoHandler(mRp, userId, servico);
            ret = cr.getData();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (Exception e) {
            ErrorLogger.log("Erro ao requisitar serviço", e);
        } finally {
            // Placed in finally so the response, or "null" after a caught exception, is always
            // logged.
            Log.d(TAG, "Response: " + (TextUtils.isEmpty(ret) ? "null" : ret));
        }
        return ret;
    }

    @Override
    protected void onPostExecute(String data) {
        this.mCallBack.onPostExecute(data);
    }

    @Override
    protected void onPreExecute() {
        this.mCallBack.onPreExecute();
    }
}
