/*
 * Stand-in for the bank's middleware (which cannot be had): the digital statement, the additional
 * card's bills and the virtual card of the replacement server. Replies are computed from the
 * clients' cards and from the areas "faturaDigital" (each titular card's e-mail, mobile, postal
 * address and delivery choice, kept for the run, and the service links) and "cartaoVirtual"
 * (card password tries, the virtual card's own limits and the cards generated in the run). Not
 * the bank's code.
 */
package stubs.middleware.ops;

import static stubs.middleware.Operation.locked;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubs.middleware.Call;
import stubs.middleware.Data;
import stubs.middleware.MiddlewareServer;

public final class DigitalInvoiceOperations {

    private static final SecureRandom RANDOM = new SecureRandom();

    private DigitalInvoiceOperations() {
    }

    public static void register() {
        MiddlewareServer.register("ListaCartoesFaturaDigital", locked(DigitalInvoiceOperations::listaCartoes));
        MiddlewareServer.register("AlteracaoEletronicaFaturaDigital", locked(DigitalInvoiceOperations::alteracaoEletronica));
        MiddlewareServer.register("ComprovanteAlteracaoEletronicaFaturaDigital", locked(DigitalInvoiceOperations::comprovanteEletronica));
        MiddlewareServer.register("AlteracaoCadastralFaturaDigital", locked(DigitalInvoiceOperations::alteracaoCadastral));
        MiddlewareServer.register("ComprovanteAlteracaoCadastralFaturaDigital", locked(DigitalInvoiceOperations::comprovanteCadastral));
        MiddlewareServer.register("ObterTimelineAdicionalNorlevik", locked(DigitalInvoiceOperations::timelineAdicional));
        MiddlewareServer.registerMod("CARTAOVIRTUAL", locked(DigitalInvoiceOperations::cartoesVirtual));
        MiddlewareServer.register("GerarCartao", locked(DigitalInvoiceOperations::gerarCartao));
    }

    // ---- digital statement ----

    static JsonObject faturaDigital(Call c) {
        return c.data.area("faturaDigital");
    }

    /** The titular cards of the logged client, in the client's order (RDI is the 1-based position). */
    static List<JsonObject> cartoesTitulares(Call c) {
        List<JsonObject> lista = new ArrayList<>();
        JsonObject logado = BillOperations.cartaoLogado(c);
        if (logado == null || !Data.isTitular(logado)) {
            return lista;
        }
        for (JsonElement e : c.data.clientOf(logado).getAsJsonArray("cartoes")) {
            if (Data.isTitular(e.getAsJsonObject())) {
                lista.add(e.getAsJsonObject());
            }
        }
        return lista;
    }

    /** The card's delivery record (contact, address, choice), created from the client's data when absent. */
    static JsonObject registro(Call c, JsonObject card) {
        JsonObject cartoes = faturaDigital(c).getAsJsonObject("cartoes");
        String numero = Data.s(card, "numero");
        if (!cartoes.has(numero)) {
            JsonObject r = new JsonObject();
            r.addProperty("email", "");
            r.addProperty("ddd", "");
            r.addProperty("celular", "");
            r.add("endereco", new JsonObject());
            r.addProperty("recebimento", "");
            cartoes.add(numero, r);
        }
        return cartoes.getAsJsonObject(numero);
    }

    static boolean digital(JsonObject registro) {
        return !Data.s(registro, "recebimento").isEmpty();
    }

    static String erro(String descricao) {
        JsonObject erro = new JsonObject();
        erro.addProperty("@DESCRICAO", descricao);
        JsonObject dados = new JsonObject();
        dados.add("ERRO", erro);
        JsonObject reply = new JsonObject();
        reply.add("DADOS", dados);
        return reply.toString();
    }

    static JsonObject link(JsonObject link, String idServ) {
        JsonObject l = new JsonObject();
        l.addProperty("ACTION", Data.s(link, "action"));
        l.addProperty("ID", Data.s(link, "id"));
        l.addProperty("OP", Data.s(link, "op"));
        l.addProperty("ID_SERV", idServ);
        l.addProperty("VISIBILIDADE", "S");
        return l;
    }

    static JsonObject linkDado(Call c, String nome) {
        return faturaDigital(c).getAsJsonObject("links").getAsJsonObject(nome);
    }

