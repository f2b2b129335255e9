/*
 * Stand-in for the bank's web portal (which cannot be had): the pages the app's WebViews post to
 * (vsnet/wap2/mobile.asp) and the pages they lead to, served by the middleware stand-in's server
 * under /vsnet/. mobile.asp finds the logged card (a middleware session whose MENUUSABILIDADE ids
 * and op are the posted idApp and opApp, and whose client has the posted frCPFCNPJ when one is
 * posted) and sends the WebView, by idServ, to:
 *  - FATURA_API*: FaturaAtual.aspx, the card's last closed bill with its cards' entries;
 *    FaturaAnteriores.aspx lists the older bills (the app opens its native statement there);
 *  - QF10_REFERIDAS_LISTADAS: ReferidasListadas.aspx, the card's pending purchases (the same
 *    "home"."confirmacoes" that CENTRALTAREFAS counts), each confirmed or denied through
 *    TipoDispositivoApp.aspx and iTokenAplicativoApp.aspx with the card's iToken (the page says
 *    EnviaItokenApp = 'S' for the app to send it); the answer leaves the list and is kept in
 *    "portal"."respostas";
 *  - NET_PARCELAR_FATURA: Parcelamento_Fatura.aspx, plans for the closed bill computed from its total
 *    and "portal"."parcelamento" (monthly rate, numbers of instalments), chosen and confirmed; the
 *    confirmed plan is kept in "portal"."parcelamentos";
 *  - CONSULTA_PARCELAMENTO: ParcelamentoFaturaConsulta.aspx, the card's confirmed plans.
 * With no logged card: LoginPF.aspx; any other idServ: ServicoIndisponivel.aspx. The portal session
 * travels in the pages' addresses (sessao). Every page is computed from the request and the data.
 * Not the bank's code.
 */
package stubs.middleware.ops;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import stubs.middleware.Call;
import stubs.middleware.Data;

public final class PortalPages {

    /** The server context the portal's pages live under. */
    public static final String PATH = "/vsnet/";
    static final String PAGES = "/vsnet/wap2/";

    private static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Data data;
    /** Portal sessions: the token in the pages' addresses, and the userKey of the middleware session. */
    private final Map<String, String> sessoes = new HashMap<>();

