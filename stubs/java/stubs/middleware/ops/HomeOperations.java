/*
 * Stand-in for the bank's middleware (which cannot be had): the home's operations of the
 * replacement server, computed from the request and the data file. Not the bank's code.
 *  - ObterTimelineNorlevik / ObterTimelineNorlevikAsync {id_cartao}: the card's timeline in the JSON
 *    shape timeline/model/ParseTimeLine/TimeLineModel reads (recent purchases from the card's
 *    "timeline", the last closed and the open bill from its "faturas", their summaries, the limit
 *    from "limites") plus the client's card list "cartoes" (CardModel.getListaCartoes).
 *  - UniversalDirect mod CENTRALTAREFAS: the client's CPF and the count of the card's pending
 *    purchase confirmations, kept under "home"."confirmacoes" by final digits.
 *  - EnvioFeedbackNorlevik: keeps each feedback it receives under "home"."feedbacks".
 *  - EnviaEmail: keeps each e-mail it receives under "home"."emails".
 */
package stubs.middleware.ops;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import stubs.middleware.Call;
import stubs.middleware.Data;
import stubs.middleware.MiddlewareServer;

public final class HomeOperations {

    private HomeOperations() {
    }

    public static void register() {
        MiddlewareServer.register("ObterTimelineNorlevik", HomeOperations::timeline);
        MiddlewareServer.register("ObterTimelineNorlevikAsync", HomeOperations::timeline);
        MiddlewareServer.registerMod("CENTRALTAREFAS", HomeOperations::centralTarefas);
        MiddlewareServer.register("EnvioFeedbackNorlevik", HomeOperations::feedback);
        MiddlewareServer.register("EnviaEmail", HomeOperations::email);
    }

    /** The area "home": what the run received (feedbacks, e-mails) and the pending confirmations. */
    static JsonObject home(Call c) {
        JsonObject area = c.data.area("home");
        for (String key : new String[] {"feedbacks", "emails"}) {
            if (!area.has(key)) area.add(key, new JsonArray());
        }
        if (!area.has("confirmacoes")) area.add("confirmacoes", new JsonObject());
        return area;
    }

    // ---- ObterTimelineNorlevik(Async) ----

    /** The card of id_cartao ("" or "0": the logged card), its bills and its limit. */
    static String timeline(Call c) {
        synchronized (c.data) {
            String id = c.str("id_cartao");
            JsonObject card = id == null || id.isEmpty() || "0".equals(id) ? BillOperations.cartaoLogado(c)
                    : BillOperations.cartaoPorId(c, id);
            if (card == null) {
                JsonObject reply = new JsonObject();
                reply.add("status_servico", BillOperations.status(false, "fatura_norlevik", 404, "CARTAO NAO LOCALIZADO"));
                return reply.toString();
            }
            return timeline(c, card).toString();
        }
    }

