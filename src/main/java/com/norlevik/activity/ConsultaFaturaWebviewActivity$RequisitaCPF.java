/*
 * Fetches the customer's CPF/CNPJ and then posts the portal form into the web view. onPreExecute
 * shows the wait dialog that ConfirmacaoCompraClient later replaces and hides. doInBackground
 * posts a UniversalDirect request built from idRL and opRL, which montaTela must set first. It
 * reads NUM-CPF-CNPJ-CLIE from the XML reply into frCPFCNPJ. onPostExecute builds params from the
 * first MENUUSABILIDADE menu entry and posts them to the activity's url.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.Utilities;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.ApplicationGeral;

import java.io.IOException;
import java.io.StringReader;

import org.apache.http.util.EncodingUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class ConsultaFaturaWebviewActivity$RequisitaCPF extends AsyncTask<String, String, String> {
    final ConsultaFaturaWebviewActivity activity;

    ConsultaFaturaWebviewActivity$RequisitaCPF(ConsultaFaturaWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.loading = ProgressDialog.show(this.activity, null, this.activity.getString(R.string.aguarde), false, false);
    }

    @Override
    protected String doInBackground(String... arg0) {
        String cpf = null;
        try {
            // For example, idRL "12" and opRL "3" give "ID=12&OP=3". A field montaTela left unset
            // appears as the text "null".
            String pStr = new StringBuffer().append("ID=").append(this.activity.idRL).append("&OP=").append(this.activity.opRL).toString();
            String deviceID = Utilities.getDeviceID(this.activity.getApplicationContext());
            String dataZeroPSv = AppConfig.getEmptyString();
            // The values are placed into the JSON text by String.format.
            String resposta = this.activity.postJSONNoCache("UniversalDirect", String.format("{ \"deviceId\":\"%s\", \"userId\":\"%s\", \"pStr\":\"%s\", \"pSv\":\"%s\", \"infoAplicativo\":\"%s\" }", new Object[]{deviceID, LoginActivity.getFinalCartaoLogado(), pStr, dataZeroPSv, AppConfig.getNsaCode()}));
            Log.i("CARDAPP", "UniversalDirect - resposta recebida");
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            xmlPullParserFactory.setNamespaceAware(true);
            XmlPullParser pp = xmlPullParserFactory.newPullParser();
            pp.setInput(new StringReader(resposta));
            // Walks every parser event up to the end of the document. On the matching start tag,
            // the first next() moves to its text and the second moves past it. If the tag appears
            // more than once, the last value read wins.
            for (int eventType = pp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pp.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (pp.getName().equals("NUM-CPF-CNPJ-CLIE")) {
                        pp.next();
                        this.activity.frCPFCNPJ = pp.getText();
                        pp.next();
                    }
                }
            }
            // Reached only when nothing threw. On any exception the method returns null, and
            // onPostExecute still runs with frCPFCNPJ as it stood.
            cpf = this.activity.frCPFCNPJ;
        } catch (IOException e) {
            Log.e(ConsultaFaturaWebviewActivity.TAG, e.getMessage(), e);
        } catch (Exception e2) {
            ErrorLogger.logError("Erro ao requisitar CPF em consula de fatura (WebView)", e2);
        }
        return cpf;
    }

    @Override
    protected void onPostExecute(String from) {
        // Only the first MENUUSABILIDADE entry is used because of the break. With no such entry,
        // params keeps its earlier value, which on a first run is null, and an empty body is
        // posted.
        for (int i = 0; i < this.activity.sLogin.getMenu().getMenus().size(); i++) {
            if (this.activity.sLogin.getMenu().getMenus().get(i).getMod().equals("MENUUSABILIDADE")) {
                this.activity.strIdUsa = this.activity.sLogin.getMenu().getMenus().get(i).getIds();
                this.activity.strOpUsa = this.activity.sLogin.getMenu().getMenus().get(i).getOp();
                // The two forms differ only in the AppName=Hipercard pair.
                if (ApplicationGeral.getInstance().isHipercard()) {
                    this.activity.params = "idApp=" + this.activity.strIdUsa + "&opApp=" + this.activity.strOpUsa + "&AppCartunista=1&idServ=" + this.activity.idServ + "&AppName=Hipercard&isKony=S&frCPFCNPJ=" + this.activity.frCPFCNPJ;
                } else {
                    this.activity.params = "idApp=" + this.activity.strIdUsa + "&opApp=" + this.activity.strOpUsa + "&AppCartunista=1&idServ=" + this.activity.idServ + "&isKony=S&frCPFCNPJ=" + this.activity.frCPFCNPJ;
                }
                break;
            }
        }
        Log.i("Webview", this.activity.url + this.activity.params);
        // The form is sent as UTF-8 bytes, and a null params becomes an empty body.
        this.activity.webView.postUrl(this.activity.url, EncodingUtils.getBytes(this.activity.params != null ? this.activity.params : "", "UTF-8"));
    }
}
