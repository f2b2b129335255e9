/*
 * Fetches the customer's CPF/CNPJ number for a card in the background. The constructor captures
 * the card id, operation and device id. executeInBackground builds a query string and JSON body
 * and sends them through CryptoHandler to the UniversalDirect service for the logged-in card. Any
 * non-empty reply goes to parseCpfResponse, which reads the number out of an XML element and sets
 * success only when that element's text is found.
 */
package com.norlevik.remote;

import android.content.Context;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.activity.LoginActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.remote.async.AsyncRequestTask;
import com.norlevik.utils.RetornoAsyncTask;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CpfLookupTask extends AsyncRequestTask<String> {

    private final String tag = CpfLookupTask.class.getSimpleName();
    private final String appKey = AppConfig.getUserAgent();

    private String deviceId;
    private String cardId;
    private String operation;


    public CpfLookupTask(Context context, String cardId, String operation) {
        super(context);
        this.cardId = cardId;
        this.operation = operation;
        this.deviceId = Utilities.getDeviceID(context.getApplicationContext());
    }

    /**
     * Produces e.g. ID=A1&OP=C for cardId A1 and operation C, with values concatenated as given
     * and not encoded.
     */
    private String buildQuery() {
        return "ID="+cardId+"&OP="+operation;
    }

    private String buildRequestBody(String userId, String pStr) {
        // Values are placed into the JSON template by String.format without escaping, so they must
        // not contain quotes; pSv comes from AppConfig.getEmptyString().
        final String JSON_FORMAT = "{ \"deviceId\":\"%s\", \"userId\":\"%s\", \"pStr\":\"%s\", \"pSv\":\"%s\", \"infoAplicativo\":\"%s\" }";
        return String.format(JSON_FORMAT, deviceId, userId, pStr, AppConfig.getEmptyString(), AppConfig.getNsaCode());
    }

    private void parseCpfResponse(RetornoAsyncTask<String> retornoAsync,  String response)  throws IOException, XmlPullParserException {
        XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
        xmlFactory.setNamespaceAware(true);
        XmlPullParser xpp = xmlFactory.newPullParser();
        xpp.setInput(new StringReader(response));

        // captureTag remembers the most recent start tag name so text events can be matched to
        // their element.
        String captureTag = null;
        int eventType = xpp.getEventType();

        final String TAG_CPF = "NUM-CPF-CNPJ-CLIE";

        // For <NUM-CPF-CNPJ-CLIE>123</NUM-CPF-CNPJ-CLIE> the TEXT event yields "123" and stops the
        // loop with success. An empty element reaches its end tag first and stops without success.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                captureTag = xpp.getName();
            } else if (eventType == XmlPullParser.TEXT && TAG_CPF.equals(captureTag)) {
                String cpf = xpp.getText();
                retornoAsync.setRetorno(cpf);
                retornoAsync.setSucesso(true);
                break;
            } else if (eventType == XmlPullParser.END_TAG && TAG_CPF.equals(xpp.getName())) {
                break;
            }
            eventType = xpp.next();
        }
    }


    @Override
    protected RetornoAsyncTask<String> executeInBackground() {
        RetornoAsyncTask<String> retornoAsync = new RetornoAsyncTask<String>();

        AppLogger.info(tag, "RetornoAsyncTask<String> executeInBackground()");
        try {
            String finalCartao  = LoginActivity.getFinalCartaoLogado();
            String pStr = buildQuery();
            String reqBody = buildRequestBody(finalCartao, pStr);
            RequestProperties properties = new RequestProperties(reqBody, "UniversalDirect", appKey);
            CryptoHandler requester = new CryptoHandler(properties, finalCartao, "UniversalDirect");
            String response = requester.getData();
            // A null or empty reply skips parsing, and any exception is only logged, so the caller
            // then gets the result as constructed, without success set.
            if (response != null && !"".equals(response))
                parseCpfResponse(retornoAsync, response);

        } catch (IOException e) {
            AppLogger.error(tag, e.getMessage(), e);
        } catch (Exception e) {
            ErrorLogger.report("Erro ao requisitar serviço que busca CPF", e);
        }
        return retornoAsync;
    }
}