    static JsonObject timeline(Call c, JsonObject card) {
        JsonObject fechada = BillOperations.faturaAtual(card);
        JsonObject aberta = null;
        for (JsonObject f : BillOperations.faturas(card)) {
            if ("ABERTA".equals(Data.s(f, "status"))) aberta = f;
        }
        long totalFechada = fechada == null ? 0 : BillOperations.total(c, card, Data.s(fechada, "mes"));
        long totalAberta = aberta == null ? 0 : BillOperations.total(c, card, Data.s(aberta, "mes"));

        JsonObject faturas = new JsonObject();
        if (fechada != null) {
            List<JsonObject> todas = BillOperations.faturas(card);
            int i = todas.indexOf(fechada) + 1;
            faturas.add("atual", fatura(c, card, fechada, "fechada", totalFechada, saldo(c, card, i < todas.size() ? todas.get(i) : null)));
        }
        // The closed bill shows as paid through the payment the open bill holds.
        if (aberta != null) faturas.add("proxima", fatura(c, card, aberta, "aberta", totalAberta, saldo(c, card, fechada)));

        JsonObject resumo = new JsonObject();
        resumo.add("fatura_fechada_resumo", info(fechada, totalFechada));
        resumo.add("fatura_aberta_resumo", info(aberta, totalAberta));
        resumo.add("pagamento_resumo", info(fechada, totalFechada));
        JsonObject recebimento = new JsonObject();
        recebimento.addProperty("opcao_recebimento_fatura", Data.s(card, "recebimentoFatura") != null ? Data.s(card, "recebimentoFatura") : "correio");
        resumo.add("recebimento_fatura", recebimento);

        JsonObject reply = new JsonObject();
        reply.add("historico_autorizacoes", historico(card, aberta));
        reply.add("faturas", faturas);
        reply.add("fatura_resumo", resumo);
        reply.add("limites", limites(card));
        // The best purchase day is the day after the open bill closes.
        JsonObject melhor = new JsonObject();
        melhor.addProperty("data_melhor_compra", aberta == null ? "" : fechamento(aberta).plusDays(1).toString());
        reply.add("data_melhor_compra", melhor);
        if (aberta != null) {
            reply.getAsJsonObject("limites").addProperty("melhor_dia", String.format("%02d", fechamento(aberta).plusDays(1).getDayOfMonth()));
        }
        JsonObject status = BillOperations.status(true, "fatura_norlevik", 200, "OK");
        reply.add("status_servico", status);
        reply.add("cartoes", cartoes(c, card));
        return reply;
    }

    /** A bill closes on the first day after its month. */
    static LocalDate fechamento(JsonObject fatura) {
        return YearMonth.parse(Data.s(fatura, "mes")).plusMonths(1).atDay(1);
    }

    /** The card's "timeline" purchases, else the entries of its open bill. */
    static JsonArray historico(JsonObject card, JsonObject aberta) {
        JsonArray out = new JsonArray();
        JsonArray fonte = card.has("timeline") ? card.getAsJsonArray("timeline")
                : aberta != null ? aberta.getAsJsonArray("lancamentos") : new JsonArray();
        for (JsonElement e : fonte) {
            JsonObject t = e.getAsJsonObject();
            String tipo = Data.s(t, "tipo");
            // Bill events are built by the app itself from "faturas".
            if (tipo != null && !"COMPRA".equals(tipo) && !"NEGADA".equals(tipo)) continue;
            long valor = t.get("valor").getAsLong();
            JsonObject h = new JsonObject();
            h.addProperty("data_do_registro", Data.s(t, "data") + " 12:00:00");
            h.addProperty("status_compra", "NEGADA".equals(tipo) ? "negada" : "aprovada");
            h.addProperty("nome_estabelecimento", Data.s(t, "descricao"));
            h.addProperty("valor_transacao_rs", BillOperations.reais(valor));
            h.addProperty("sinal_rs", BillOperations.sinal(valor));
            h.addProperty("moeda", "R$");
            h.addProperty("nome_embos", Data.s(card, "nomeCartao"));
            h.addProperty("numero_cartao", Data.s(card, "numero"));
            out.add(h);
        }
        return out;
    }

    /** A bill's "saldo_fatura_anterior": the previous bill's total and, when it is PAGA, its payment. */
    static JsonObject saldo(Call c, JsonObject card, JsonObject anterior) {
        long total = anterior == null ? 0 : BillOperations.total(c, card, Data.s(anterior, "mes"));
        boolean paga = anterior != null && "PAGA".equals(Data.s(anterior, "status"));
        JsonObject saldo = new JsonObject();
        saldo.addProperty("total_fatura_anterior", BillOperations.reais(total));
        saldo.addProperty("sinal_total_fatura_anterior", BillOperations.sinal(total));
        saldo.addProperty("total_pagamento_fatura", decimal(paga ? total : 0));
        JsonArray creditos = new JsonArray();
        if (paga) {
            LocalDate pagamento = BillOperations.vencimento(anterior);
            saldo.addProperty("data_ultimo_pagamento", pagamento.toString());
            creditos.add(lancamento(pagamento.toString(), "PAGAMENTO EFETUADO", -total));
        }
        saldo.add("creditos_pagamentos", creditos);
        return saldo;
    }

