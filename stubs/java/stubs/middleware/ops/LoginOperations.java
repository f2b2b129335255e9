/*
 * Stand-in for the bank's middleware (which cannot be had): the login operation of the replacement
 * server, as LoginActivity.doMiddlewareLogin sends it. Not the bank's code.
 */
package stubs.middleware.ops;

import com.google.gson.JsonObject;
import stubs.middleware.Call;
import stubs.middleware.Data;
import stubs.middleware.MiddlewareServer;

public final class LoginOperations {

    private LoginOperations() {
    }

    public static void register() {
        MiddlewareServer.register("Login", LoginOperations::login);
    }

    /**
     * Login {deviceId, userId, numeroCartao, senha, infoAplicativo}: the right card and password
     * open the card's session and get the menu JSON (Data.loginMenu). A card the data does not
     * hold (another brand's too) gets the not-existing page; a wrong password the refusal page
     * whose "Texto" element LoginActivity$RequisitaCartao shows.
     */
    static String login(Call call) {
        String numero = call.str("numeroCartao");
        JsonObject card = numero == null ? null : call.data.card(numero);
        if (card == null) {
            return refusal("CARTAO NAO EXISTENTE");
        }
        if (!Data.s(card, "senha").equals(call.str("senha"))) {
            return refusal("Senha inválida. Digite novamente a sua senha.");
        }
        synchronized (call.data) {
            call.data.login(card);
            return call.data.loginMenu(card).toString();
        }
    }

    /** The not-authenticated page: the marker the app tests, and the message in class "Texto". */
    private static String refusal(String texto) {
        return "<html><head><script type=\"text/javascript\">var autenticado = 'N';</script></head>"
                + "<body><table><tr><td class=\"Texto\">" + Call.esc(texto) + "</td></tr></table></body></html>";
    }
}
