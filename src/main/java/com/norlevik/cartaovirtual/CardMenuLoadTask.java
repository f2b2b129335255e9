/*
 * Loads the virtual-card menu off the UI thread. onPreExecute hides the popup and shows progress,
 * doInBackground posts the activity's postId, cardId and cardOperation and parses the XML reply
 * into a list of maps, and onPostExecute acts on that list on the UI thread. A parse failure
 * becomes either a MENSAGEM map built from an HTML reply or a generic error popup posted through
 * ErrorMessageRunnable. The task reads and writes the activity's package-private fields directly.
 */
package com.norlevik.cartaovirtual;

import android.os.AsyncTask;
import android.util.Log;

import com.daldadex.logging.ErrorLogger;
import com.norlevik.cartaovirtual.ui.SenhaCartaoFragment;
import com.norlevik.utils.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings("rawtypes")
class CardMenuLoadTask extends AsyncTask implements Serializable {
    final CartaoVirtualActivity activity;
    /**
     * Kept in a field so the XmlPullParserException handler can retry the same reply as HTML.
     */
    private String response;

    CardMenuLoadTask(CartaoVirtualActivity a) {
        this.activity = a;
    }

    /**
     * Popups must be shown on the UI thread, while this is reached from doInBackground.
     */
    private void showGenericError(){
        activity.runOnUiThread(new ErrorMessageRunnable(this));
    }
    
    protected List<Map<String, String>> parseMenu(String... args) {

        List<Map<String, String>> links = new ArrayList<Map<String, String>>();
        Map<String, String> link = new HashMap<String, String>();

        try {
            response = activity.postIDOPNoCache(activity.postId, activity.cardId, activity.cardOperation, null);

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(response.trim()));

            // Each LINK element becomes one map of its child tags; a MENSAGEM outside LINK is an error message
            boolean insideLink = false;
            // Each child of LINK is read as a flat element holding only text: its name, then
            // next() to the text, then next() past it. For example, a LINK with ID_SERV "GERA
            // CARTAO" and ID "7" yields the map {ID_SERV=GERA CARTAO, ID=7}.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    // The LINK start tag is stepped past so the block below reads its first child
                    // in the same pass.
                    if (parser.getName().equals("LINK")) {
                        link = new HashMap<String, String>();
                        parser.next();
                        insideLink = true;
                    }
                    if (insideLink) {
                        String name = parser.getName();
                        parser.next();
                        String value = parser.getText();
                        parser.next();
                        link.put(name, value);
                    }
                    // A top-level MENSAGEM is added at once as its own one-entry map, without
                    // waiting for an end tag.
                    if (!insideLink && parser.getName().equals("MENSAGEM")) {
                        link = new HashMap<String, String>();
                        String name = parser.getName();
                        parser.next();
                        String value = parser.getText();
                        parser.next();
                        link.put(name, value);
                        links.add(link);
                    }
                }

                if (parser.getEventType() == XmlPullParser.END_TAG) {
                    // Only a closing LINK commits the map built since its start tag.
                    if (parser.getName().equals("LINK")) {
                        links.add(link);
                        insideLink = false;
                    }
                }
            }
            Log.i(CartaoVirtualActivity.TAG, response);
        } catch (XmlPullParserException e) {
            ErrorLogger.log("Erro ao carregar tela do cartao virtual", e);
            try {
                String html2Text = StringUtils.getMessageFromHTML(response);
                Map<String, String> error = new HashMap<String, String>();
                error.put("MENSAGEM", html2Text);
                links.add(error);
            } catch (Exception notHTMLResponse) {
                showGenericError();
                ErrorLogger.log("Erro ao carregar tela do cartao virtual", notHTMLResponse);
            }
        } catch (IOException ex) {
            // The list returned is whatever was collected before the failure, possibly empty.
            Log.e(CartaoVirtualActivity.TAG, ex.getMessage(), ex);
            showGenericError();
        } catch (Exception ex) {
            showGenericError();
            ErrorLogger.log("Erro ao carregar tela do cartao virtual", ex);
        }
        return links;
    }

    /**
     * Scans every map: a GERA CARTAO service stores its ID and OP on the activity and moves to
     * step 2, the password fragment for the selected card; each message map is shown in the popup.
     * The progress bar is hidden in every case.
     */
    protected void handleMenu(List<Map<String, String>> arrayList) {
        super.onPostExecute(arrayList);

        for (Map<String, String> value : arrayList) {
            if (value.containsKey("ID_SERV")) {
                if (value.get("ID_SERV").equals("GERA CARTAO")) {
                    activity.cardId = value.get("ID");
                    activity.cardOperation = value.get("OP");
                    activity.carregarFragment(2,
                            SenhaCartaoFragment.newInstance(activity.getSelectedCard()));
                }
            } else if (value.containsKey("MENSAGEM")) {
                String mensagem = value.get("MENSAGEM");
                activity.popup.show(mensagem);
            }
        }
        activity.hideProgress();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on a worker thread; its result is handed to onPostExecute on the UI thread.
        return this.parseMenu((String[]) params);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object objects) {
        handleMenu((List<Map<String, String>>) objects);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clears any earlier message before a new request starts.
        activity.popup.hidden();
        activity.showProgress();
    }
}