    /** A bill as FaturaModel: header, national and international entries of the card and its additionals. */
    static JsonObject fatura(Call c, JsonObject card, JsonObject f, String status, long total, JsonObject saldo) {
        String mes = Data.s(f, "mes");
        JsonObject cabecalho = new JsonObject();
        cabecalho.addProperty("moeda", "R$");
        cabecalho.addProperty("total_fatura", BillOperations.reais(Math.abs(total)));
        cabecalho.addProperty("sinal_total_fatura", BillOperations.sinal(total));
        JsonArray nacionais = new JsonArray();
        JsonArray internacionais = new JsonArray();
        long totalNac = 0, totalInt = 0;
        for (JsonObject k : BillOperations.cartoesDaFatura(c, card)) {
            JsonArray nac = new JsonArray(), inter = new JsonArray();
            long somaNac = 0, somaInt = 0;
            for (JsonObject l : BillOperations.lancamentos(k, mes, false)) {
                long v = l.get("valor").getAsLong();
                nac.add(lancamento(Data.s(l, "data").substring(5), Data.s(l, "descricao"), v));
                somaNac += v;
            }
            for (JsonObject l : BillOperations.lancamentos(k, mes, true)) {
                long v = l.get("valor").getAsLong();
                long original = l.has("valorOriginal") ? l.get("valorOriginal").getAsLong() : 0;
                JsonObject o = new JsonObject();
                o.addProperty("data_lancamento", Data.s(l, "data").substring(5));
                o.addProperty("descricao_lancamento", Data.s(l, "descricao"));
                o.addProperty("moeda_compra", Data.s(l, "moeda"));
                o.addProperty("moeda_pagar", "R$");
                o.addProperty("valor_moeda_compra", original / 100.0);
                o.addProperty("sinal_valor_moeda_compra", "+");
                o.addProperty("valor_em_dolar", original / 100.0);
                o.addProperty("sinal_valor_em_dolar", "+");
                o.addProperty("valor_pagar", v / 100.0);
                o.addProperty("sinal_valor_pagar", BillOperations.sinal(v));
                inter.add(o);
                somaInt += v;
            }
            if (nac.size() > 0) {
                JsonObject bloco = new JsonObject();
                bloco.addProperty("nome_cliente", Data.s(k, "nomeCartao") + "-" + Data.finalOf(k));
                bloco.addProperty("status_titularidade", Data.isTitular(k) ? "Titular" : "Adicional");
                bloco.addProperty("total_lancamentos_nacionais", somaNac / 100.0);
                bloco.addProperty("sinal_total_lancamentos_nacionais", BillOperations.sinal(somaNac));
                bloco.add("lancamentos", nac);
                nacionais.add(bloco);
            }
            if (inter.size() > 0) {
                JsonObject bloco = new JsonObject();
                bloco.addProperty("nome_cliente", Data.s(k, "nomeCartao") + "-" + Data.finalOf(k));
                bloco.addProperty("status_titularidade", Data.isTitular(k) ? "Titular" : "Adicional");
                bloco.addProperty("total_lancamentos_internacionais", somaInt / 100.0);
                bloco.addProperty("sinal_total_lancamentos_internacionais", BillOperations.sinal(somaInt));
                bloco.add("lancamentos", inter);
                internacionais.add(bloco);
            }
            totalNac += somaNac;
            totalInt += somaInt;
        }
        cabecalho.addProperty("total_lancamentos_nacionais", BillOperations.reais(totalNac));
        cabecalho.addProperty("sinal_total_lancamentos_nacionais", BillOperations.sinal(totalNac));
        cabecalho.addProperty("total_lancamentos_internacionais", BillOperations.reais(totalInt));
        cabecalho.addProperty("sinal_total_lancamentos_internacionais", BillOperations.sinal(totalInt));
        cabecalho.addProperty("saldo_fatura_anterior", saldo == null ? "0,00" : Data.s(saldo, "total_fatura_anterior"));
        cabecalho.addProperty("sinal_saldo_fatura_anterior", saldo == null ? "+" : Data.s(saldo, "sinal_total_fatura_anterior"));
        cabecalho.addProperty("total_encargos_servicos", "0,00");
        cabecalho.addProperty("sinal_total_encargos_servicos", "+");
        JsonObject encargos = new JsonObject();
        encargos.addProperty("total_encargos_servicos", 0.0);
        encargos.addProperty("sinal_total_encargos_servicos", "+");
        encargos.add("total_encargos_servicos_detalhes", new JsonArray());

        JsonObject out = new JsonObject();
        out.addProperty("numero_cartao", Data.s(card, "numero"));
        out.addProperty("nome_cartao", Data.s(card, "produto"));
        out.addProperty("data_vencimento", Data.s(f, "vencimento"));
        out.addProperty("status_fatura", status);
        out.add("cabecalho_fatura", cabecalho);
        out.add("lancamentos_nacionais", nacionais);
        out.add("lancamentos_internacionais", internacionais);
        if (saldo != null) out.add("saldo_fatura_anterior", saldo);
        out.add("total_encargos_servicos", encargos);
        JsonObject prazo = new JsonObject();
        for (String k : new String[] {"total_proximas_faturas", "total_demais_faturas", "total_proxima_fatura"}) {
            prazo.addProperty(k, 0.0);
            prazo.addProperty("sinal_" + k, "+");
        }
        prazo.add("lancamentos", new JsonArray());
        out.add("lancamento_prazo_superior_40", prazo);
        return out;
    }

