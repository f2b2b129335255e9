/*
 * Stand-in for the bank's middleware (which cannot be had): the replacement server's data, loaded
 * from the one data file stubs/middleware-data.json (system property norlevik.middleware.data,
 * else found from the working directory or on the class path), and the sessions of the run.
 * Changes made by operations live for the run only. Areas keep their data under their own top-level
 * keys (root()); lock on this object while changing it. Not the bank's code.
 */
package stubs.middleware;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Data {

    /** One logged card: opened by the login operation, ended by SAIR. */
    public static final class Session {
        public final JsonObject client;
        public final JsonObject card;
        public final String userKey;
        public final long started = System.currentTimeMillis();

        Session(JsonObject client, JsonObject card, String userKey) {
            this.client = client;
            this.card = card;
            this.userKey = userKey;
        }
    }

    private final JsonObject root;
    private final Map<String, Session> sessions = new LinkedHashMap<>();

    public Data(JsonObject root) {
        this.root = root;
    }

    public static Data load() throws IOException {
        String given = System.getProperty("norlevik.middleware.data");
        Path path = given != null ? Paths.get(given) : null;
        if (path == null) {
            for (Path dir = Paths.get("").toAbsolutePath(); dir != null && path == null; dir = dir.getParent()) {
                Path p = dir.resolve("stubs/middleware-data.json");
                if (Files.isRegularFile(p)) {
                    path = p;
                }
            }
        }
        if (path != null) {
            try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                return new Data(JsonParser.parseReader(r).getAsJsonObject());
            }
        }
        InputStream in = Data.class.getResourceAsStream("/middleware-data.json");
        if (in == null) {
            throw new IOException("stubs/middleware-data.json not found");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Data(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    /** The whole data, for the areas' own keys. */
    public JsonObject root() {
        return root;
    }

    /** An area's top-level object, created empty when the file has none. */
    public synchronized JsonObject area(String key) {
        if (!root.has(key)) {
            root.add(key, new JsonObject());
        }
        return root.getAsJsonObject(key);
    }

    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public synchronized JsonArray clients() {
        return root.getAsJsonArray("clients");
    }

    /** The client holding this full card number, or null. */
    public synchronized JsonObject clientByCard(String cardNumber) {
        for (JsonElement c : clients()) {
            for (JsonElement k : c.getAsJsonObject().getAsJsonArray("cartoes")) {
                if (k.getAsJsonObject().get("numero").getAsString().equals(cardNumber)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The card with this full number, or null. */
    public synchronized JsonObject card(String cardNumber) {
        JsonObject client = clientByCard(cardNumber);
        if (client == null) {
            return null;
        }
        for (JsonElement k : client.getAsJsonArray("cartoes")) {
            if (k.getAsJsonObject().get("numero").getAsString().equals(cardNumber)) {
                return k.getAsJsonObject();
            }
        }
        return null;
    }

    /** The card whose number ends with these digits (the userKey the app sends), or null. */
    public synchronized JsonObject cardByFinal(String finalDigits) {
        if (finalDigits == null || finalDigits.isEmpty()) {
            return null;
        }
        for (JsonElement c : clients()) {
            for (JsonElement k : c.getAsJsonObject().getAsJsonArray("cartoes")) {
                if (k.getAsJsonObject().get("numero").getAsString().endsWith(finalDigits)) {
                    return k.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The client holding this card object. */
    public synchronized JsonObject clientOf(JsonObject card) {
        return clientByCard(card.get("numero").getAsString());
    }

    /** The final digits of a card as the app sends them back (userKey, NroFinalCartao). */
    public static String finalOf(JsonObject card) {
        String n = card.get("numero").getAsString();
        return n.substring(n.length() - 4);
    }

    public static boolean isTitular(JsonObject card) {
        return "T".equals(s(card, "titularidade"));
    }

    /** The menu items of the card: "menus"."titular" or "menus"."adicional". */
    public synchronized JsonArray menu(JsonObject card) {
        return root.getAsJsonObject("menus").getAsJsonArray(isTitular(card) ? "titular" : "adicional");
    }

    /** The card's menu item with this mod, or null. */
    public synchronized JsonObject item(JsonObject card, String mod) {
        for (JsonElement e : menu(card)) {
            if (mod.equals(s(e.getAsJsonObject(), "mod"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The mod of the card's menu item with these ids and op, or null. */
    public synchronized String modOf(JsonObject card, String ids, String op) {
        for (JsonElement e : menu(card)) {
            JsonObject i = e.getAsJsonObject();
            if (s(i, "ids").equals(ids) && s(i, "op").equals(op)) {
                return s(i, "mod");
            }
        }
        return null;
    }

    /** Opens the session of this card (replacing an earlier one with the same final digits). */
    public synchronized Session login(JsonObject card) {
        Session session = new Session(clientOf(card), card, finalOf(card));
        sessions.put(session.userKey, session);
        return session;
    }

    public synchronized Session session(String userKey) {
        return userKey == null ? null : sessions.get(userKey);
    }

    public synchronized void logout(String userKey) {
        sessions.remove(userKey);
    }

    /**
     * The login reply the app parses into MenuLinkHelper and MenuCartaoLinkHelper: the card's menu,
     * the card holder's names, the client's CPF, the token device fields, and the client's cards in dadosCartao
     * with the logged one selected.
     */
    public synchronized JsonObject loginMenu(JsonObject card) {
        JsonObject client = clientOf(card);
        JsonObject device = card.getAsJsonObject("dispositivo");
        JsonObject m = new JsonObject();
        m.add("Menus", menu(card).deepCopy());
        m.addProperty("BANDEIRA", s(card, "bandeira").substring(0, 1));
        m.addProperty("CPF_CRIPT", Integer.toHexString(s(client, "cpf").hashCode()).toUpperCase());
        m.addProperty("CPF", s(client, "cpf"));
        // The logged card's holder: the client for a titular card, the one named on an additional.
        m.addProperty("ILCP_ListaNomes", isTitular(card) ? s(client, "nome") : s(card, "nomeCartao"));
        m.addProperty("NOME_CARTAO_CREDITO", s(card, "nomeCartao"));
        m.addProperty("DNCARTAO", s(card, "dn"));
        m.addProperty("Correntista", s(client, "correntista"));
        m.addProperty("Status_Dispositivo", s(device, "status"));
        m.addProperty("Mensagem_Token", s(device, "mensagem"));
        m.addProperty("Data_Boa", s(client, "dataBoa"));
        m.addProperty("Habilita_Token", s(device, "habilita"));
        m.addProperty("Semente_Cadastro", s(device, "semente"));
        m.addProperty("Titularidade", s(card, "titularidade"));
        JsonObject dados = new JsonObject();
        JsonArray occurs = new JsonArray();
        int selected = 1;
        for (JsonElement k : client.getAsJsonArray("cartoes")) {
            // An additional card sees only itself.
            if (!isTitular(card) && k.getAsJsonObject() != card) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("NroFinalCartao", finalOf(k.getAsJsonObject()));
            occurs.add(o);
            if (k.getAsJsonObject() == card) {
                selected = occurs.size();
            }
        }
        dados.addProperty("CartaoSelecionado", String.valueOf(selected));
        dados.add("Occurs", occurs);
        m.add("dadosCartao", dados);
        m.add("cartoes", dados.deepCopy());
        return m;
    }
}
