/*
 * Builds a JSON request body when the task is created, sends it from executeInBackground through
 * CryptoHandler, and turns the reply into a DadosCartao holding the card list, per-card address
 * and contact values, and links. The constructor points Configuration at the service URL and reads
 * the logged-in card id, and executeInBackground reuses that id for CryptoHandler. The reply is
 * read as DADOS, then either ERRO, which gives a failed result with its message, or
 * CARTOES.CARTAO, which may be one object or an array. Every card goes through setJson, and
 * parseLink then reads LINKS from the same DADOS object. Any other reply shape, or a caught
 * exception, returns the result object with nothing set on it.
 */
package com.norlevik.faturadigital.managers;

import android.content.Context;
import android.util.Log;

import com.daldadex.log.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.Configuration;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.activity.LoginActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.model.CartaoFaturaDigital;
import com.norlevik.model.DadosCartao;
import com.norlevik.model.Endereco;
import com.norlevik.model.Link;
import com.norlevik.remote.async.AsyncRequestTask;
import com.norlevik.utils.AjustaNome;
import com.norlevik.utils.RetornoAsyncTask;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Only executeInBackground is overridden, so the request is sent and parsed inside that method,
 * using the fields the constructor filled.
 */
public class ListaCartoesFaturaDigitalAsyncTask extends AsyncRequestTask<DadosCartao> {

    private static final String TAG = ListaCartoesFaturaDigitalAsyncTask.class.getSimpleName();
    /**
     * The same operation name is given both to RequestProperties and to CryptoHandler for one
     * request.
     */
    private final String operacao = "ListaCartoesFaturaDigital";
    /**
     * Request body, built once in the constructor and sent unchanged by executeInBackground.
     */
    private String json = null;
    /**
     * Card id of the logged-in user. It is written into the body as userId and also passed to
     * CryptoHandler.
     */
    private String userID = null;
    private final String userAgent;

    public ListaCartoesFaturaDigitalAsyncTask(Context context, String op, String ids) {
        super(context);
        this.userAgent = AppConfig.getUserAgent();

        // Done in the constructor so the server is already set when executeInBackground builds its
        // request.
        Configuration.setServer(AppConfig.getServiceUrl());

        final String DeviceID = Utilities.getDeviceID(context.getApplicationContext());
        userID = LoginActivity.getFinalCartaoLogado();

        // The arguments are concatenated in as quoted strings. For example, op "X" and ids "1"
        // give {"deviceId":"…","userId":"…","OP":"X","ID":"1","isteste":"false","pSv":"…"}, and
        // isteste is always the text false.
        json = "{" +
                "\"deviceId\":" + "\"" + DeviceID + "\"" +
                "," + "\"userId\":" + "\"" + userID + "\"" +
                "," + "\"OP\":" + "\"" + op + "\"" +
                "," + "\"ID\":" + "\"" + ids + "\"" +
                "," + "\"isteste\":\"false\"" +
                "," + "\"pSv\":" + "\"" + AppConfig.getEmptyString() + "\"" +
                "}";
    }

    /**
     * Each array element is added to the same dados by setJson. A JSONException inside setJson is
     * logged there and the loop moves on, but an element that is not an object makes getJSONObject
     * throw out of this method.
     */
    private void parseDados(JSONArray cartoesJson, DadosCartao dados) throws JSONException {
        for (int i = 0; i < cartoesJson.length(); i++) {
            setJson(cartoesJson.getJSONObject(i), dados);
        }
    }

