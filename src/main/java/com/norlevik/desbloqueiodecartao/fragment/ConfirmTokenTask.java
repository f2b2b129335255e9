/*
 * Runs the token confirmation for SelecaoCartoesFragment off the main thread. onPreExecute shows
 * the loading view. doInBackground gets a reply from the fragment's host through buildMessage and
 * pulls the RESPOSTA_TOKEN text out of that XML. onPostExecute hides the loading view, then either
 * opens the fragment's next state or shows a communication error.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.norlevik.activity.R;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class ConfirmTokenTask extends AsyncTask<String, Integer, String> {
    final SelecaoCartoesFragment fragment;

    ConfirmTokenTask(SelecaoCartoesFragment selecaoCartoesFragment) {
        this.fragment = selecaoCartoesFragment;
    }

    @Override
    protected String doInBackground(String... parametros) {
        String result = "";
        try {
            // Reads the fragment's selectedToken, ids and op on the background thread, so they
            // must be set before execute and must not change while the task runs.
            String ret = this.fragment.host.buildMessage(this.fragment.selectedToken, this.fragment.ids, this.fragment.op, null, null);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(ret));
            // The whole reply is scanned, so a later RESPOSTA_TOKEN overwrites an earlier one.
            for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("RESPOSTA_TOKEN")) {
                    // For an empty element, next() returns END_TAG, so the result becomes empty.
                    // When there is text, the extra next() steps past it to its END_TAG.
                    boolean hasText = xpp.next() == XmlPullParser.TEXT;
                    result = hasText ? xpp.getText() : "";
                    if (hasText) {
                        xpp.next();
                    }
                }
            }
            // The reply is logged only after a successful parse. A throw above skips this line.
            Log.i("TOKEN", ret);
        } catch (Exception e) {
            // Any failure, such as a null reply or malformed XML, leaves the result empty, and
            // onPostExecute treats that as an error.
            Log.e("TOKEN", "Confirmar doInBackGround EXCEPTION: " + e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        this.fragment.host.hideLoading();
        // Only the exact text OK counts as success, in any letter case. For example, ok passes,
        // but OK with a leading space fails.
        if (result.equalsIgnoreCase("OK")) {
            this.fragment.host.openScreen(this.fragment.getNextState());
            return;
        }
        this.fragment.host.showError(R.string.msg_erro_comunicacao);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.fragment.host.showLoading();
    }
}
