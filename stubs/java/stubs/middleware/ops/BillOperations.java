/*
 * Stand-in for the bank's middleware (which cannot be had): the bill operations of the replacement
 * server. Every reply is computed from the request and the cards of the data file (each card's
 * "faturas": mes, status, vencimento and entries in cents, "limites", and "comprasParceladas"),
 * in the shapes the app's parsers read. What the app sends that lives for the run (SMS sent,
 * attributes saved, the card of the last statement asked) is kept in the area "bills". Not the
 * bank's code.
 */
package stubs.middleware.ops;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import stubs.middleware.Call;
import stubs.middleware.Data;
import stubs.middleware.MiddlewareServer;

public final class BillOperations {

    /** The ID_SERV of the statement link that GetLancamentos looks for. */
    static final String ID_SERV_FATURA = "CARTCRED_FATURA_PDF";

    private static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter YYYY_MM = DateTimeFormatter.ofPattern("yyyy-MM");

    private BillOperations() {
    }

    public static void register() {
        MiddlewareServer.registerMod("MENUUSABILIDADE", BillOperations::extrato);
        MiddlewareServer.registerMod("SALVARATRIBUTO", BillOperations::salvarAtributo);
        MiddlewareServer.register("ObterFaturaPDFNorlevik", BillOperations::boleto);
        MiddlewareServer.register("ObterFaturaPDFNorlevikHistorico", BillOperations::historico);
        MiddlewareServer.register("ObterComprasParceladasNorlevik", BillOperations::comprasParceladas);
        MiddlewareServer.register("Barcode", BillOperations::barcode);
        MiddlewareServer.register("EnviaSMS", BillOperations::enviaSms);
        MiddlewareServer.register("ObterLimitesAdicionalNorlevik", BillOperations::limites);
        MiddlewareServer.register("ValidaPeriodoParcelamentoNorlevik", BillOperations::validaPeriodo);
        MiddlewareServer.register("FaturaPDF", BillOperations::faturaPdf);
    }

    // ---- cards and bills ----

    /** The card that sent a JSON call (its userKey), or null. */
    static JsonObject cartaoLogado(Call c) {
        Data.Session session = c.session();
        return session != null ? session.card : c.data.cardByFinal(c.userKey);
    }

    /** A card by the id the app sends (full number or final digits), or null. */
    static JsonObject cartaoPorId(Call c, String id) {
        if (id == null || id.isEmpty()) return null;
        JsonObject card = c.data.card(id);
        return card != null ? card : c.data.cardByFinal(id);
    }

    /** The additional cards of a titular card (same client, titularidade A). */
    static List<JsonObject> adicionais(Call c, JsonObject titular) {
        List<JsonObject> lista = new ArrayList<>();
        if (!Data.isTitular(titular)) return lista;
        for (JsonElement e : c.data.clientOf(titular).getAsJsonArray("cartoes")) {
            if (!Data.isTitular(e.getAsJsonObject())) lista.add(e.getAsJsonObject());
        }
        return lista;
    }

    /** The card's bills, newest month first. */
    static List<JsonObject> faturas(JsonObject card) {
        List<JsonObject> lista = new ArrayList<>();
        if (card.has("faturas")) for (JsonElement e : card.getAsJsonArray("faturas")) lista.add(e.getAsJsonObject());
        lista.sort((a, b) -> Data.s(b, "mes").compareTo(Data.s(a, "mes")));
        return lista;
    }

    /** The bill of a month (yyyy-MM), or null. */
    static JsonObject fatura(JsonObject card, String mes) {
        for (JsonObject f : faturas(card)) if (mes.equals(Data.s(f, "mes"))) return f;
        return null;
    }

    /** The last closed bill (the first that is not ABERTA), or null. */
    static JsonObject faturaAtual(JsonObject card) {
        for (JsonObject f : faturas(card)) if (!"ABERTA".equals(Data.s(f, "status"))) return f;
        return null;
    }

    static LocalDate vencimento(JsonObject fatura) {
        return LocalDate.parse(Data.s(fatura, "vencimento"));
    }

    /** The entries of a card's bill of a month; national (BRL) or international. */
    static List<JsonObject> lancamentos(JsonObject card, String mes, boolean internacional) {
        List<JsonObject> lista = new ArrayList<>();
        JsonObject f = fatura(card, mes);
        if (f == null) return lista;
        for (JsonElement e : f.getAsJsonArray("lancamentos")) {
            JsonObject l = e.getAsJsonObject();
            if ("BRL".equals(Data.s(l, "moeda")) != internacional) lista.add(l);
        }
        return lista;
    }