    /**
     * Links are read from the DADOS object, not from a card, so they are attached once to the
     * whole DadosCartao. LINKS is parsed again from its string form, and LINK must be an array; a
     * single object there makes new JSONArray throw, and the caller's generic catch handles it.
     */
    private void parseLink(JSONObject jsonObject, DadosCartao cartao) throws JSONException {
        if (!jsonObject.isNull("LINKS")) {
            JSONObject jsonLink = new JSONObject(jsonObject.getString("LINKS"));
            JSONArray jsonArrayLink = new JSONArray(jsonLink.getString("LINK"));
            for (int nL = 0; nL < jsonArrayLink.length(); nL++) {
                // Every link field defaults to an empty string, so a Link is built even when its
                // keys are missing or null.
                String linkAction = "";
                final String idVal;
                final String opVal;
                final String vizibilidadeVal;
                final String idServ;

                JSONObject singleLinkJO = jsonArrayLink.getJSONObject(nL);
                if (!singleLinkJO.isNull("ACTION")) {
                    linkAction = singleLinkJO.getString("ACTION");
                }
                if (!singleLinkJO.isNull("ID")) {
                    idVal = singleLinkJO.getString("ID");
                } else
                    idVal = "";

                if (!singleLinkJO.isNull("OP")) {
                    opVal = singleLinkJO.getString("OP");
                } else
                    opVal = "";

                if (!singleLinkJO.isNull("ID_SERV")) {
                    idServ = singleLinkJO.getString("ID_SERV");
                } else
                    idServ = "";

                if (!singleLinkJO.isNull("VISIBILIDADE")) {
                    vizibilidadeVal = singleLinkJO.getString("VISIBILIDADE");
                } else
                    vizibilidadeVal = "";

                Link link = new Link(linkAction, idVal, opVal, idServ, vizibilidadeVal);
                cartao.getLinks().add(link);
            }
        }
    }

