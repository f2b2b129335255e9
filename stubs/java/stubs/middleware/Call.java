/*
 * Stand-in for the bank's middleware (which cannot be had): one request as the replacement
 * server received it from the transport stand-in (com.daldadex.security.CryptoHandler).
 */
package stubs.middleware;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {
    /** The operation name: the path after the base URL, e.g. "UniversalDirect", "ConsultaMobileADM". */
    public final String service;
    /** The name the app hands CryptoHandler as its third argument ("icidop" for ID/OP calls). */
    public final String cryptoName;
    /** The key the app hands CryptoHandler (the logged card's final digits). */
    public final String userKey;
    public final String userAgent;
    /** The raw request body, and the same parsed as JSON (an empty object when it is not JSON). */
    public final String text;
    public final JsonObject body;
    /** For UniversalDirect: the pairs of "pStr" (ID, OP, cartaoId, param1, ...). */
    public final Map<String, String> pStr = new LinkedHashMap<>();
    /** The pairs of the address's query (a GET of an address that a reply gave, e.g. FaturaPDF). */
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Data data;

    public Call(String service, String cryptoName, String userKey, String userAgent, String text, Data data) {
        this.service = service;
        this.cryptoName = cryptoName;
        this.userKey = userKey;
        this.userAgent = userAgent;
        this.text = text;
        this.data = data;
        JsonObject parsed;
        try {
            JsonElement e = JsonParser.parseString(text);
            parsed = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            parsed = new JsonObject();
        }
        this.body = parsed;
        pairs(str("pStr"), pStr);
    }

    /** Puts the pairs of "a=1&b=2" (null: none) into the map. */
    public static void pairs(String p, Map<String, String> into) {
        if (p != null) {
            for (String pair : p.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) into.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    /** A body field as text, or null. */
    public String str(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The session of the logged card that sent this call (by its userKey), or null. */
    public Data.Session session() {
        return data.session(userKey);
    }

    /**
     * A UniversalDirect reply as the app's XML parsers read it: RESPOSTA with CAB_WEB and DADOS
     * (COD-MENSAGEM, MENSAGEM, then the operation's own elements).
     */
    public static String xml(String tela, String codMensagem, String mensagem, String dados) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESPOSTA><CAB_WEB ST=\"" + ("000".equals(codMensagem) ? "OK" : "ERRO")
                + "\" TIPO=\"2\" CODT=\"\" INST=\"EW\" COD_OP=\"000000000\" CNPJ=\"000000000000000\" TELA=\"" + esc(tela)
                + "\" /><DADOS><COD-MENSAGEM>" + codMensagem + "</COD-MENSAGEM><MENSAGEM>" + esc(mensagem) + "</MENSAGEM>"
                + dados + "</DADOS></RESPOSTA>";
    }

    /** The reply to a call whose session is over: the app looks for "Finalizada" (and VALIDACAO). */
    public static String sessionEnded() {
        return xml("Sessao", "099", "Sessão Finalizada. Faça o login novamente.", "<VALIDACAO>Sessão Finalizada</VALIDACAO>");
    }

    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
