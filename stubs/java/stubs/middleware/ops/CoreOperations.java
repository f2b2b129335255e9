/*
 * Stand-in for the bank's middleware (which cannot be had): the core operations of the
 * replacement server: ConsultaMobileADM, the session (SAIR, the home page's session check) and the
 * push registration. Not the bank's code.
 */
package stubs.middleware.ops;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.middleware.Call;
import stubs.middleware.Data;
import stubs.middleware.MiddlewareServer;

public final class CoreOperations {

    private CoreOperations() {
    }

    public static void register() {
        MiddlewareServer.register("ConsultaMobileADM", CoreOperations::consultaMobileAdm);
        MiddlewareServer.register("RegisterAndEnrollPushCard", CoreOperations::registerPush);
        MiddlewareServer.registerMod("SAIR", CoreOperations::sair);
        MiddlewareServer.registerMod("MINHAPAGINA", CoreOperations::homePage);
        MiddlewareServer.registerMod("DADOSCARTAO", CoreOperations::homePage);
    }

    /**
     * {deviceId, userId, chave}: the administration value under that key, as text (a JSON value
     * such as MOBILE_ADM's toggles is sent as its JSON); an unknown key gives "" (the callers read
     * empty as "not set").
     */
    static String consultaMobileAdm(Call call) {
        JsonObject adm = call.data.area("mobileAdm");
        synchronized (call.data) {
            JsonElement value = adm.get(call.str("chave"));
            if (value == null || value.isJsonNull()) {
                return "";
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
    }

    /** SAIR: ends the logged card's session. */
    static String sair(Call call) {
        call.data.logout(call.userKey);
        return Call.xml("Sair", "000", "Sessão encerrada.", "");
    }

    /**
     * The home page (MINHAPAGINA / DADOSCARTAO), also the app's session check: the cards the
     * logged card sees, with their limits, and the links of its menu.
     */
    static String homePage(Call call) {
        Data.Session session = call.session();
        StringBuilder dados = new StringBuilder();
        synchronized (call.data) {
            for (JsonElement e : session.client.getAsJsonArray("cartoes")) {
                JsonObject card = e.getAsJsonObject();
                if (!Data.isTitular(session.card) && card != session.card) {
                    continue;
                }
                JsonObject limites = card.getAsJsonObject("limites");
                dados.append("<LISTA-CARTOES><NUMERO-CARTAO>").append(Data.s(card, "numero"))
                        .append("</NUMERO-CARTAO><FINAL-CARTAO>").append(Data.finalOf(card))
                        .append("</FINAL-CARTAO><DN-PRODUTO>").append(Call.esc(Data.s(card, "dn")))
                        .append("</DN-PRODUTO><NOME-PRODUTO>").append(Call.esc(Data.s(card, "produto")))
                        .append("</NOME-PRODUTO><NOME-EMBOSSING>").append(Call.esc(Data.s(card, "nomeCartao")))
                        .append("</NOME-EMBOSSING><TITULARIDADE>").append(Data.s(card, "titularidade"))
                        .append("</TITULARIDADE><LIMITE-DISPONIVEL>").append(limites == null ? "" : money(limites.get("disponivel").getAsLong()))
                        .append("</LIMITE-DISPONIVEL><DIA-VENCIMENTO-FATURA>").append(Data.s(card, "diaVencimento"))
                        .append("</DIA-VENCIMENTO-FATURA></LISTA-CARTOES>");
            }
            dados.append("<LINKS>");
            for (JsonElement e : call.data.menu(session.card)) {
                JsonObject item = e.getAsJsonObject();
                dados.append("<LINK><ACTION>").append(Call.esc(Data.s(item, "action"))).append("</ACTION><ID>")
                        .append(Call.esc(Data.s(item, "ids"))).append("</ID><OP>").append(Call.esc(Data.s(item, "op")))
                        .append("</OP><ID_SERV>").append(Data.s(item, "mod")).append("</ID_SERV></LINK>");
            }
            dados.append("</LINKS>");
        }
        return Call.xml("Minha Pagina", "000", "CONSULTA EFETUADA", dados.toString());
    }

    /**
     * RegisterAndEnrollPushCard: with a push token and the right card and password, keeps the
     * device's registration (area "push", by card final digits) and answers success.
     */
    static String registerPush(Call call) {
        JsonObject reply = new JsonObject();
        String token = call.str("TokenPush");
        JsonObject card = call.str("numeroCartao") == null ? null : call.data.card(call.str("numeroCartao"));
        if (token == null || token.isEmpty()) {
            reply.addProperty("Sucesso", false);
            reply.addProperty("Mensagem", "Token de push ausente.");
        } else if (card == null || !Data.s(card, "senha").equals(call.str("senha"))) {
            reply.addProperty("Sucesso", false);
            reply.addProperty("Mensagem", "Cartão ou senha inválidos.");
        } else {
            JsonObject registration = new JsonObject();
            registration.addProperty("deviceId", call.str("deviceId"));
            registration.addProperty("TokenPush", token);
            JsonArray services = new JsonArray();
            JsonElement optIn = call.body.get("OptInServices");
            if (optIn != null && optIn.isJsonArray()) {
                for (JsonElement s : optIn.getAsJsonArray()) {
                    services.add(s.getAsJsonObject().get("ServiceId"));
                }
            }
            registration.add("servicos", services);
            synchronized (call.data) {
                call.data.area("push").add(Data.finalOf(card), registration);
            }
            reply.addProperty("Sucesso", true);
            reply.addProperty("Mensagem", "Dispositivo registrado.");
        }
        return reply.toString();
    }

    /** Cents as the middleware writes money: 1.234,56. */
    static String money(long cents) {
        return String.format(java.util.Locale.GERMANY, "%,.2f", cents / 100.0);
    }
}
