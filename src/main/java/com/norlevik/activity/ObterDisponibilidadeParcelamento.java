/*
 * Asks a remote service whether installment payment is currently released for the logged-in card,
 * then either opens the installment web page or shows the service's refusal text. onPreExecute
 * puts a blocking progress dialog into the activity's shared loading field. doInBackground posts
 * the device and user ids through CryptoHandler and parses the reply into a JSONObject, or returns
 * null on any failure. onPostExecute, on the UI thread, picks the branch and dismisses that
 * dialog; it touches webView and linear_indiponibilidade, so the task must start after the
 * activity has bound its views.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.Configuration;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.SingletonLogin;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ObterDisponibilidadeParcelamento extends AsyncTask<String, String, JSONObject> {

    Bitmap bitmap;

    final ParcelamentoActivity activity;

    ObterDisponibilidadeParcelamento(ParcelamentoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Neither a touch nor back can cancel this dialog, so it stays up until one of the dismiss
        // calls below or in ParcelamentoClient runs.
        activity.loading = ProgressDialog.show(activity, null, activity.getString(R.string.aguarde), false, false);
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... param) {
        JSONObject result = null;
        try {
            Configuration.setServer(AppConfig.getServiceUrl());
            String userAgent = AppConfig.getUserAgent();
            String deviceId = Utilities.getDeviceID(activity.getApplicationContext());
            String id = LoginActivity.getFinalCartaoLogado();
            // Built by string concatenation: for deviceId abc and id 1234 the body is
            // {"deviceId":"abc","userId":"1234"}.
            String httpBody = "{\"deviceId\":\"" + deviceId + "\",\"userId\":\"" + id + "\"}";
            ApplicationGeral.serviceSessionCalled();
            RequestProperties request = new RequestProperties(httpBody, "ValidaPeriodoParcelamentoNorlevik", userAgent);

            CryptoHandler crypto = new CryptoHandler(request, id, "ValidaPeriodoParcelamentoNorlevik");
            String responseData = crypto.getData();

            AppLogger.debug("BANKCARD", "ValidaPeriodoParcelamentoNorlevik: " + responseData);

            // A reply that is not a JSON object leaves result null, which onPostExecute handles
            // the same way as a released reply.
            try {
                result = new JSONObject(responseData);
            } catch (JSONException e) {
            }
        } catch (IOException e) {
            AppLogger.error(ParcelamentoActivity.TAG, e.getMessage(), e);
        } catch (Exception e) {
            ErrorLogger.report("Erro ao requisitar servi\u00e7o que valida o per\u00edodo de parcelamento", e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {

        // Refreshed here because montaTela reads the menu list from sLogin.
        activity.sLogin = SingletonLogin.getInstance();

        try {
            // A null result, or liberado equal to S, loads the page. Any other value, such as N,
            // shows the refusal text taken from mensagem.
            if (result == null || result.getString("liberado").equals("S")) {

                if (activity.loading != null) {
                    if (activity.loading.isShowing()) {
                        activity.loading.dismiss();
                    }
                }
                // The client is set before montaTela posts the form, so
                // ParcelamentoClient.onPageFinished can dismiss the second dialog that montaTela
                // opens.
                activity.webView.setWebViewClient(new ParcelamentoClient(activity));
                activity.linear_indiponibilidade.setVisibility(View.GONE);
                activity.montaTela();

            } else {

                TextView txt = (TextView) activity.findViewById(R.id.text_parcelamento_indisponivel);
                txt.setText(result.getString("mensagem"));
                activity.webView.setVisibility(View.GONE);
                activity.linear_indiponibilidade.setVisibility(View.VISIBLE);

                if (activity.loading != null) {
                    if (activity.loading.isShowing()) {
                        activity.loading.dismiss();

                    }
                }
            }

        } catch (JSONException e1) {
            // Thrown when liberado or mensagem is missing. Here only the dialog is closed and
            // neither view's visibility is changed.
            e1.printStackTrace();
            if (activity.loading != null && activity.loading.isShowing()) {
                activity.loading.dismiss();
            }
        }
    }
}