    /**
     * Adds one CartaoFaturaDigital to dados.getCartoes() and builds a separate DadosCartao with
     * its address and contact values, stored in dados under the card as key. The card is added
     * before the later fields are read, so a JSONException after that point leaves the card in the
     * list without a map entry.
     */
    private void setJson(JSONObject jsonObject, DadosCartao dados) {

        try {
            DadosCartao dadosCartao = new DadosCartao();
            String nome = "";
            String finalCartao = "";
            // When NOMECARTAO contains "final", both name and ending come from splitting it, and
            // FINALCARTAO is ignored. For example, "VISA final 1234" gives nome "VISA " and
            // finalCartao " 1234".
            if (!jsonObject.isNull("NOMECARTAO") && jsonObject.getString("NOMECARTAO").contains("final")) {
                String temp = jsonObject.getString("NOMECARTAO");
                String[] split = temp.split("final");
                nome = split[0];
                finalCartao = split[1];
            } else {
                if (!jsonObject.isNull("NOMECARTAO")) {
                    nome = jsonObject.getString("NOMECARTAO");
                }
                if (!jsonObject.isNull("FINALCARTAO")) {
                    finalCartao = jsonObject.getString("FINALCARTAO");
                }
            }

            String imagem = "";
            if (!jsonObject.isNull("IMAGEM")) {
                imagem = jsonObject.getString("IMAGEM").trim();
            }
            nome = AjustaNome.setAjustarNome(nome);
            finalCartao = AjustaNome.setAjustarNome(finalCartao);
            CartaoFaturaDigital cartao = new CartaoFaturaDigital(imagem, nome, finalCartao);
            dados.getCartoes().add(cartao);

            String logradouro = "";
            if (!jsonObject.isNull("LOGRADOURO")) {
                logradouro = jsonObject.getString("LOGRADOURO");
            }
            String numero = "";
            if (!jsonObject.isNull("NUMERO")) {
                numero = jsonObject.getString("NUMERO");
            }
            String bairro = "";
            if (!jsonObject.isNull("BAIRRO")) {
                bairro = jsonObject.getString("BAIRRO");
            }
            String cidade = "";
            if (!jsonObject.isNull("CIDADE")) {
                cidade = jsonObject.getString("CIDADE");
            }
            String complemento = "";
            if (!jsonObject.isNull("COMPLEMENTO")) {
                complemento = jsonObject.getString("COMPLEMENTO");
            }
            String cep = "";
            if (!jsonObject.isNull("CEP")) {
                cep = jsonObject.getString("CEP");
            }
            String estado = "";
            if (!jsonObject.isNull("ESTADO")) {
                estado = jsonObject.getString("ESTADO");
            }
            // Missing address fields are stored as empty strings, so the "Endereco" entry always
            // exists for a card that gets this far.
            Endereco endereco = new Endereco(logradouro, numero, bairro, cidade, complemento, cep, estado);
            dadosCartao.getPropriedadesAdicionais().put("Endereco", endereco);

            String isEmail = "";
            if (!jsonObject.isNull("ISEMAIL")) {
                isEmail = jsonObject.getString("ISEMAIL");
            }
            String rdi = "";
            if (!jsonObject.isNull("RDI")) {
                rdi = jsonObject.getString("RDI");
            }
            String checkRDI = "";
            if (!jsonObject.isNull("CHECKRDI")) {
                checkRDI = jsonObject.getString("CHECKRDI");
            }
            String checkRDI2 = "";
            if (!jsonObject.isNull("CHECKRDI2")) {
                checkRDI2 = jsonObject.getString("CHECKRDI2");
            }
            String email = "";
            if (!jsonObject.isNull("EMAIL")) {
                email = jsonObject.getString("EMAIL");
            }
            String ddd = "";
            if (!jsonObject.isNull("DDD")) {
                ddd = jsonObject.getString("DDD");
            }
            String telCel = "";
            if (!jsonObject.isNull("TELCELULAR")) {
                telCel = jsonObject.getString("TELCELULAR");
            }
            // This value is the one stored under the ISEMAIL key below.
            String isEmailChk = "";
            if (!jsonObject.isNull("ISEMAIL")) {
                isEmailChk = jsonObject.getString("ISEMAIL");
            }
            dadosCartao.getPropriedadesAdicionais().put("RDI", rdi);
            dadosCartao.getPropriedadesAdicionais().put("CHECKRDI", checkRDI);
            dadosCartao.getPropriedadesAdicionais().put("CHECKRDI2", checkRDI2);
            dadosCartao.getPropriedadesAdicionais().put("EMAIL", email);
            dadosCartao.getPropriedadesAdicionais().put("DDD", ddd);
            dadosCartao.getPropriedadesAdicionais().put("TELCELULAR", telCel);
            dadosCartao.getPropriedadesAdicionais().put("ISEMAIL", isEmailChk);
            // Links the card object in dados.getCartoes() to its own property holder. Callers look
            // up a card's address and contact values by using that same object as the key.
            dados.getPropriedadesAdicionais().put(cartao, dadosCartao);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected RetornoAsyncTask<DadosCartao> executeInBackground() {
        final RetornoAsyncTask<DadosCartao> retorno = new RetornoAsyncTask<>();

        // Faz a requisição ao servidor.
        try {
            final RequestProperties requestProperties = new RequestProperties(json, operacao, userAgent);
            final CryptoHandler crypto = new CryptoHandler(requestProperties, userID, operacao);
            String returnData = crypto.getData();

            // A null or empty reply ends the call before any JSON parsing is attempted.
            if (returnData == null || returnData.equals(""))
                return retorno;

            // Each level (DADOS, ERRO or CARTOES, CARTAO) arrives as a value that is read with
            // getString and parsed again as its own JSON text.
            JSONObject jsonObject1 = new JSONObject(returnData);
            if (!jsonObject1.isNull("DADOS")) {
                JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("DADOS"));
                // ERRO is checked first, so a reply that carries both an error and cards is
                // reported as a failure.
                if (!jsonObject2.isNull("ERRO")) {
                    JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("ERRO"));
                    String mensagem = "";

                    if (!jsonObject3.isNull("@DESCRICAO")) {
                        mensagem = jsonObject3.getString("@DESCRICAO");
                    }
                    retorno.setMensagem(mensagem);
                    retorno.setSucesso(false);
                    return retorno;
                }
                if (!jsonObject2.isNull("CARTOES")) {
                    JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("CARTOES"));
                    if (!jsonObject3.isNull("CARTAO")) {
                        // nextValue only peeks at whether CARTAO holds an object or an array. The
                        // chosen branch then parses the same string again.
                        final Object nextValue = new JSONTokener(jsonObject3.getString("CARTAO")).nextValue();
                        if (nextValue instanceof JSONObject) {
                            DadosCartao dado = new DadosCartao();
                            setJson(new JSONObject(jsonObject3.getString("CARTAO")), dado);
                            parseLink(jsonObject2, dado);
                            retorno.setRetorno(dado);
                            retorno.setSucesso(true);
                            return retorno;
                        } else if (nextValue instanceof JSONArray) {
                            DadosCartao dado = new DadosCartao();
                            parseDados(new JSONArray(jsonObject3.getString("CARTAO")), dado);
                            parseLink(jsonObject2, dado);
                            retorno.setRetorno(dado);
                            retorno.setSucesso(true);
                            return retorno;
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Network failures are only logged here. Other exceptions, such as JSON parse errors,
            // go to ErrorLogger, and both fall through to the bare result.
            Log.e(TAG, e.getMessage(), e);
        } catch (Exception e) {
            ErrorLogger.log("Erro ao requisitar serviço de lista de cartões da fatura", e);
        }

        return retorno;
    }
}