    /** A bill summary (FaturasInfoModel); none: an empty object. */
    static JsonObject info(JsonObject f, long total) {
        JsonObject i = new JsonObject();
        if (f == null) return i;
        i.addProperty("data_vencimento", Data.s(f, "vencimento"));
        i.addProperty("data_fechamento_fatura", fechamento(f).toString());
        i.addProperty("total_fatura", BillOperations.reais(Math.abs(total)));
        i.addProperty("sinal_total_fatura", BillOperations.sinal(total));
        i.addProperty("pagamento_minimo", BillOperations.reais(Math.max(0, total) * 15 / 100));
        i.addProperty("debito_automatico", "nao");
        return i;
    }

    /** A national entry or a payment (CreditosPagamentosModel has the same keys). */
    static JsonObject lancamento(String data, String descricao, long valor) {
        JsonObject o = new JsonObject();
        o.addProperty("data_lancamento", data);
        o.addProperty("descricao_lancamento", descricao);
        o.addProperty("valor_lancamento", Math.abs(valor) / 100.0);
        o.addProperty("sinal_lancamento", BillOperations.sinal(valor));
        o.addProperty("moeda", "R$");
        return o;
    }

    /** LimitesModel from the card's "limites" (cents); none: a flexible limit. */
    static JsonObject limites(JsonObject card) {
        JsonObject out = new JsonObject();
        out.addProperty("numero_cartao", Data.s(card, "numero"));
        out.addProperty("dia_vencimento", Data.s(card, "diaVencimento"));
        out.addProperty("moeda", "R$");
        if (!card.has("limites")) {
            out.addProperty("tipo_limite", "flexivel");
            return out;
        }
        JsonObject l = card.getAsJsonObject("limites");
        long total = l.get("total").getAsLong(), disponivel = l.get("disponivel").getAsLong();
        out.addProperty("tipo_limite", "normal");
        out.addProperty("limite_credito_valor", total / 100.0);
        out.addProperty("limite_credito_sinal", "+");
        out.addProperty("limite_credito_disponivel_valor", Math.abs(disponivel) / 100.0);
        out.addProperty("limite_credito_disponivel_sinal", BillOperations.sinal(disponivel));
        out.addProperty("limite_credito_utilizado_valor", (total - disponivel) / 100.0);
        out.addProperty("limite_credito_utilizado_sinal", "+");
        return out;
    }