    /** The cards whose entries a card's bill shows: the titular and its additionals, or the additional alone. */
    static List<JsonObject> cartoesDaFatura(Call c, JsonObject card) {
        List<JsonObject> lista = new ArrayList<>();
        lista.add(card);
        lista.addAll(adicionais(c, card));
        return lista;
    }

    /** The R$ total of a bill (cents), with its additional cards' entries. */
    static long total(Call c, JsonObject card, String mes) {
        long soma = 0;
        for (JsonObject k : cartoesDaFatura(c, card)) {
            JsonObject f = fatura(k, mes);
            if (f != null) for (JsonElement e : f.getAsJsonArray("lancamentos")) soma += e.getAsJsonObject().get("valor").getAsLong();
        }
        return soma;
    }

    // ---- money ----

    /** Cents as the statement writes them: "1.234,56". */
    static String reais(long centavos) {
        long abs = Math.abs(centavos);
        return (centavos < 0 ? "-" : "") + String.format(Locale.GERMANY, "%,d", abs / 100) + "," + String.format("%02d", abs % 100);
    }

    static String sinal(long centavos) {
        return centavos < 0 ? "-" : "+";
    }

    // ---- UniversalDirect MENUUSABILIDADE: the native statement chain ----

    /**
     * Every call of the chain carries the MENUUSABILIDADE item's ID and OP: without cartaoId it is
     * the statement link and the card list (one document serves both), with cartaoId alone step A
     * (the bill dates of a card), with cartaoId and codOperacao step B (a bill's statement).
     */
    static String extrato(Call c) {
        String cartaoId = c.pStr.get("cartaoId");
        synchronized (c.data) {
            if (cartaoId == null) return cartoes(c);
            if (!c.pStr.containsKey("codOperacao")) return passoA(c, cartaoId);
            return passoB(c, cartaoId);
        }
    }

    static String link(Call c, String idServ, String action) {
        return " <LINK>\n  <ID_SERV>" + idServ + "</ID_SERV>\n  <ID>" + c.pStr.get("ID") + "</ID>\n  <OP>" + c.pStr.get("OP")
                + "</OP>\n  <ACTION>" + action + "</ACTION>\n </LINK>\n";
    }

    /**
     * The statement link, the logged client's cards (a titular sees the client's cards, an
     * additional card itself) and the link of step A. The card's children are read by position
     * (number, complement, logged flag, additional complement) and by name.
     */
    static String cartoes(Call c) {
        Data.Session session = c.session();
        StringBuilder x = new StringBuilder("<TELAILIO>\n").append(link(c, ID_SERV_FATURA, "consultaFatura.asp")).append(" <CARTOES>\n");
        for (JsonElement e : session.client.getAsJsonArray("cartoes")) {
            JsonObject card = e.getAsJsonObject();
            if (!Data.isTitular(session.card) && card != session.card) continue;
            String fim = Data.finalOf(card);
            x.append("  <CARTAO>\n");
            el(x, 3, "NUMEROCARTAO", fim);
            el(x, 3, "COMPLEMENTO", fim);
            el(x, 3, "CARTAO_LOGADO", card == session.card ? "S" : "N");
            el(x, 3, "COMPLEMENTOADICIONAL", fim);
            el(x, 3, "NOMECARTAO", Data.s(card, "produto"));
            el(x, 3, "FINALCARTAO", fim);
            el(x, 3, "IMG_CARTAO", Data.s(card, "bandeira").toLowerCase(Locale.ROOT) + ".png");
            x.append("  </CARTAO>\n");
        }
        return x.append(" </CARTOES>\n").append(link(c, "FATURA_PASSO_A", "faturaPassoA.asp")).append("</TELAILIO>").toString();
    }

    /** Step A: the due dates of the previous, current and next bill of the card (cartaoId = final). */
    static String passoA(Call c, String fim) {
        JsonObject card = c.data.cardByFinal(fim);
        bills(c).getAsJsonObject("ultimoCartao").addProperty(c.userKey, fim);
        JsonObject atual = faturaAtual(card);
        List<JsonObject> faturas = faturas(card);
        int i = faturas.indexOf(atual);
        JsonObject proxima = i > 0 ? faturas.get(i - 1) : null;
        JsonObject anterior = i + 1 < faturas.size() ? faturas.get(i + 1) : null;
        StringBuilder x = new StringBuilder("<TELAA>\n").append(link(c, "FATURA_PASSO_B", "faturaPassoB.asp"));
        if (anterior != null) datas(x, "DATAANTERIOR", "VALORDATAANTERIOR", fim, vencimento(anterior), Data.s(anterior, "mes"));
        datas(x, "DATAATUAL", "VALORDATAATUAL", fim, vencimento(atual), Data.s(atual, "mes"));
        LocalDate vencProxima = proxima != null ? vencimento(proxima) : vencimento(atual).plusMonths(1);
        String mesProxima = proxima != null ? Data.s(proxima, "mes") : YearMonth.parse(Data.s(atual, "mes")).plusMonths(1).toString();
        datas(x, "DATAPROXIMAFATURA", "VALORDATAPROXIMAFATURA", fim, vencProxima, mesProxima);
        return x.append("</TELAA>").toString();
    }

