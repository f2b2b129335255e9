/*
 * Parses the requests response. A Gson mapping into SolicitacaoContainer yields the requests,
 * professions and occupations, and parse() returns true only when all three lists are non-null and
 * non-empty. In every other case the error code and message are left set for the caller. They hold
 * the CONST defaults, or the requests key when only that list is empty, or the codigo and mensagem
 * found under "solicitacoes" when Gson cannot map the body. Every parse starts from reset state,
 * so the getters reflect only the latest call.
 */
package com.norlevik.aquisicao.managers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.daldadex.logging.AppLogger;
import com.norlevik.aquisicao.model.ocupacao.OcupacaoModel;
import com.norlevik.aquisicao.model.ocupacao.ProfissaoModel;
import com.norlevik.aquisicao.model.solicitacao.SolicitacaoContainer;
import com.norlevik.aquisicao.model.solicitacao.SolicitacaoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SolicitacaoParserManager {
    private final String TAG = SolicitacaoParserManager.class.getSimpleName();

    private String codigoErro;
    private String mensagemErro;

    private List<ProfissaoModel> listaProfissoes;
    private List<OcupacaoModel> listaOcupacoes;

    private List<SolicitacaoModel> solicitacoes;

    public SolicitacaoParserManager() {
        super();
        initAttributes();
    }

    /**
     * Sets the fallback pair, COD_INVALIDO and MSG_INVALIDO, used whenever no more specific error
     * is known.
     */
    private void defineDefaultError() {
        codigoErro = CONST.COD_INVALIDO;
        mensagemErro = CONST.MSG_INVALIDO;
    }

    /**
     * Empties both error strings and replaces all three lists with new ones, so results from an
     * earlier call cannot leak into the next one.
     */
    private void initAttributes() {
        codigoErro = "";
        mensagemErro = "";
        listaProfissoes = new ArrayList<ProfissaoModel>();
        listaOcupacoes = new ArrayList<OcupacaoModel>();
        solicitacoes = new ArrayList<SolicitacaoModel>();
    }

    /**
     * Runs when Gson rejects the body: it reads codigo and mensagem from the "solicitacoes" object
     * with org.json and keeps the defaults if that object or either key is missing. For
     * {"solicitacoes":{"codigo":"X","mensagem":"Y"}} the getters then return X and Y, and the
     * lists stay empty.
     */
    private boolean parseErrorJson(String result) {

        AppLogger.debug(TAG, "parseErrorJson");

        initAttributes();

        defineDefaultError();

        try {
            final JSONObject body = new JSONObject(result);

            final JSONObject solicitacoesObject = body.getJSONObject(CONST.SOLICITACAO.SOLICITACOES);

            codigoErro = solicitacoesObject.getString(CONST.SOLICITACAO.CODIGO);
            mensagemErro = solicitacoesObject.getString(CONST.SOLICITACAO.MENSAGEM);

        } catch (final JSONException e) {
            AppLogger.error(TAG, e.getMessage());

            // Resetting again discards a code that was read before a missing mensagem key, so the
            // code and message always come from the same source.
            initAttributes();

            defineDefaultError();
        }

        // The result is always false, since this path means the body held no valid request list.
        return false;
    }

    private SolicitacaoContainer toContainer(String result) {

        final Gson gson = new Gson();

        final SolicitacaoContainer container = gson.fromJson(result,
                                                             SolicitacaoContainer.class);

        return container;
    }

    /**
     * Both lists must be non-null and non-empty; the null check covers a mapped container that did
     * not fill a list.
     */
    private boolean verifyOcupacoesProfissoess() {
        final boolean hasOcupacoes = listaOcupacoes != null && !listaOcupacoes.isEmpty();
        final boolean hasProfissoes = listaProfissoes != null && !listaProfissoes.isEmpty();

        return hasOcupacoes && hasProfissoes;
    }

    public String getCodigoErro() {
        return codigoErro;
    }

    public List<OcupacaoModel> getListaOcupacoes() {
        return listaOcupacoes;
    }

    public List<ProfissaoModel> getListaProfissoes() {
        return listaProfissoes;
    }

    public String getMensagemErro() {
        return mensagemErro;
    }

    public List<SolicitacaoModel> getSolicitacoes() {
        return solicitacoes;
    }

    public boolean parse(String result) {

        AppLogger.debug(TAG, "parse");

        initAttributes();
        boolean valido = false;
        defineDefaultError();

        if (!TextUtils.isEmpty(result)) {
            try {
                AppLogger.debug(TAG, "possui valores string");

                final SolicitacaoContainer container = toContainer(result);

                // These assignments replace the empty lists from initAttributes, possibly with
                // null, which the checks below handle.
                this.solicitacoes = container.getSolicitacoes();

                this.listaProfissoes = container.getListaProfissao();
                this.listaOcupacoes = container.getListaOcupacao();

                AppLogger.debug(TAG, "solicitacoes parseada: " + container.toString());

                // With no requests, the code becomes the "solicitacoes" key while the message
                // keeps MSG_INVALIDO.
                if (solicitacoes == null || solicitacoes.isEmpty()) {
                    codigoErro = CONST.SOLICITACAO.SOLICITACOES;
                    valido = false;
                } else {
                    valido = true;
                }

                // This check runs last and wins. For example, two requests but no occupations
                // gives false with COD_INVALIDO, overriding both the true result and any
                // "solicitacoes" code set above.
                if (!verifyOcupacoesProfissoess()) {
                    defineDefaultError();
                    valido = false;
                }

            } catch (final JsonSyntaxException e) {
                AppLogger.error(TAG, e.getMessage());

                // Clears anything assigned before the exception; parseErrorJson may then replace
                // the defaults with the server's own code and message.
                initAttributes();
                defineDefaultError();
                valido = false;

                parseErrorJson(result);
            }
        }

        return valido;
    }

    /**
     * Holds the default error values and, in SOLICITACAO, the JSON keys of the requests object.
     * Both classes are abstract, so their constants are reached through the class names.
     */
    public abstract static class CONST {

        public static final String COD_INVALIDO = "COD_INVALIDO";
        public static final String MSG_INVALIDO = "MSG_INVALIDO";

        final SolicitacaoParserManager manager;

        public CONST(SolicitacaoParserManager manager) {
            this.manager = manager;
        }

        public abstract static class SOLICITACAO {

            public static final String SOLICITACOES = "solicitacoes";
            public static final String CODIGO = "codigo";
            public static final String MENSAGEM = "mensagem";

            final CONST constant;

            public SOLICITACAO(CONST constant) {
                this.constant = constant;
            }
        }
    }
}