    /** The cards the logged card may switch to: the client's titular cards, or the additional alone. */
    static JsonArray cartoes(Call c, JsonObject card) {
        JsonArray out = new JsonArray();
        JsonObject client = c.data.clientOf(card);
        for (JsonElement e : client.getAsJsonArray("cartoes")) {
            JsonObject k = e.getAsJsonObject();
            if (Data.isTitular(card) ? !Data.isTitular(k) : k != card) continue;
            JsonObject o = new JsonObject();
            o.addProperty("numero_cartao", Data.s(k, "numero"));
            o.addProperty("nome_cartao", Data.s(k, "produto"));
            o.addProperty("id_cartao", Data.s(k, "numero"));
            o.addProperty("codigo_produto", Data.s(k, "dn"));
            o.addProperty("nome_cliente", Data.s(client, "nome"));
            o.addProperty("dn", Data.s(k, "dn"));
            o.addProperty("bandeira_cartao", Data.s(k, "bandeira"));
            out.add(o);
        }
        return out;
    }

    static String decimal(long centavos) {
        return String.valueOf(centavos / 100.0);
    }

    // ---- UniversalDirect CENTRALTAREFAS ----

    /** QTD-OCOR (three digits) and each pending task's ID_TARE, after the client's CPF. */
    static String centralTarefas(Call c) {
        synchronized (c.data) {
            Data.Session session = c.session();
            if (session == null) return Call.sessionEnded();
            JsonObject confirmacoes = home(c).getAsJsonObject("confirmacoes");
            JsonArray pendentes = confirmacoes.has(c.userKey) ? confirmacoes.getAsJsonArray(c.userKey) : new JsonArray();
            StringBuilder dados = new StringBuilder("<NUM-CPF-CNPJ-CLIE>").append(Call.esc(Data.s(session.client, "cpf")))
                    .append("</NUM-CPF-CNPJ-CLIE><QTD-OCOR>").append(String.format("%03d", pendentes.size())).append("</QTD-OCOR>");
            for (JsonElement p : pendentes) {
                dados.append("<OCORRENCIA><ID_TARE>").append(Call.esc(Data.s(p.getAsJsonObject(), "id"))).append("</ID_TARE></OCORRENCIA>");
            }
            return Call.xml("CentralTarefas", "000", "OK", dados.toString());
        }
    }

    // ---- EnvioFeedbackNorlevik, EnviaEmail ----

    /** Keeps the feedback (stars and category inside its fields); a missing field is refused. */
    static String feedback(Call c) {
        JsonObject reply = new JsonObject();
        for (String key : new String[] {"deviceId", "userId", "comentario", "appId", "idCategoria", "infoCliente"}) {
            if (c.str(key) == null) {
                reply.addProperty("codigo", "1");
                reply.addProperty("mensagem", "Campo obrigat\u00f3rio ausente: " + key);
                return reply.toString();
            }
        }
        synchronized (c.data) {
            home(c).getAsJsonArray("feedbacks").add(c.body.deepCopy());
        }
        reply.addProperty("codigo", "0");
        reply.addProperty("mensagem", "OK");
        return reply.toString();
    }

    /** Keeps the e-mail; the app reads "PROCESSAMENTO OK" as sent. */
    static String email(Call c) {
        String destinatario = c.str("destinatario");
        if (destinatario == null || !destinatario.contains("@")) return "ERRO: DESTINATARIO INVALIDO";
        synchronized (c.data) {
            home(c).getAsJsonArray("emails").add(c.body.deepCopy());
        }
        return "PROCESSAMENTO OK";
    }
}