    /** A bill's date (dd/MM/yyyy) and the value step B gets back: "final.yyyyMM". */
    static void datas(StringBuilder x, String tagData, String tagValor, String fim, LocalDate vencimento, String mes) {
        el(x, 1, tagData, vencimento.format(DD_MM_YYYY));
        el(x, 1, tagValor, fim + "." + mes.replace("-", ""));
    }

    /**
     * Step B. cartaoId is "final.yyyyMM" plus 1, 2 or 3 (previous, current, next bill), or
     * "MMyyyy0" for an older bill of the card of the last step A, answered with its PDF address.
     * The app builds MMyyyy from step A's due dates: it is the month the bill falls due, and a
     * bill's "mes" is the month before.
     */
    static String passoB(Call c, String valor) {
        if (!valor.contains(".")) {
            String fim = Data.s(bills(c).getAsJsonObject("ultimoCartao"), c.userKey);
            String mes = YearMonth.parse(valor.substring(2, 6) + "-" + valor.substring(0, 2)).minusMonths(1).toString();
            StringBuilder x = new StringBuilder("<FATURA>\n").append(link(c, "FATURA_PDF", "faturaPdf.asp")).append(" <CONTEUDO>\n");
            el(x, 2, "MENSAGEM", "Fatura dispon\u00edvel em PDF");
            el(x, 2, "URLPDF", urlPdf(fim, mes));
            return x.append(" </CONTEUDO>\n</FATURA>").toString();
        }
        String fim = valor.substring(0, valor.indexOf('.'));
        String mes = valor.substring(valor.indexOf('.') + 1, valor.indexOf('.') + 5) + "-" + valor.substring(valor.indexOf('.') + 5, valor.indexOf('.') + 7);
        return extratoXml(c, c.data.cardByFinal(fim), mes);
    }

    static String urlPdf(String fim, String mes) {
        String base = System.getProperty("norlevik.middleware.url", "http://127.0.0.1/");
        return base + (base.endsWith("/") ? "" : "/") + "FaturaPDF?cartao=" + fim + "&mes=" + mes;
    }

    /** FaturaPDF?cartao=final&mes=yyyy-MM, the address urlPdf gives: that card's bill of that month as a PDF. */
    static String faturaPdf(Call c) throws Exception {
        synchronized (c.data) {
            JsonObject card = c.data.cardByFinal(c.query.get("cartao"));
            JsonObject fatura = card == null || c.query.get("mes") == null ? null : fatura(card, c.query.get("mes"));
            if (fatura == null) throw new FileNotFoundException("Fatura n\u00e3o encontrada");
            return new String(pdfFatura(c, card, fatura), StandardCharsets.US_ASCII);
        }
    }