    /** True when the request carries the ID and OP of the named link. */
    static boolean linkValido(Call c, String nome) {
        JsonObject l = linkDado(c, nome);
        return Data.s(l, "id").equals(c.str("ID")) && Data.s(l, "op").equals(c.str("OP"));
    }

    /** The card of a RDI (its 1-based position among the client's titular cards), or null. */
    static JsonObject cartaoDoRdi(Call c, String rdi) {
        List<JsonObject> cartoes = cartoesTitulares(c);
        try {
            int i = Integer.parseInt(rdi) - 1;
            return i >= 0 && i < cartoes.size() ? cartoes.get(i) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The logged client's titular cards with their contact, address and delivery (CHECKRDI TRUE
     * and ISEMAIL 1 when digital, CHECKRDI2 TRUE and ISEMAIL 0 when by mail), and the links of the
     * two changes.
     */
    static String listaCartoes(Call c) {
        List<JsonObject> cartoes = cartoesTitulares(c);
        if (cartoes.isEmpty()) {
            return erro("SERVICO DISPONIVEL SOMENTE PARA O TITULAR DO CARTAO");
        }
        JsonArray lista = new JsonArray();
        for (int i = 0; i < cartoes.size(); i++) {
            JsonObject card = cartoes.get(i);
            JsonObject r = registro(c, card);
            JsonObject end = r.getAsJsonObject("endereco");
            JsonObject k = new JsonObject();
            k.addProperty("NOMECARTAO", Data.s(card, "produto") + " final " + Data.finalOf(card));
            k.addProperty("IMAGEM", "CartoesCredito/" + Data.s(card, "dn") + ".jpg");
            k.addProperty("RDI", String.valueOf(i + 1));
            k.addProperty("CHECKRDI", digital(r) ? "TRUE" : null);
            k.addProperty("CHECKRDI2", digital(r) ? null : "TRUE");
            k.addProperty("LOGRADOURO", Data.s(end, "logradouro"));
            k.addProperty("NUMERO", Data.s(end, "numero"));
            k.addProperty("BAIRRO", Data.s(end, "bairro"));
            k.addProperty("CIDADE", Data.s(end, "cidade"));
            k.addProperty("COMPLEMENTO", Data.s(end, "complemento"));
            k.addProperty("CEP", Data.s(end, "cep"));
            k.addProperty("ESTADO", Data.s(end, "uf"));
            k.addProperty("EMAIL", Data.s(r, "email"));
            k.addProperty("DDD", Data.s(r, "ddd"));
            k.addProperty("TELCELULAR", Data.s(r, "celular"));
            k.addProperty("ISEMAIL", digital(r) ? "1" : "0");
            lista.add(k);
        }
        JsonArray links = new JsonArray();
        links.add(link(linkDado(c, "ALTERACAO_CADASTRAL"), "ALTERACAO_CADASTRAL"));
        links.add(link(linkDado(c, "FATURA_ELETRONICA"), "FATURA_ELETRONICA"));
        JsonObject cartoesObj = new JsonObject();
        cartoesObj.add("CARTAO", lista);
        JsonObject linksObj = new JsonObject();
        linksObj.add("LINK", links);
        JsonObject dados = new JsonObject();
        dados.add("CARTOES", cartoesObj);
        dados.add("LINKS", linksObj);
        JsonObject reply = new JsonObject();
        reply.add("DADOS", dados);
        return reply.toString();
    }

    static String respostaLink(JsonObject link) {
        JsonObject links = new JsonObject();
        links.add("LINK", link);
        JsonObject dados = new JsonObject();
        dados.add("LINKS", links);
        JsonObject reply = new JsonObject();
        reply.add("DADOS", dados);
        return reply.toString();
    }

    /**
     * The FATURA_ELETRONICA link: the link of the receipt step and the logged card's delivery on
     * record (FLAGTIPOFATURA is the current choice: 0 e-mail, 1 SMS, 2 both, empty by mail).
     */
    static String alteracaoEletronica(Call c) {
        JsonObject logado = BillOperations.cartaoLogado(c);
        if (cartoesTitulares(c).isEmpty() || !linkValido(c, "FATURA_ELETRONICA")) {
            return erro("OPERACAO NAO DISPONIVEL");
        }
        JsonObject r = registro(c, logado);
        String forma = Data.s(r, "recebimento");
        JsonObject l = link(linkDado(c, "COMPROVANTE_ELETRONICA"), "FATURA_ELETRONICA");
        l.addProperty("RDI", String.valueOf(cartoesTitulares(c).indexOf(logado) + 1));
        l.addProperty("FLAGTIPOFATURA", forma);
        l.addProperty("FLAGUTILIZASMS", "1".equals(forma) || "2".equals(forma) ? "S" : "N");
        l.addProperty("DDDCELULAR", Data.s(r, "ddd"));
        l.addProperty("TELCELULAR", Data.s(r, "celular"));
        l.addProperty("FLAGUTILIZAEMAIL", "0".equals(forma) || "2".equals(forma) ? "S" : "N");
        l.addProperty("EMAIL", Data.s(r, "email"));
        l.addProperty("SENHA", "");
        return respostaLink(l);
    }

    /**
     * Signs the card of the RDI up for (or changes) the digital statement: FLAGTIPOFATURA 0, 1 or
     * 2, with the e-mail and/or the mobile its flags ask for. SUCESSO, or ERRO with the reason.
     */
    static String comprovanteEletronica(Call c) {
        if (!linkValido(c, "COMPROVANTE_ELETRONICA")) {
            return erro("OPERACAO NAO DISPONIVEL");
        }
        JsonObject card = cartaoDoRdi(c, c.str("RDI"));
        if (card == null) {
            return erro("CARTAO NAO ENCONTRADO");
        }
        String forma = c.str("FLAGTIPOFATURA");
        if (!"0".equals(forma) && !"1".equals(forma) && !"2".equals(forma)) {
            return erro("FORMA DE RECEBIMENTO INVALIDA");
        }
        boolean usaEmail = "S".equals(c.str("FLAGUTILIZAEMAIL"));
        boolean usaSms = "S".equals(c.str("FLAGUTILIZASMS"));
        if (usaEmail != !"1".equals(forma) || usaSms != !"0".equals(forma)) {
            return erro("FORMA DE RECEBIMENTO INVALIDA");
        }
        String email = c.str("EMAIL") == null ? "" : c.str("EMAIL").trim();
        String ddd = c.str("DDDCELULAR") == null ? "" : c.str("DDDCELULAR").replaceAll("[^0-9]", "");
        String celular = c.str("TELCELULAR") == null ? "" : c.str("TELCELULAR").replaceAll("[^0-9]", "");
        if (usaEmail && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return erro("E-MAIL INVALIDO");
        }
        if (usaSms && (ddd.length() != 2 || celular.length() < 8 || celular.length() > 9)) {
            return erro("CELULAR INVALIDO");
        }
        JsonObject r = registro(c, card);
        if (usaEmail) {
            r.addProperty("email", email);
        }
        if (usaSms) {
            r.addProperty("ddd", ddd);
            r.addProperty("celular", celular);
        }
        r.addProperty("recebimento", forma);
        JsonObject l = new JsonObject();
        l.addProperty("ID_SERV", "SUCESSO");
        return respostaLink(l);
    }

    /**
     * The ALTERACAO_CADASTRAL link: the link of the receipt step, the logged card's postal address,
     * the message to show and whether it is on the digital statement now.
     */
    static String alteracaoCadastral(Call c) {
        JsonObject logado = BillOperations.cartaoLogado(c);
        if (cartoesTitulares(c).isEmpty() || !linkValido(c, "ALTERACAO_CADASTRAL")) {
            return erro("OPERACAO NAO DISPONIVEL");
        }
        JsonObject r = registro(c, logado);
        JsonObject end = r.getAsJsonObject("endereco");
        JsonObject l = link(linkDado(c, "COMPROVANTE_CADASTRAL"), "ALTERACAO_CADASTRAL");
        l.addProperty("ENDERECO", Data.s(end, "logradouro"));
        l.addProperty("NUMERO", Data.s(end, "numero"));
        l.addProperty("COMPLEMENTO", Data.s(end, "complemento"));
        l.addProperty("BAIRRO", Data.s(end, "bairro"));
        l.addProperty("CEP", Data.s(end, "cep"));
        l.addProperty("CIDADE", Data.s(end, "cidade"));
        l.addProperty("UF", Data.s(end, "uf"));
        l.addProperty("MENSAGEM", Data.s(faturaDigital(c), "mensagemCorreio"));
        l.addProperty("RDI", String.valueOf(cartoesTitulares(c).indexOf(logado) + 1));
        l.addProperty("FLAGFATURAELETRONICA", digital(r) ? "S" : "N");
        l.addProperty("SENHA", "");
        return respostaLink(l);
    }

    /**
     * Takes the card of the RDI back to the paper statement at the address given, once its card
     * password (SENHA) is right: MENSAGEM ALTERACAO EFETUADA, or ERRO with the reason.
     */
    static String comprovanteCadastral(Call c) {
        if (!linkValido(c, "COMPROVANTE_CADASTRAL")) {
            return erro("OPERACAO NAO DISPONIVEL");
        }
        JsonObject card = cartaoDoRdi(c, c.str("RDI"));
        if (card == null) {
            return erro("CARTAO NAO ENCONTRADO");
        }
        if (!Data.s(card, "senha").equals(c.str("SENHA"))) {
            return erro("SENHA INVALIDA");
        }
        String cep = c.str("CEP") == null ? "" : c.str("CEP").replaceAll("[^0-9]", "");
        String uf = c.str("UF") == null ? "" : c.str("UF").trim().toUpperCase();
        for (String campo : new String[] {"ENDERECO", "NUMERO", "BAIRRO", "CIDADE"}) {
            if (c.str(campo) == null || c.str(campo).trim().isEmpty() || "null".equals(c.str(campo))) {
                return erro("ENDERECO INCOMPLETO");
            }
        }
        if (cep.length() != 8 || !uf.matches("[A-Z]{2}")) {
            return erro("ENDERECO INCOMPLETO");
        }
        JsonObject r = registro(c, card);
        JsonObject end = new JsonObject();
        end.addProperty("logradouro", c.str("ENDERECO").trim());
        end.addProperty("numero", c.str("NUMERO").trim());
        end.addProperty("complemento", c.str("COMPLEMENTO") == null || "null".equals(c.str("COMPLEMENTO")) ? "" : c.str("COMPLEMENTO").trim());
        end.addProperty("bairro", c.str("BAIRRO").trim());
        end.addProperty("cidade", c.str("CIDADE").trim());
        end.addProperty("cep", cep);
        end.addProperty("uf", uf);
        r.add("endereco", end);
        r.addProperty("recebimento", "");
        JsonObject dados = new JsonObject();
        dados.addProperty("MENSAGEM", "ALTERACAO EFETUADA");
        JsonObject reply = new JsonObject();
        reply.add("DADOS", dados);
        return reply.toString();
    }

    // ---- ObterTimelineAdicionalNorlevik ----

    private static final DateTimeFormatter MM = DateTimeFormatter.ofPattern("MM");
    private static final DateTimeFormatter DD = DateTimeFormatter.ofPattern("dd");

    /** One group of a bill's entries: national (R$ in VALORCREDITO) or international (US$ in VALOR). */
    static JsonObject grupo(JsonObject card, String mes, boolean internacional) {
        JsonArray lancamentos = new JsonArray();
        for (JsonObject e : BillOperations.lancamentos(card, mes, internacional)) {
            LocalDate data = LocalDate.parse(Data.s(e, "data"));
            String valor = BillOperations.reais(internacional ? e.get("valorOriginal").getAsLong() : e.get("valor").getAsLong());
            JsonObject l = new JsonObject();
            l.addProperty("DESCRICAO", Data.s(e, "descricao"));
            l.addProperty("DIAMOVIMENTACAO", data.format(DD));
            l.addProperty("MESMOVIMENTACAO", data.format(MM));
            l.addProperty("SINALVALOR", "D");
            l.addProperty("VALOR", valor);
            l.addProperty("VALORCREDITO", valor);
            l.addProperty("MOEDALOCAL", internacional ? "US$" : "R$");
            lancamentos.add(l);
        }
        if (lancamentos.size() == 0) {
            return null;
        }
        JsonObject ind = new JsonObject();
        ind.addProperty("DESCRICAO", internacional ? "MOVIMENTAÇÕES INTERNACIONAIS" : "MOVIMENTAÇÕES NACIONAIS EM R$");
        JsonObject g = new JsonObject();
        g.add("INDMOVIMENTACAO", ind);
        g.addProperty("NOMEADICIONAL", Data.s(card, "nomeCartao"));
        g.addProperty("NUMEROCARTAO", Data.finalOf(card));
        g.add("LANCAMENTOS", lancamentos);
        return g;
    }

    static long soma(JsonObject card, String mes, boolean internacional, String campo) {
        long soma = 0;
        for (JsonObject e : BillOperations.lancamentos(card, mes, internacional)) {
            soma += e.get(campo).getAsLong();
        }
        return soma;
    }

    /** A bill of the additional card in the DADOS shape: due date, holder, card, summary and the groups. */
    static JsonObject faturaAdicional(JsonObject card, JsonObject titular, JsonObject fatura, JsonObject anterior) {
        String mes = Data.s(fatura, "mes");
        long nacional = soma(card, mes, false, "valor");
        long internacional = soma(card, mes, true, "valor");
        long anteriorTotal = anterior == null ? 0 : soma(card, Data.s(anterior, "mes"), false, "valor")
                + soma(card, Data.s(anterior, "mes"), true, "valor");
        JsonObject resumo = new JsonObject();
        resumo.addProperty("VALORFATURAANTERIOR", BillOperations.reais(anteriorTotal));
        resumo.addProperty("TOTALFATURANACIONAL", BillOperations.reais(nacional));
        resumo.addProperty("DESPESASINTERNACIONAIS", BillOperations.reais(internacional));
        resumo.addProperty("DESPINTERNACIONAISUS", BillOperations.reais(soma(card, mes, true, "valorOriginal")));
        resumo.addProperty("TOTALFATURANACINTER", BillOperations.reais(nacional + internacional));
        resumo.addProperty("VALORDEBITOSDESPESAS", BillOperations.reais(nacional + internacional));
        resumo.addProperty("VALORCREDITOSEPGTOS", BillOperations.reais(0));
        JsonArray grupos = new JsonArray();
        for (boolean internacionalGrupo : new boolean[] {false, true}) {
            JsonObject g = grupo(card, mes, internacionalGrupo);
            if (g != null) {
                grupos.add(g);
            }
        }
        JsonObject dados = new JsonObject();
        // The additional card's due date is read as dd/MM/yyyy (TimeLineModel, FaturaHomeFragment).
        dados.addProperty("DATAFATURA", LocalDate.parse(Data.s(fatura, "vencimento")).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        dados.addProperty("NOMETITULAR", Data.s(titular, "nomeCartao"));
        dados.addProperty("NUMEROFINALCARTAO", Data.finalOf(card));
        dados.add("RESUMOFATURA", resumo);
        dados.add("LANCAMENTOS_FATURA", grupos);
        JsonObject f = new JsonObject();
        f.add("DADOS", dados);
        return f;
    }

    /**
     * The logged additional card's bills (atual: the last closed one, proxima: the open one), its
     * limits in cents, the card and its purchases as authorizations.
     */
    static String timelineAdicional(Call c) {
        JsonObject card = BillOperations.cartaoLogado(c);
        JsonObject reply = new JsonObject();
        if (card == null || Data.isTitular(card)) {
            reply.add("status_servico", BillOperations.status(false, "timeline_adicional", 422, "CARTAO NAO E ADICIONAL"));
            return reply.toString();
        }
        JsonObject titular = card;
        for (JsonElement e : c.data.clientOf(card).getAsJsonArray("cartoes")) {
            if (Data.isTitular(e.getAsJsonObject())) {
                titular = e.getAsJsonObject();
                break;
            }
        }
        List<JsonObject> faturas = BillOperations.faturas(card);
        JsonObject faturasObj = new JsonObject();
        for (int i = 0; i < faturas.size(); i++) {
            JsonObject f = faturas.get(i);
            JsonObject anterior = i + 1 < faturas.size() ? faturas.get(i + 1) : null;
            String chave = "ABERTA".equals(Data.s(f, "status")) ? "proxima" : "atual";
            if (!faturasObj.has(chave)) {
                faturasObj.add(chave, faturaAdicional(card, titular, f, anterior));
            }
        }
        reply.add("adicional_faturas", faturasObj);

        reply.add("adicional_limites", BillOperations.limites(card));
        reply.add("status_servico", BillOperations.status(true, "timeline_adicional", 200, "OK"));

        // The card and its purchases in the shapes of the titular's timeline. The card carries its
        // number and best purchase day (the day after the open bill closes), which the additional
        // card's model gives its limits.
        JsonArray cartoes = HomeOperations.cartoes(c, card);
        for (JsonObject f : faturas) {
            if ("ABERTA".equals(Data.s(f, "status"))) {
                cartoes.get(0).getAsJsonObject().addProperty("melhor_data_compra",
                        String.format("%02d", HomeOperations.fechamento(f).plusDays(1).getDayOfMonth()));
            }
        }
        reply.add("cartoes", cartoes);
        // The additional card's model reads the purchase's value as a number, not as text.
        JsonArray historico = HomeOperations.historico(card, null);
        for (JsonElement h : historico) {
            JsonObject o = h.getAsJsonObject();
            o.addProperty("valor_transacao_rs", Double.parseDouble(Data.s(o, "valor_transacao_rs").replace(".", "").replace(',', '.')));
        }
        reply.add("historico_autorizacoes", historico);
        return reply.toString();
    }

    // ---- virtual card ----

    static JsonObject cartaoVirtual(Call c) {
        return c.data.area("cartaoVirtual");
    }

    /** The limit (cents) a virtual card of this card may spend: its own in "limites", else the card's available limit. */
    static long limiteVirtual(Call c, JsonObject card) {
        JsonObject limites = cartaoVirtual(c).getAsJsonObject("limites");
        String numero = Data.s(card, "numero");
        return limites != null && limites.has(numero) ? limites.get(numero).getAsLong()
                : card.getAsJsonObject("limites").get("disponivel").getAsLong();
    }

    static String tag(String nome, String valor) {
        return "<" + nome + ">" + Call.esc(valor) + "</" + nome + ">";
    }

    /**
     * CARTAOVIRTUAL (UniversalDirect): the cards the logged card sees, each with its product, due
     * day and limit, and the GERA CARTAO link. The link carries the same item's ID and OP, so the
     * next call (the app's card menu) gets this same document and reads its LINK; it is written
     * with no space between elements and with no MENSAGEM, which that reader would show as an
     * error.
     */
    static String cartoesVirtual(Call c) {
        Data.Session session = c.session();
        JsonObject item = c.data.item(session.card, "CARTAOVIRTUAL");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESPOSTA><DADOS>");
        for (JsonElement e : session.client.getAsJsonArray("cartoes")) {
            JsonObject card = e.getAsJsonObject();
            if (!Data.isTitular(session.card) && card != session.card) {
                continue;
            }
            x.append("<LISTA-CARTOES>")
                    .append(tag("NUMERO-CARTAO", Data.s(card, "numero")))
                    .append(tag("NOME-PRODUTO", Data.s(card, "produto")))
                    .append(tag("DIA-VENCIMENTO-FATURA", Data.s(card, "diaVencimento")))
                    .append(tag("LIMITE-DISPONIVEL", BillOperations.reais(limiteVirtual(c, card))))
                    .append(tag("TERMOS-CONDICOES", "S"))
                    .append(tag("IMAGEM-CARTAO", "/imagens/cartoes/" + Data.s(card, "dn") + "_000.jpg"))
                    .append(tag("LITERAL-MOEDA-LIMITE", "R"))
                    .append("</LISTA-CARTOES>");
        }
        x.append("<LINKS><LINK>")
                .append(tag("ACTION", Data.s(item, "action")))
                .append(tag("ID", Data.s(item, "ids")))
                .append(tag("OP", Data.s(item, "op")))
                .append(tag("ID_SERV", "GERA CARTAO"))
                .append("</LINK></LINKS></DADOS></RESPOSTA>");
        return x.toString();
    }

    static String respostaGerar(String campos) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESPOSTA><DADOS>" + campos + "</DADOS></RESPOSTA>";
    }

    /** A card number of this prefix and length whose last digit is the Luhn check digit. */
    static String numeroLuhn(String prefixo, int tamanho) {
        StringBuilder n = new StringBuilder(prefixo);
        while (n.length() < tamanho - 1) {
            n.append(RANDOM.nextInt(10));
        }
        int soma = 0;
        for (int i = n.length() - 1, dobra = 1; i >= 0; i--, dobra ^= 1) {
            int d = n.charAt(i) - '0';
            if (dobra == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            soma += d;
        }
        return n.append((10 - soma % 10) % 10).toString();
    }

    /**
     * GerarCartao {numeroCartao, senha, ID, OP, Termos}: with the GERA CARTAO link, the terms
     * accepted and the card's password right, a new single-use card of the same BIN (Luhn-valid),
     * with CVV, validity and the expiry of its use, kept in "gerados". A wrong password gives
     * MSG-SENHA 55; the last of the tries blocks it (76).
     */
    static String gerarCartao(Call c) {
        Data.Session session = c.session();
        if (session == null) {
            return Call.sessionEnded();
        }
        JsonObject item = c.data.item(session.card, "CARTAOVIRTUAL");
        JsonObject card = c.data.card(c.str("numeroCartao"));
        if (item == null || !Data.s(item, "ids").equals(c.str("ID")) || !Data.s(item, "op").equals(c.str("OP"))) {
            return respostaGerar(tag("MESSAGEM", "OPERACAO NAO DISPONIVEL"));
        }
        if (card == null || c.data.clientOf(card) != session.client || (!Data.isTitular(session.card) && card != session.card)) {
            return respostaGerar(tag("MESSAGEM", "CARTAO NAO PERMITE GERAR CARTAO VIRTUAL"));
        }
        if (!"S".equals(c.str("Termos"))) {
            return respostaGerar(tag("MESSAGEM", "ACEITE OS TERMOS E CONDICOES"));
        }
        JsonObject cv = cartaoVirtual(c);
        JsonObject tentativas = cv.getAsJsonObject("tentativas");
        String numero = Data.s(card, "numero");
        int erros = tentativas.has(numero) ? tentativas.get(numero).getAsInt() : 0;
        int maximo = cv.get("tentativasSenha").getAsInt();
        if (erros >= maximo) {
            return respostaGerar(tag("MSG-SENHA", "76 SENHA BLOQUEADA"));
        }
        if (!Data.s(card, "senha").equals(c.str("senha"))) {
            tentativas.addProperty(numero, erros + 1);
            return respostaGerar(tag("MSG-SENHA", erros + 1 >= maximo ? "76 SENHA BLOQUEADA" : "55 SENHA INVALIDA"));
        }
        tentativas.remove(numero);

        String virtual = numeroLuhn(numero.substring(0, 6), numero.length());
        String cvv = String.format("%03d", RANDOM.nextInt(1000));
        LocalDate validade = LocalDate.now().plusMonths(cv.get("validadeMeses").getAsInt());
        LocalDateTime expira = LocalDateTime.now().plusHours(cv.get("horasUso").getAsInt());
        JsonObject gerado = new JsonObject();
        gerado.addProperty("cartao", numero);
        gerado.addProperty("numero", virtual);
        gerado.addProperty("cvv", cvv);
        gerado.addProperty("validade", validade.format(DateTimeFormatter.ofPattern("MM/yy")));
        gerado.addProperty("expira", expira.toString());
        cv.getAsJsonArray("gerados").add(gerado);

        String bandeira = "VISA".equals(Data.s(card, "bandeira")) ? "5" : "MASTERCARD".equals(Data.s(card, "bandeira")) ? "1" : "0";
        return respostaGerar(tag("MSG-SENHA", "SENHA VALIDA")
                + tag("NUMERO-CARTAO-VIRTUAL", virtual)
                + tag("NOME-PRODUTO", Data.s(card, "produto"))
                + tag("BANDEIRA-PRODUTO", bandeira)
                + tag("NOME-EMBOSSING", Data.s(card, "nomeCartao"))
                + tag("CVV", cvv)
                + tag("DATA-VALIDADE", Data.s(gerado, "validade"))
                + tag("DATA-EXPIRACAO", expira.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
                + tag("HORA-EXPIRACAO", expira.format(DateTimeFormatter.ofPattern("HH:mm:ss"))));
    }
}
