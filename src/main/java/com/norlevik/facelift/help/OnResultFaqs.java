/*
 * Acts as the service callback for the help screen. onPreExecute scrolls the screen to the top,
 * and onPostExecute parses the JSON reply into the activity's lists and redraws the screen, or
 * shows an error dialog. The activity's static isAssuntoSelecionado decides whether a reply
 * replaces only the subject's questions or the main questions and subjects.
 */
package com.norlevik.facelift.help;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.sync.ServicesCallBack;
import com.norlevik.utils.sync.model.AssuntosFaqsJsonEntity;
import com.norlevik.utils.sync.model.FaqsJsonEntity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class OnResultFaqs implements ServicesCallBack {

    /**
     * The activity whose list fields are overwritten and whose dialogs and render methods are
     * called.
     */
    final FaceliftHelpActivity activity;

    OnResultFaqs(FaceliftHelpActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
        // A null or empty result shows the generic error, whose button returns to the timeline.
        if (TextUtils.isEmpty(result) == false) {
            
            try {
                // Any reply containing "WebApiError" is treated as a session error whose dialog
                // leads to login.
                if (result.contains("WebApiError") == false) {

                    // The reply must look like {"faqs":{"faqs":[...],"assuntos":[...]}}. Both
                    // arrays are read before the mode check, so a missing key in either mode
                    // throws a JSONException that the catch below handles.
                    Object json = new JSONTokener(result).nextValue();
                    if (!(json instanceof JSONObject)) {
                        throw new JSONException("Response is not a JSON object");
                    }
                    JSONObject topLevel = ((JSONObject) json).getJSONObject("faqs");

                    JSONArray array = topLevel.getJSONArray("faqs");
                    JSONArray assuntos = topLevel.getJSONArray("assuntos");

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<FaqsJsonEntity>>() {
                    }.getType();

                    // em caso de assunto selecionado atualiza somente as faqs do assunto
                    if (FaceliftHelpActivity.isAssuntoSelecionado) {
                        activity.faqsAssunto = gson.fromJson(array.toString(), listType);
                    } else {
                        activity.faqs = gson.fromJson(array.toString(), listType);
                        listType = new TypeToken<List<AssuntosFaqsJsonEntity>>() {
                        }.getType();
                        activity.assuntos = gson.fromJson(assuntos.toString(), listType);
                    }

                    // The redraw ends in exibirAssuntos, which closes the progress dialog.
                    activity.exibirPerguntas();

                } else {
                    DialogUtis.hideProgress(activity);
                    DialogUtis.mostrarDialogErro(activity, R.string.erro_sessao, R.string.ok, activity.listenerSessao);
                }
            } catch (JSONException e) {
                // On a parse failure it logs the error and shows the generic error dialog without
                // a listener, so the user stays on the screen.
                AppLogger.error("FaceliftHelpActivity", e.getMessage(), e);
                DialogUtis.hideProgress(activity);
                DialogUtis.mostrarDialogErro(activity, R.string.erro_generico);
            }

        } else {
            DialogUtis.hideProgress(activity);
            DialogUtis.mostrarDialogErro(activity, R.string.erro_generico, R.string.ok, activity.listenerFaq);

        }
    }

    @Override
    public void onPreExecute() {
        activity.scrollViewTop();
    }
}
