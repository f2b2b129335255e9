/*
 * Asks the UniversalDirect service for the logged-in user's pending task count and reports it to a
 * PurchaseConfirmationServiceCallback. onPreExecute runs on the main thread and looks up the
 * CENTRALTAREFAS menu item, keeping its ID, OP and action. doInBackground sends the request only
 * when all three were found. The reply is parsed as XML. The client document number is saved in
 * preferences, QTD-OCOR gives the count, and ID_TARE is saved as the referenced task.
 * onPostExecute turns the count text into an int and passes it with a flag for whether it is above
 * zero, or passes -1 and false when no count was read.
 */
package com.norlevik.utils.sync;

import android.os.AsyncTask;
import android.util.Log;

import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.Utilities;
import com.norlevik.activity.LoginActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.helpers.ItemLinkHelper;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PurchaseConfirmationAsyncTask extends AsyncTask<String, String, String> {
    private static final String TAG = PurchaseConfirmationAsyncTask.class.getSimpleName();

    private final BaseMenuDrawerActivity ctx;
    private final PurchaseConfirmationServiceCallback mCallBack;

    /**
     * These three fields are set only in onPreExecute from the CENTRALTAREFAS menu item; if any
     * stays null, doInBackground skips the request and returns null.
     */
    private String idRL;
    private String opRL;
    private String actionRL;

    public PurchaseConfirmationAsyncTask(BaseMenuDrawerActivity ctx, PurchaseConfirmationServiceCallback callBack) {
        this.ctx = ctx;
        this.mCallBack = callBack;
    }

    private boolean isReadyToExecute() {
        return idRL != null && opRL != null && actionRL != null;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.i(TAG, "doInBackground");

        String qtdOcor = "";
        if(isReadyToExecute()) {
            try {
                String cliID = LoginActivity.getFinalCartaoLogado();
                // pStr carries the menu item as ID=<id>&OP=<op>; the action is only checked, never
                // sent.
                String json = String.format("{ \"deviceId\":\"%s\", \"userId\":\"%s\", \"pStr\":\"%s\", \"pSv\":\"%s\", \"infoAplicativo\":\"NSAIC-02.26\" }"
                        , Utilities.getDeviceID(ctx)
                        , cliID
                        , new StringBuffer().append("ID=").append(idRL).append("&OP=").append(opRL).toString()
                        , AppConfig.getEmptyString());

                String resultData = ctx.postJSONNoCache("UniversalDirect", json);
                Log.i("NORLEVIK", "UniversalDirect reply length: " + resultData.length());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(resultData));

                int eventType = xpp.getEventType();

                // For each target start tag, next() moves to its text event, and the second next()
                // moves past that text.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equals("NUM-CPF-CNPJ-CLIE")) {
                            xpp.next();

                            PrefUtils.setString(ctx, "cliente_id", xpp.getText());
                            PrefUtils.setCpf(ctx, true);
                            xpp.next();
                        }

                        if (xpp.getName().equals("QTD-OCOR")) {
                            xpp.next();
                            qtdOcor = xpp.getText();
                            xpp.next();

                            Log.i(TAG, "Confirmação de Compra - QTD-OCOR: " + qtdOcor);
                            // A count of "000" ends parsing early, so ID_TARE is not read and the
                            // callback gets 0 and false.
                            if (qtdOcor.equals("000")) {
                                break;
                            }

                        }

                        if (xpp.getName().equals("ID_TARE")) {
                            xpp.next();
                            String idTare = xpp.getText();
                            xpp.next();

                            PrefUtils.setString(ctx, "referida_id", idTare);
                            Log.i(TAG, "Confirmação de Compra - ID_TARE: " + idTare);
                            // Parsing ends at the first ID_TARE, so any tags after it are ignored.
                            break;
                        }
                    }
                    eventType = xpp.next();
                }

                // If QTD-OCOR never appears, the empty string is returned and onPostExecute
                // reports -1 and false.
                return qtdOcor;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            } catch (Exception e) {
                ErrorLogger.log("Erro em confirmação de compras", e);
            }
        } else {
            Log.w(TAG, "Erro na Confirmação de Compra");
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i(TAG, "onPostExecute: " + result);
        if (mCallBack != null) {
            if (result != null && !result.equals("")) {
                // parseInt reads zero-padded text, so "003" becomes 3 and is reported with true.
                int qtdOcor = Integer.parseInt(result);
                mCallBack.purchaseConfirmationResult(qtdOcor, qtdOcor > 0);
            } else {
                mCallBack.purchaseConfirmationResult(-1, false);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i(TAG, "onPreExecute");

            // The lookup runs only when isCredicard is false and the user is logged in or the
            // session has not expired on the first logged screen; otherwise the fields stay null.
            if (!ApplicationGeral.getInstance().isCredicard()) {
                SingletonLogin singletonLogin = SingletonLogin.getInstance();
                if (Utils.isLogado(singletonLogin)  || !ApplicationGeral.serviceSessionHasExpiredNaPrimeiraTelaLogada()) {
                    if (singletonLogin.getMenu() != null) {
                        ArrayList<ItemLinkHelper> menus = singletonLogin.getMenu().getMenus();
                        for (int i = 0; i < menus.size(); i++) {
                            // The first CENTRALTAREFAS item wins, and any later duplicate is
                            // ignored.
                            if (menus.get(i).getMod().equals("CENTRALTAREFAS")) {
                                idRL = menus.get(i).getIds();
                                opRL = menus.get(i).getOp();
                                actionRL = menus.get(i).getAction();
                                break;
                            }
                        }
                    } else {
                        Log.w(TAG, "SingletonLogin.getIntstance().getMenu() is null");
                    }
                }


        }
    }
}