    public PortalPages(Data data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath();
        page = page.substring(page.lastIndexOf('/') + 1);
        Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
        p.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String[] reply;
        int status = page.endsWith(".asp") || page.endsWith(".aspx") ? 200 : 404;
        try {
            synchronized (data) {
                reply = "mobile.asp".equals(page) ? mobile(p) : page(page, p);
            }
        } catch (Exception e) {
            status = 500;
            reply = new String[] {null, html("Erro", "<p>" + Call.esc(e.toString()) + "</p>")};
        }
        if (reply[0] != null) {
            exchange.getResponseHeaders().set("Location", reply[0]);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        byte[] out = reply[1].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- mobile.asp: the posted entry ----

    /** {redirect address, null}: the page of the posted idServ, opened with a new portal session. */
    String[] mobile(Map<String, String> p) {
        Data.Session session = logado(p.get("idApp"), p.get("opApp"), p.get("frCPFCNPJ"));
        if (session == null) return new String[] {PAGES + "LoginPF.aspx", null};
        String idServ = String.valueOf(p.get("idServ"));
        String destino;
        if (idServ.startsWith("FATURA_API")) {
            destino = "FaturaAtual.aspx?";
        } else if (idServ.equals("QF10_REFERIDAS_LISTADAS")) {
            destino = "ReferidasListadas.aspx?";
        } else if (idServ.equals("NET_PARCELAR_FATURA")) {
            destino = "Parcelamento_Fatura.aspx?passo=PARCELA_SELECAO_CARTAO&";
        } else if (idServ.equals("CONSULTA_PARCELAMENTO")) {
            destino = "ParcelamentoFaturaConsulta.aspx?passo=CONS_FAT_PARC_DETALHES&";
        } else {
            return new String[] {PAGES + "ServicoIndisponivel.aspx", null};
        }
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        sessoes.put(token.toString(), session.userKey);
        return new String[] {PAGES + destino + "sessao=" + token, null};
    }

    /** The latest middleware session whose menu item MENUUSABILIDADE has these ids and op (and client this CPF). */
    Data.Session logado(String idApp, String opApp, String cpf) {
        Data.Session found = null;
        for (JsonElement c : data.clients()) {
            for (JsonElement k : c.getAsJsonObject().getAsJsonArray("cartoes")) {
                Data.Session s = data.session(Data.finalOf(k.getAsJsonObject()));
                JsonObject item = s == null ? null : data.item(s.card, "MENUUSABILIDADE");
                if (item == null || !Data.s(item, "ids").equals(idApp) || !Data.s(item, "op").equals(opApp)) continue;
                if (cpf != null && !cpf.equals(Data.s(s.client, "cpf"))) continue;
                if (found == null || s.started >= found.started) found = s;
            }
        }
        return found;
    }

    // ---- the pages ----

    String[] page(String page, Map<String, String> p) throws Exception {
        if (page.equals("ServicoIndisponivel.aspx")) {
            return ok(html("Servi\u00e7o indispon\u00edvel", "<p>Servi\u00e7o temporariamente indispon\u00edvel.</p>"
                    + "<table><tr><td id=\"ctl00_ContentPlaceHolder1_tdVoltar\"><a href=\"javascript:history.back()\">Voltar</a></td></tr></table>"));
        }
        if (page.equals("LoginPF.aspx")) {
            return ok(html("Acesso", "<p>Sua sess\u00e3o terminou. Fa\u00e7a o login novamente.</p>"));
        }
        String token = p.get("sessao");
        Data.Session session = token == null || !sessoes.containsKey(token) ? null : data.session(sessoes.get(token));
        if (session == null) return new String[] {PAGES + "LoginPF.aspx", null};
        String s = "sessao=" + token;
        switch (page) {
            case "FaturaAtual.aspx":
                return ok(faturaAtual(session, s));
            case "FaturaAnteriores.aspx":
                return ok(faturasAnteriores(session));
            case "ReferidasListadas.aspx":
                return ok(referidas(session, s));
            case "TipoDispositivoApp.aspx":
            case "iTokenAplicativoApp.aspx":
                return ok(itoken(page, session, s, p));
            case "Parcelamento_Fatura.aspx":
                return ok(parcelamento(session, s, p));
            case "ParcelamentoFaturaConsulta.aspx":
                return ok(consulta(session, s));
            default:
                return new String[] {PAGES + "ServicoIndisponivel.aspx", null};
        }
    }

    /** The last closed bill of the card: its due date, total and each of its cards' entries. */
    String faturaAtual(Data.Session session, String s) {
        JsonObject f = BillOperations.faturaAtual(session.card);
        if (f == null) return html("Fatura", "<p>Nenhuma fatura fechada.</p>");
        String mes = Data.s(f, "mes");
        StringBuilder b = new StringBuilder(cartao(session.card))
                .append("<p>Vencimento: ").append(BillOperations.vencimento(f).format(DD_MM_YYYY)).append("</p>")
                .append("<p>Total da fatura: R$ ").append(BillOperations.reais(BillOperations.total(call(session), session.card, mes))).append("</p>");
        for (JsonObject k : BillOperations.cartoesDaFatura(call(session), session.card)) {
            JsonObject fk = BillOperations.fatura(k, mes);
            if (fk == null) continue;
            b.append("<h3>Cart\u00e3o final ").append(Data.finalOf(k)).append("</h3><table>");
            for (JsonElement e : fk.getAsJsonArray("lancamentos")) b.append(lancamento(e.getAsJsonObject()));
            b.append("</table>");
        }
        b.append("<p><a href=\"").append(PAGES).append("FaturaAnteriores.aspx?").append(s).append("\">Faturas anteriores</a></p>");
        return html("Fatura", b.toString());
    }

    String faturasAnteriores(Data.Session session) {
        JsonObject atual = BillOperations.faturaAtual(session.card);
        StringBuilder b = new StringBuilder(cartao(session.card)).append("<table>");
        boolean depois = false;
        for (JsonObject f : BillOperations.faturas(session.card)) {
            if (depois) {
                b.append("<tr><td>").append(BillOperations.vencimento(f).format(DD_MM_YYYY)).append("</td><td>R$ ")
                        .append(BillOperations.reais(BillOperations.total(call(session), session.card, Data.s(f, "mes")))).append("</td></tr>");
            }
            depois |= f == atual;
        }
        return html("Faturas anteriores", b.append("</table>").toString());
    }

    /** The card's pending purchases, each with its entry (when the bills have it) and a confirm and a deny link. */
    String referidas(Data.Session session, String s) {
        JsonArray pendentes = pendentes(session);
        StringBuilder b = new StringBuilder(cartao(session.card));
        if (pendentes.size() == 0) b.append("<p>N\u00e3o h\u00e1 compras aguardando confirma\u00e7\u00e3o.</p>");
        else b.append("<p>Compras aguardando confirma\u00e7\u00e3o:</p><table>");
        for (JsonElement e : pendentes) {
            JsonObject compra = e.getAsJsonObject();
            JsonObject l = lancamento(session.card, Data.s(compra, "descricao"));
            String acao = PAGES + "TipoDispositivoApp.aspx?" + s + "&tarefa=" + enc(Data.s(compra, "id")) + "&acao=";
            b.append(l != null ? lancamento(l) : "<tr><td></td><td>" + Call.esc(Data.s(compra, "descricao")) + "</td><td></td></tr>")
                    .append("<tr><td></td><td><a href=\"").append(acao).append("confirmar\">Confirmar</a> <a href=\"")
                    .append(acao).append("negar\">N\u00e3o reconhe\u00e7o</a></td></tr>");
        }
        return html("Confirma\u00e7\u00e3o de compra", b.append(pendentes.size() == 0 ? "" : "</table>").toString());
    }

    /**
     * A purchase's answer. TipoDispositivoApp.aspx: the choice of the device, a form posted to
     * iTokenAplicativoApp.aspx; there, without a token, the page that asks the app for its iToken;
     * with one, the answer is kept when the token is the card's current one (a step either side is
     * accepted).
     */
    String itoken(String page, Data.Session session, String s, Map<String, String> p) throws Exception {
        JsonArray pendentes = pendentes(session);
        JsonObject compra = null;
        for (JsonElement e : pendentes) if (Data.s(e.getAsJsonObject(), "id").equals(p.get("tarefa"))) compra = e.getAsJsonObject();
        String lista = "<p><a href=\"" + PAGES + "ReferidasListadas.aspx?" + s + "\">Compras aguardando confirma\u00e7\u00e3o</a></p>";
        boolean confirmar = "confirmar".equals(p.get("acao"));
        if (compra == null || !confirmar && !"negar".equals(p.get("acao"))) {
            return html("iToken", "<p>Compra n\u00e3o encontrada.</p>" + lista);
        }
        JsonObject device = session.card.getAsJsonObject("dispositivo");
        if (!"01".equals(Data.s(device, "status"))) {
            return html("iToken", "<p>Para responder, ative o iToken neste aplicativo.</p>" + lista);
        }
        String descricao = Call.esc(Data.s(compra, "descricao"));
        String token = p.get("token");
        String aqui = PAGES + "iTokenAplicativoApp.aspx?" + s + "&tarefa=" + enc(Data.s(compra, "id")) + "&acao=" + p.get("acao");
        if (page.equals("TipoDispositivoApp.aspx")) {
            return html("iToken", "<p>" + (confirmar ? "Confirmar" : "Negar") + " a compra " + descricao + ". Autorize com:</p>"
                    + "<input type=\"hidden\" name=\"dispositivo\" value=\"APP\"><input type=\"submit\" value=\"iToken deste aplicativo\">", aqui);
        }
        if (token == null) {
            return html("iToken", "<p>" + (confirmar ? "Confirmar" : "Negar") + " a compra " + descricao + " com o iToken.</p>"
                    + "<script type=\"text/javascript\">var EnviaItokenApp = 'S';"
                    + " function EnviaTokenApp(t) { location.href = '" + aqui + "&token=' + encodeURIComponent(t); }</script>");
        }
        long passo = System.currentTimeMillis() / 1000L / TokenOperations.PERIOD;
        boolean valido = false;
        for (long d = -1; d <= 1; d++) valido |= TokenOperations.otp(Data.s(device, "semente"), passo + d).equals(token);
        if (!valido) return html("iToken", "<p>C\u00f3digo iToken inv\u00e1lido.</p>" + lista);
        pendentes.remove(compra);
        JsonObject resposta = compra.deepCopy();
        resposta.addProperty("resposta", confirmar ? "CONFIRMADA" : "NEGADA");
        lista(portal().getAsJsonObject("respostas"), session.userKey).add(resposta);
        return html("iToken", "<p>Compra " + descricao + (confirmar ? " confirmada." : " negada.") + "</p>" + lista);
    }

    /**
     * Instalments of the last closed bill. Card selection (the first step): the plans, one link
     * each; PARCELA_SIMULACAO: the chosen plan and its confirm link; PARCELA_EFETIVACAO: the plan is kept.
     */
    String parcelamento(Data.Session session, String s, Map<String, String> p) {
        String titulo = "<span id=\"ctl00_ContentPlaceHolder1_lblTitulo\">Parcelamento de fatura</span>";
        String inicio = "<p><a href=\"" + PAGES + "ItemMenu.aspx?DES_UNVL_SERV_DISI_CLIE\">Voltar ao in\u00edcio</a></p>";
        String consulta = "<p><a href=\"" + PAGES + "ParcelamentoFaturaConsulta.aspx?passo=CONS_FAT_PARC_DETALHES&" + s + "\">Consultar parcelamento</a></p>";
        JsonObject f = BillOperations.faturaAtual(session.card);
        if (f == null || !"FECHADA".equals(Data.s(f, "status"))) {
            return html("Parcelamento", titulo + "<p>N\u00e3o h\u00e1 fatura fechada para parcelar.</p>" + inicio);
        }
        String mes = Data.s(f, "mes");
        for (JsonElement e : lista(portal().getAsJsonObject("parcelamentos"), session.userKey)) {
            if (mes.equals(Data.s(e.getAsJsonObject(), "mes"))) {
                return html("Parcelamento", titulo + "<p>A fatura com vencimento em " + BillOperations.vencimento(f).format(DD_MM_YYYY)
                        + " j\u00e1 est\u00e1 parcelada.</p>" + consulta + inicio);
            }
        }
        long total = BillOperations.total(call(session), session.card, mes);
        JsonObject regra = portal().getAsJsonObject("parcelamento");
        double juros = regra.get("jurosMes").getAsDouble();
        StringBuilder b = new StringBuilder(titulo).append(cartao(session.card))
                .append("<p>Fatura com vencimento em ").append(BillOperations.vencimento(f).format(DD_MM_YYYY))
                .append(": R$ ").append(BillOperations.reais(total)).append("</p><p>Juros de ")
                .append(String.format(java.util.Locale.GERMANY, "%.2f", juros)).append("% ao m\u00eas</p>");
        String passo = String.valueOf(p.get("passo"));
        String escolha = p.get("parcelas");
        for (JsonElement e : regra.getAsJsonArray("parcelas")) {
            int n = e.getAsInt();
            long parcela = Math.round(total * (juros / 100) / (1 - Math.pow(1 + juros / 100, -n)));
            String plano = n + "x de R$ " + BillOperations.reais(parcela) + " (total R$ " + BillOperations.reais(parcela * n) + ")";
            String link = PAGES + "Parcelamento_Fatura.aspx?" + s + "&parcelas=" + n + "&passo=";
            if (passo.equals("PARCELA_SELECAO_CARTAO")) {
                b.append("<p><a href=\"").append(link).append("PARCELA_SIMULACAO\">").append(plano).append("</a></p>");
            } else if (String.valueOf(n).equals(escolha) && passo.equals("PARCELA_SIMULACAO")) {
                b.append("<p>Plano escolhido: ").append(plano).append("</p><p><a href=\"").append(link)
                        .append("PARCELA_EFETIVACAO\">Confirmar parcelamento</a></p>");
            } else if (String.valueOf(n).equals(escolha) && passo.equals("PARCELA_EFETIVACAO")) {
                JsonObject contratado = new JsonObject();
                contratado.addProperty("mes", mes);
                contratado.addProperty("vencimento", Data.s(f, "vencimento"));
                contratado.addProperty("parcelas", n);
                contratado.addProperty("valorParcela", parcela);
                contratado.addProperty("total", parcela * n);
                contratado.addProperty("contratadoEm", LocalDate.now().toString());
                lista(portal().getAsJsonObject("parcelamentos"), session.userKey).add(contratado);
                return html("Parcelamento", titulo + "<p>Parcelamento contratado: " + plano + ".</p>" + consulta + inicio);
            }
        }
        return html("Parcelamento", b.append(inicio).toString());
    }

    /** The card's confirmed plans. */
    String consulta(Data.Session session, String s) {
        JsonArray planos = lista(portal().getAsJsonObject("parcelamentos"), session.userKey);
        StringBuilder b = new StringBuilder("<span id=\"ctl00_ContentPlaceHolder1_lblTitulo\">Consulta de parcelamento</span>")
                .append(cartao(session.card));
        if (planos.size() == 0) b.append("<p>Nenhum parcelamento contratado.</p>");
        for (JsonElement e : planos) {
            JsonObject plano = e.getAsJsonObject();
            b.append("<p>Fatura com vencimento em ").append(LocalDate.parse(Data.s(plano, "vencimento")).format(DD_MM_YYYY)).append(": ")
                    .append(plano.get("parcelas").getAsInt()).append("x de R$ ").append(BillOperations.reais(plano.get("valorParcela").getAsLong()))
                    .append(" (total R$ ").append(BillOperations.reais(plano.get("total").getAsLong())).append("), contratado em ")
                    .append(LocalDate.parse(Data.s(plano, "contratadoEm")).format(DD_MM_YYYY)).append("</p>");
        }
        return html("Consulta de parcelamento", b.append("<p><a href=\"").append(PAGES)
                .append("ItemMenu.aspx?DES_UNVL_SERV_DISI_CLIE\">Voltar ao in\u00edcio</a></p>").toString());
    }

    // ---- helpers ----

    /** The card's pending purchases ("home"."confirmacoes" by final digits), created empty when it has none. */
    JsonArray pendentes(Data.Session session) {
        return lista(data.area("home").getAsJsonObject("confirmacoes"), session.userKey);
    }

    /** The area "portal" with its run keys. */
    JsonObject portal() {
        JsonObject area = data.area("portal");
        for (String key : new String[] {"respostas", "parcelamentos"}) {
            if (!area.has(key)) area.add(key, new JsonObject());
        }
        return area;
    }

    static JsonArray lista(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** The first entry of the card's bills with this description, or null. */
    static JsonObject lancamento(JsonObject card, String descricao) {
        for (JsonObject f : BillOperations.faturas(card)) {
            for (JsonElement e : f.getAsJsonArray("lancamentos")) {
                if (e.getAsJsonObject().get("descricao").getAsString().equals(descricao)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String lancamento(JsonObject l) {
        String valor = "R$ " + BillOperations.reais(l.get("valor").getAsLong());
        if (!"BRL".equals(Data.s(l, "moeda"))) valor += " (US$ " + BillOperations.reais(l.get("valorOriginal").getAsLong()) + ")";
        return "<tr><td>" + LocalDate.parse(Data.s(l, "data")).format(DD_MM_YYYY) + "</td><td>" + Call.esc(Data.s(l, "descricao"))
                + "</td><td>" + valor + "</td></tr>";
    }

    static String cartao(JsonObject card) {
        return "<p>" + Call.esc(Data.s(card, "produto")) + " - final " + Data.finalOf(card) + "</p>";
    }

    /** A call of the logged card, for the bill helpers that read the client's other cards. */
    Call call(Data.Session session) {
        return new Call("portal", null, session.userKey, null, "", data);
    }

    static String[] ok(String html) {
        return new String[] {null, html};
    }

    static String html(String titulo, String corpo) {
        return html(titulo, corpo, null);
    }

    /** A page whose form (aspnetForm) posts to the given address (to itself when null). */
    static String html(String titulo, String corpo, String action) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + titulo + "</title></head><body>"
                + "<form name=\"aspnetForm\" id=\"aspnetForm\" method=\"post\"" + (action == null ? "" : " action=\"" + action + "\"") + ">"
                + corpo + "</form></body></html>";
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String text) {
        Map<String, String> p = new HashMap<>();
        if (text == null) return p;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }
}