    /**
     * The statement as ConsultaFaturaNativaActivity parses it: the header, RESUMOFATURA (each sign
     * two places after its value), then an INDMOVIMENTACAO section each for the national and the
     * international entries: the titular's records at fixed places, each additional card's block
     * by name, each closed by a DESCRICAOTOTALIZACAO and its credit and debit totals, and the
     * section's totals. Elements are indented, as the parser's indices expect.
     */
    static String extratoXml(Call c, JsonObject card, String mes) {
        JsonObject f = fatura(card, mes);
        LocalDate venc = f != null ? vencimento(f) : YearMonth.parse(mes).plusMonths(1).atDay(Integer.parseInt(Data.s(card, "diaVencimento")));
        String mesAnterior = YearMonth.parse(mes).minusMonths(1).toString();
        JsonObject faturaAnterior = fatura(card, mesAnterior);
        long anterior = total(c, card, mesAnterior);
        long pagamentos = faturaAnterior != null && "PAGA".equals(Data.s(faturaAnterior, "status")) ? anterior : 0;
        long nacional = 0, internacional = 0, dolar = 0, reaisDolar = 0;
        for (JsonObject k : cartoesDaFatura(c, card)) {
            for (JsonObject l : lancamentos(k, mes, false)) nacional += l.get("valor").getAsLong();
            for (JsonObject l : lancamentos(k, mes, true)) {
                internacional += l.get("valor").getAsLong();
                reaisDolar += l.get("valor").getAsLong();
                dolar += l.get("valorOriginal").getAsLong();
            }
        }
        long total = anterior - pagamentos + nacional + internacional;
        String cotacao = dolar == 0 ? "0,00" : reais(Math.round(reaisDolar * 100.0 / dolar));

        StringBuilder x = new StringBuilder("<FATURA>\n").append(link(c, "FATURA_EXTRATO", "faturaExtrato.asp")).append(" <CONTEUDO>\n");
        el(x, 2, "NOMECARTAO", Data.s(card, "produto"));
        el(x, 2, "NUMEROFINALCARTAO", Data.finalOf(card));
        el(x, 2, "NOMETITULAR", Data.s(card, "nomeCartao"));
        el(x, 2, "DATAFATURA", venc.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        el(x, 2, "CRIPTOGRAFADADOS", urlPdf(Data.finalOf(card), mes));
        x.append("  <RESUMOFATURA>\n");
        el(x, 3, "VALORFATURAANTERIOR", reais(Math.abs(anterior)));
        el(x, 3, "SINALVALORFATURAANTERIOR", sinal(anterior));
        el(x, 3, "VALORCREDITOSEPGTOS", reais(pagamentos));
        el(x, 3, "TOTALFATURANACIONAL", reais(Math.abs(nacional)));
        el(x, 3, "SINALTOTALFATURANACIONAL", sinal(nacional));
        el(x, 3, "DATACOTACAODOLAR", venc.minusDays(10).format(DateTimeFormatter.ofPattern("dd/MM")));
        el(x, 3, "DESPESASINTERNACIONAIS", reais(internacional));
        el(x, 3, "VALORDODOLAR", cotacao);
        el(x, 3, "TOTALFATURANACINTER", reais(Math.abs(total)));
        el(x, 3, "SINALTOTALFATURANACINTER", sinal(total));
        el(x, 3, "PGTOMINIMO", reais(Math.max(0, total) * 15 / 100));
        el(x, 3, "VALORDEBITOSDESPESAS", reais(nacional + internacional));
        el(x, 3, "DESPINTERNACIONAISUS", reais(dolar));
        x.append("  </RESUMOFATURA>\n");
        secao(c, x, card, mes, false);
        secao(c, x, card, mes, true);
        return x.append(" </CONTEUDO>\n</FATURA>").toString();
    }

    static void secao(Call c, StringBuilder x, JsonObject card, String mes, boolean inter) {
        boolean titular = Data.isTitular(card);
        List<JsonObject> doTitular = titular ? lancamentos(card, mes, inter) : new ArrayList<>();
        List<JsonObject> outros = titular ? adicionais(c, card) : List.of(card);
        boolean algum = !doTitular.isEmpty();
        for (JsonObject a : outros) algum |= !lancamentos(a, mes, inter).isEmpty();
        if (!algum) return;
        x.append("  <INDMOVIMENTACAO><TITULO>").append(inter ? "MOVIMENTACOES INTERNACIONAIS" : "MOVIMENTACOES NACIONAIS EM R$")
                .append("</TITULO></INDMOVIMENTACAO>\n");
        long[] geral = new long[2];
        if (!doTitular.isEmpty()) bloco(x, doTitular, inter, geral);
        for (JsonObject a : outros) {
            List<JsonObject> doAdicional = lancamentos(a, mes, inter);
            if (doAdicional.isEmpty()) continue;
            el(x, 2, "NOMEADICIONAL", Data.s(a, "nomeCartao"));
            el(x, 2, "NUMEROCARTAO", Data.finalOf(a));
            bloco(x, doAdicional, inter, geral);
        }
        el(x, 2, "VALORLANCAMENTOCREDITO", reais(geral[0]));
        el(x, 2, "VALORLANCAMENTODEBITO", reais(geral[1]));
    }

    /** One card's records, then its totals; an international record's value is in US$. */
    static void bloco(StringBuilder x, List<JsonObject> lista, boolean inter, long[] geral) {
        long credito = 0, debito = 0;
        for (JsonObject l : lista) {
            long valor = inter ? l.get("valorOriginal").getAsLong() : l.get("valor").getAsLong();
            LocalDate data = LocalDate.parse(Data.s(l, "data"));
            el(x, 2, "DIAMOVIMENTACAO", String.format("%02d", data.getDayOfMonth()));
            el(x, 2, "MESMOVIMENTACAO", String.format("%02d", data.getMonthValue()));
            el(x, 2, "DESCRICAO", Data.s(l, "descricao"));
            el(x, 2, inter ? "VALOR" : "VALORCREDITO", reais(Math.abs(valor)));
            el(x, 2, "SINALVALOR", valor < 0 ? "C" : "D");
            if (inter) {
                el(x, 2, "LOCAL", Data.s(l, "descricao"));
                el(x, 2, "DEBITO", reais(Math.abs(l.get("valor").getAsLong())));
                el(x, 2, "MOEDALOCAL", Data.s(l, "moeda"));
                el(x, 2, "VALORDEBITO", reais(Math.abs(valor)));
            }
            if (valor < 0) credito -= valor; else debito += valor;
        }
        x.append("  <DESCRICAO><DESCRICAOTOTALIZACAO>TOTAL</DESCRICAOTOTALIZACAO></DESCRICAO>\n");
        el(x, 2, "VALORLANCAMENTOCREDITO", reais(credito));
        el(x, 2, "VALORLANCAMENTODEBITO", reais(debito));
        geral[0] += credito;
        geral[1] += debito;
    }

    static void el(StringBuilder x, int nivel, String tag, String valor) {
        for (int i = 0; i < nivel; i++) x.append(' ');
        x.append('<').append(tag).append('>').append(Call.esc(valor)).append("</").append(tag).append(">\n");
    }

    /** The area "bills": the run's SMS, saved attributes and last statement cards. */
    static JsonObject bills(Call c) {
        JsonObject area = c.data.area("bills");
        for (String key : new String[] {"smsEnviados", "atributos", "ultimoCartao"}) {
            if (!area.has(key)) area.add(key, "smsEnviados".equals(key) ? new JsonArray() : new JsonObject());
        }
        return area;
    }

    // ---- SALVARATRIBUTO ----

    /** Keeps param1 = param2 for the logged card for the rest of the run. */
    static String salvarAtributo(Call c) {
        synchronized (c.data) {
            JsonObject atributos = bills(c).getAsJsonObject("atributos");
            if (!atributos.has(c.userKey)) atributos.add(c.userKey, new JsonObject());
            atributos.getAsJsonObject(c.userKey).addProperty(c.pStr.get("param1"), c.pStr.get("param2"));
        }
        return Call.xml("SalvarAtributo", "000", "Atributo gravado.", "");
    }

    // ---- the JSON services ----

    static JsonObject status(boolean sucesso, String api, int codigo, String corpo) {
        JsonObject status = new JsonObject();
        status.addProperty("sucesso", sucesso);
        JsonArray mensagens = new JsonArray();
        JsonObject m = new JsonObject();
        m.addProperty("api", api);
        m.addProperty("codigo_resposta", codigo);
        m.addProperty("corpo_resposta", corpo);
        mensagens.add(m);
        status.add("mensagens", mensagens);
        return status;
    }

    /** ObterFaturaPDFNorlevik {id_cartao}: the payment slip of the card's closed, unpaid bill. */
    static String boleto(Call c) {
        JsonObject reply = new JsonObject();
        synchronized (c.data) {
            JsonObject card = cartaoPorId(c, c.str("id_cartao"));
            JsonObject atual = card == null ? null : faturaAtual(card);
            long total = atual == null ? 0 : total(c, card, Data.s(atual, "mes"));
            if (atual == null || !"FECHADA".equals(Data.s(atual, "status")) || total <= 0) {
                reply.add("status_servico", status(false, "faturas_boleto", 422, "NAO LOCALIZADA FATURA"));
                return reply.toString();
            }
            LocalDate venc = vencimento(atual);
            String codigo = codigoDeBarras(Data.finalOf(card), venc, total);
            JsonObject detalhe = new JsonObject();
            detalhe.addProperty("linha_digitavel", linhaDigitavel(codigo));
            detalhe.addProperty("codigo_barra", codigo);
            detalhe.addProperty("data_maxima_vencimento", venc.toString());
            detalhe.addProperty("total_boleto", reais(total));
            detalhe.addProperty("pagamento_minimo", reais(total * 15 / 100));
            JsonObject boleto = new JsonObject();
            boleto.add("DetalheBoleto", detalhe);
            reply.add("boleto", boleto);
            JsonObject cabecalho = new JsonObject();
            cabecalho.addProperty("total_fatura", reais(total));
            JsonObject faturaAtual = new JsonObject();
            faturaAtual.add("cabecalho_fatura", cabecalho);
            faturaAtual.addProperty("data_vencimento", venc.toString());
            JsonObject faturas = new JsonObject();
            faturas.add("atual", faturaAtual);
            reply.add("faturas", faturas);
            reply.add("status_servico", status(true, "faturas_boleto", 200, "OK"));
        }
        return reply.toString();
    }

    /** A 44-digit bar code: bank 237, currency 9, a check digit, due factor, value, then the card. */
    static String codigoDeBarras(String fim, LocalDate vencimento, long total) {
        long fator = vencimento.toEpochDay() - LocalDate.of(1997, 10, 7).toEpochDay();
        String semDv = "2379" + String.format("%04d%010d", fator % 10000, total) + String.format("%025d", Long.parseLong(fim));
        int soma = 0, peso = 2;
        for (int i = semDv.length() - 1; i >= 0; i--) {
            soma += (semDv.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int dv = 11 - soma % 11;
        if (dv == 0 || dv > 9) dv = 1;
        return semDv.substring(0, 4) + dv + semDv.substring(4);
    }

    /** The typeable line of a bar code: its free field in three blocks, check digit, factor and value. */
    static String linhaDigitavel(String codigo) {
        String livre = codigo.substring(19);
        String c1 = codigo.substring(0, 4) + livre.substring(0, 5), c2 = livre.substring(5, 15), c3 = livre.substring(15, 25);
        return c1.substring(0, 5) + "." + c1.substring(5) + modulo10(c1) + " " + c2.substring(0, 5) + "." + c2.substring(5)
                + modulo10(c2) + " " + c3.substring(0, 5) + "." + c3.substring(5) + modulo10(c3) + " " + codigo.charAt(4) + " "
                + codigo.substring(5, 19);
    }

    static int modulo10(String campo) {
        int soma = 0, peso = 2;
        for (int i = campo.length() - 1; i >= 0; i--) {
            int p = (campo.charAt(i) - '0') * peso;
            soma += p / 10 + p % 10;
            peso = peso == 2 ? 1 : 2;
        }
        return (10 - soma % 10) % 10;
    }

    /**
     * ObterFaturaPDFNorlevikHistorico {id_cartao, data_fatura_fechada: yyyy-MM of the due date}: the
     * PDF of that closed bill, Base64; a bill not closed (or none) is the 422 whose body the app
     * compares with its own text, kept in the area "bills" as "mensagemFaturaNaoDisponivel".
     */
    static String historico(Call c) {
        JsonObject reply = new JsonObject();
        synchronized (c.data) {
            JsonObject card = cartaoPorId(c, c.str("id_cartao"));
            String mes = c.str("data_fatura_fechada");
            JsonObject fatura = null;
            if (card != null && mes != null) {
                for (JsonObject f : faturas(card)) {
                    if (Data.s(f, "vencimento").startsWith(mes) && !"ABERTA".equals(Data.s(f, "status"))) fatura = f;
                }
            }
            if (fatura == null) {
                reply.add("status_servico", status(false, "historico", 422, Data.s(bills(c), "mensagemFaturaNaoDisponivel")));
                return reply.toString();
            }
            JsonObject historico = new JsonObject();
            historico.addProperty("fatura_extrato", Base64.getEncoder().encodeToString(pdfFatura(c, card, fatura)));
            reply.add("historico", historico);
            reply.add("status_servico", status(true, "historico", 200, "OK"));
        }
        return reply.toString();
    }

    /** A one-page PDF of the bill: card, due date, each entry and the total. */
    static byte[] pdfFatura(Call c, JsonObject card, JsonObject fatura) {
        String mes = Data.s(fatura, "mes");
        List<String> linhas = new ArrayList<>();
        linhas.add("Fatura " + Data.s(card, "produto") + " final " + Data.finalOf(card));
        linhas.add("Vencimento " + vencimento(fatura).format(DD_MM_YYYY));
        for (JsonObject k : cartoesDaFatura(c, card)) {
            for (JsonElement e : fatura(k, mes) == null ? new JsonArray() : fatura(k, mes).getAsJsonArray("lancamentos")) {
                JsonObject l = e.getAsJsonObject();
                linhas.add(Data.s(l, "data") + "  " + Data.s(l, "descricao") + "  R$ " + reais(l.get("valor").getAsLong()));
            }
        }
        linhas.add("Total R$ " + reais(total(c, card, mes)));
        return pdf(linhas);
    }

    /** A minimal PDF 1.4 document: one page of Helvetica text lines. */
    static byte[] pdf(List<String> linhas) {
        StringBuilder texto = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL\n");
        for (String l : linhas) {
            String ascii = Normalizer.normalize(l, Normalizer.Form.NFD).replaceAll("[^\\x20-\\x7E]", "");
            texto.append('(').append(ascii.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        texto.append("ET");
        String[] objetos = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + texto.length() + " >>\nstream\n" + texto + "\nendstream"};
        StringBuilder p = new StringBuilder("%PDF-1.4\n");
        int[] posicoes = new int[objetos.length];
        for (int i = 0; i < objetos.length; i++) {
            posicoes[i] = p.length();
            p.append(i + 1).append(" 0 obj\n").append(objetos[i]).append("\nendobj\n");
        }
        int xref = p.length();
        p.append("xref\n0 ").append(objetos.length + 1).append("\n0000000000 65535 f \n");
        for (int pos : posicoes) p.append(String.format("%010d 00000 n \n", pos));
        p.append("trailer\n<< /Size ").append(objetos.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return p.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * ObterComprasParceladasNorlevik {id_cartao, mes_inicio, mes_fim (yyyy-MM)}: per due month, the
     * instalments of the card's (and its additionals') "comprasParceladas" that fall in it.
     */
    static String comprasParceladas(Call c) {
        JsonObject reply = new JsonObject();
        synchronized (c.data) {
            JsonObject card = cartaoPorId(c, c.str("id_cartao"));
            if (card == null || c.str("mes_inicio") == null || c.str("mes_fim") == null) {
                reply.add("status_servico", status(false, "compras_parceladas", 422, "CARTAO NAO LOCALIZADO"));
                return reply.toString();
            }
            YearMonth inicio = YearMonth.parse(c.str("mes_inicio")), fim = YearMonth.parse(c.str("mes_fim"));
            JsonArray meses = new JsonArray();
            long totalGeral = 0;
            for (YearMonth mes = inicio; !mes.isAfter(fim); mes = mes.plusMonths(1)) {
                JsonArray relacao = new JsonArray();
                long totalMes = 0;
                for (JsonObject k : cartoesDaFatura(c, card)) {
                    if (!k.has("comprasParceladas")) continue;
                    JsonArray detalhes = new JsonArray();
                    long totalCartao = 0;
                    for (JsonElement e : k.getAsJsonArray("comprasParceladas")) {
                        JsonObject compra = e.getAsJsonObject();
                        YearMonth primeiro = YearMonth.parse(Data.s(compra, "primeiroVencimento"));
                        int parcela = (mes.getYear() - primeiro.getYear()) * 12 + mes.getMonthValue() - primeiro.getMonthValue() + 1;
                        int parcelas = compra.get("parcelas").getAsInt();
                        if (parcela < 1 || parcela > parcelas) continue;
                        long valor = compra.get("valorParcela").getAsLong();
                        JsonObject d = new JsonObject();
                        d.addProperty("data_movimentacao", Data.s(compra, "data").substring(5));
                        d.addProperty("descricao_lancamento", Data.s(compra, "descricao") + " " + String.format("%02d/%02d", parcela, parcelas));
                        d.addProperty("valor_lancamento", valor / 100.0);
                        d.addProperty("sinal_valor_lancamento", "+");
                        detalhes.add(d);
                        totalCartao += valor;
                    }
                    if (detalhes.size() == 0) continue;
                    JsonObject r = new JsonObject();
                    r.addProperty("nome_titular", Data.s(k, "nomeCartao"));
                    r.addProperty("numero_cartao", Data.s(k, "numero"));
                    r.addProperty("total_lancamentos_cartao", totalCartao / 100.0);
                    r.addProperty("sinal_total_lancamentos_cartao", "+");
                    r.add("detalhe_lancamentos", detalhes);
                    relacao.add(r);
                    totalMes += totalCartao;
                }
                if (relacao.size() == 0) continue;
                JsonObject lancamento = new JsonObject();
                lancamento.addProperty("data_vencimento", mes.atDay(Math.min(Integer.parseInt(Data.s(card, "diaVencimento")), mes.lengthOfMonth())).toString());
                lancamento.addProperty("total_mes", totalMes / 100.0);
                lancamento.addProperty("sinal_total_mes", "+");
                lancamento.add("relacao_compras_parceladas", relacao);
                meses.add(lancamento);
                totalGeral += totalMes;
            }
            JsonObject compras = new JsonObject();
            compras.addProperty("mes_inicial", inicio.toString());
            compras.addProperty("mes_final", fim.toString());
            JsonArray cabecalho = new JsonArray();
            JsonObject linhaTotal = new JsonObject();
            linhaTotal.addProperty("descricao_lancamento", "TOTAL DAS PARCELAS NO PERIODO");
            linhaTotal.addProperty("sinal_valor_lancamento", "+");
            linhaTotal.addProperty("valor_lancamento", totalGeral / 100.0);
            cabecalho.add(linhaTotal);
            compras.add("cabecalho_lancamentos", cabecalho);
            compras.add("lancamentos", meses);
            reply.add("compras_parceladas", compras);
            reply.add("status_servico", status(true, "compras_parceladas", 200, "OK"));
        }
        return reply.toString();
    }

    // ---- Barcode ----

    private static final String[] I25 = {"nnwwn", "wnnnw", "nwnnw", "wwnnn", "nnwnw", "wnwnn", "nwwnn", "nnnww", "wnnwn", "nwnwn"};

    /** Barcode {barCode, width, height}: the interleaved 2 of 5 bar code as a PNG, Base64. */
    static String barcode(Call c) throws Exception {
        String digitos = c.str("barCode").replaceAll("[^0-9]", "");
        if (digitos.length() % 2 == 1) digitos = "0" + digitos;
        StringBuilder modulos = new StringBuilder("1010");
        for (int i = 0; i < digitos.length(); i += 2) {
            String barras = I25[digitos.charAt(i) - '0'], espacos = I25[digitos.charAt(i + 1) - '0'];
            for (int k = 0; k < 5; k++) {
                modulos.append(barras.charAt(k) == 'w' ? "111" : "1").append(espacos.charAt(k) == 'w' ? "000" : "0");
            }
        }
        modulos.append("11101");
        int unidade = Math.max(1, Integer.parseInt(c.str("width")) / (modulos.length() + 20));
        int altura = Integer.parseInt(c.str("height"));
        BufferedImage img = new BufferedImage(unidade * (modulos.length() + 20), altura, BufferedImage.TYPE_BYTE_GRAY);
        for (int x = 0; x < img.getWidth(); x++) {
            int m = x / unidade - 10;
            int cor = m >= 0 && m < modulos.length() && modulos.charAt(m) == '1' ? 0 : 0xFFFFFF;
            for (int y = 0; y < altura; y++) img.setRGB(x, y, cor);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---- EnviaSMS ----

    /** EnviaSMS {telefone (DDD and number), mensagem}: sent and kept for the run; the app looks for "PROCESSAMENTO OK". */
    static String enviaSms(Call c) {
        String telefone = c.str("telefone");
        if (telefone == null || !telefone.matches("\\d{10,11}") || c.str("mensagem") == null) {
            return "ERRO: TELEFONE INVALIDO";
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("cartao", c.userKey);
        sms.addProperty("telefone", telefone);
        sms.addProperty("mensagem", c.str("mensagem"));
        synchronized (c.data) {
            bills(c).getAsJsonArray("smsEnviados").add(sms);
        }
        return "PROCESSAMENTO OK";
    }

    // ---- ObterLimitesAdicionalNorlevik ----

    /** The logged card's limits in cents, as "limites" of the app's Limite; no limits: codigo 000. */
    static String limites(Call c) {
        JsonObject reply = new JsonObject();
        synchronized (c.data) {
            JsonObject card = cartaoLogado(c);
            if (card == null || !card.has("limites")) {
                reply.addProperty("codigo", "000");
                reply.addProperty("mensagem", "Limites n\u00e3o dispon\u00edveis para este cart\u00e3o.");
                return reply.toString();
            }
            reply.add("limites", limites(card));
        }
        return reply.toString();
    }

    /** A card's limits (in cents) in the shape the limit parsers read. */
    static JsonObject limites(JsonObject card) {
        JsonObject l = card.getAsJsonObject("limites");
        JsonObject limites = new JsonObject();
        limites.addProperty("org", Data.s(card, "dn"));
        limites.addProperty("nome_cartao", Data.s(card, "produto"));
        limites.addProperty("limite_gastos", Data.s(l, "total"));
        limites.addProperty("limite_gasto_disponivel", Data.s(l, "disponivel"));
        limites.addProperty("limite_cash_nacional_total", Data.s(l, "saqueTotal"));
        limites.addProperty("limite_cash_nacional_total_disponivel", Data.s(l, "saqueDisponivel"));
        return limites;
    }

    // ---- ValidaPeriodoParcelamentoNorlevik ----

    /**
     * A bill can be split while it is closed and not yet due: liberado "S" when the card's last
     * closed bill is FECHADA and today is not past its due date, else "N" with the next period.
     */
    static String validaPeriodo(Call c) {
        JsonObject reply = new JsonObject();
        synchronized (c.data) {
            JsonObject card = cartaoLogado(c);
            JsonObject atual = card == null ? null : faturaAtual(card);
            boolean liberado = atual != null && "FECHADA".equals(Data.s(atual, "status")) && !LocalDate.now().isAfter(vencimento(atual));
            reply.addProperty("liberado", liberado ? "S" : "N");
            if (!liberado) {
                String proximo = card == null || faturas(card).isEmpty() ? "" : " Pr\u00f3ximo vencimento: "
                        + vencimento(faturas(card).get(0)).format(DD_MM_YYYY) + ".";
                reply.addProperty("mensagem", "O parcelamento est\u00e1 dispon\u00edvel entre o fechamento e o vencimento da fatura." + proximo);
            } else {
                reply.addProperty("mensagem", "");
            }
        }
        return reply.toString();
    }
}
