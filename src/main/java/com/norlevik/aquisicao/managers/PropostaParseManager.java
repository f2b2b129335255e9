/*
 * Parses the proposal response into due days, SMS notice, protected-card and over-limit data, and
 * classifies the outcome. parse() tries a Gson mapping first, and a blank body yields
 * BLANK_OR_NULL. A body that fails Gson or has no proposal answer is passed to parserErrorCase,
 * which looks for a business error code with org.json. Callers should read the getters after
 * parse(). Only the due-day list is ever reset, so the other three fields keep their values from
 * the last successful parse.
 */
package com.norlevik.aquisicao.managers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.daldadex.logging.AppLogger;
import com.norlevik.aquisicao.model.proposta.AvisoSMS;
import com.norlevik.aquisicao.model.proposta.CartaoProtegido;
import com.norlevik.aquisicao.model.proposta.DadosPropostaContaineResponse;
import com.norlevik.aquisicao.model.proposta.DiaVencimento;
import com.norlevik.aquisicao.model.proposta.OverLimit;
import com.norlevik.aquisicao.model.proposta.RetornoOperacao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PropostaParseManager {
    private final String TAG = PropostaParseManager.class.getSimpleName();
    private static final String CODIGO = "codigo";
    private static final String RETORNO_OPERACAO = "retorno_operacao";

    private List<DiaVencimento> diasVencimento;
    private AvisoSMS avisoSms;
    private CartaoProtegido cartaoProtegido;
    private OverLimit overLimit;

    public PropostaParseManager() {
        super();
        initAttributes();
    }

    /**
     * Resets only diasVencimento; the constructor calls it so that getDiasVencimento has a list to
     * iterate before any parse.
     */
    private void initAttributes() {

        diasVencimento = new ArrayList<DiaVencimento>();
    }

    /**
     * Reached only from the JsonSyntaxException handler in parse.
     * {"retorno_operacao":{"codigo":"1"}} gives BUSSINESS_ERROR and {"retorno_operacao":{}} gives
     * BLANK_OR_NULL. Text that is not a JSON object, or whose retorno_operacao is not an object,
     * throws inside the try and also ends as BLANK_OR_NULL.
     */
    private ParserType parserErrorCase(String result) {
        ParserType parserType = ParserType.BLANK_OR_NULL;

        try {
            // Clears the due days first, so a failed response does not expose days from an earlier
            // proposal.
            initAttributes();
            final JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has(RETORNO_OPERACAO)) {
                if (jsonObject.getJSONObject(RETORNO_OPERACAO).has(CODIGO)) {
                    parserType = ParserType.BUSSINESS_ERROR;
                }
            }

        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
            parserType = ParserType.BLANK_OR_NULL;
        }

        return parserType;
    }

    private ParserType parserSuccessCase(String result) {
        ParserType parserType = ParserType.OK;

        final DadosPropostaContaineResponse response = new Gson().fromJson(result,
                                                                      DadosPropostaContaineResponse.class);

        final RetornoOperacao retornoOperacao = response.getRetornoOperacao();

        // A missing retornoOperacao or respostaProposta is raised as JsonSyntaxException, so parse
        // sends the body through parserErrorCase instead of returning OK with no data.
        if (retornoOperacao == null || retornoOperacao.getRespostaProposta() == null) {
            parserType = ParserType.BLANK_OR_NULL;

            throw new JsonSyntaxException("retornoOperacao.getRespostaProposta() : null");
        } else {
            // These four assignments happen only on the OK path, replacing the values from any
            // earlier parse.
            diasVencimento = retornoOperacao.getDiasVencimento();
            avisoSms = retornoOperacao.getAvisoSms();
            overLimit = retornoOperacao.getOverLimit();
            cartaoProtegido = retornoOperacao.getCartaoProtegido();

            AppLogger.debug(TAG, "parse : " + response.toString());

        }

        return parserType;
    }

    public AvisoSMS getAvisoSms() {
        return avisoSms;
    }

    public CartaoProtegido getCartaoProtegido() {
        return cartaoProtegido;
    }

    /**
     * Builds a new list holding each DiaVencimento's data string, in the same order, on every
     * call; changing the returned list does not touch the parser's state.
     */
    public List<String> getDiasVencimento() {

        final List<String> retorno = new ArrayList<String>();

        for (final DiaVencimento diaVencimento : diasVencimento) {
            final String data = diaVencimento.getData();
            retorno.add(data);
        }

        return retorno;
    }

    public OverLimit getOverLimit() {
        return overLimit;
    }

    public ParserType parse(String result) {

        ParserType parserType = ParserType.OK;

        try {
            // TextUtils.isEmpty treats null and "" alike; both end as BLANK_OR_NULL with the due
            // days cleared.
            if (TextUtils.isEmpty(result)) {
                initAttributes();
                parserType = ParserType.BLANK_OR_NULL;
            } else {
                parserType = parserSuccessCase(result);
            }
        } catch (final JsonSyntaxException e) {
            // a response that is not a valid proposal may still carry a business error code
            AppLogger.error(TAG, e.getMessage());
            parserType = parserErrorCase(result);
        }

        return parserType;
    }

    public enum ParserType {
        BLANK_OR_NULL, BUSSINESS_ERROR, OK
    }
}
