/*
 * Stand-in for the bank's middleware (which cannot be had): card unlock, SMS alerts (Aviso SMS)
 * and the help FAQs of the replacement server. Replies are computed from the logged client's cards
 * and the areas "desbloqueio" (each locked card and its CVV; the card password is the card's own),
 * "avisoSMS" (each card's alert state and fee, the holder's mobile and the alert package) and
 * "faq" (the questions and subjects). Unlocks and alert changes are kept for the run. Not the
 * bank's code.
 */
package stubs.middleware.ops;

import static stubs.middleware.Operation.locked;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubs.middleware.Call;
import stubs.middleware.Data;
import stubs.middleware.MiddlewareServer;

public final class ServicesOperations {

    private ServicesOperations() {
    }

    public static void register() {
        MiddlewareServer.register("ObterListaDesbloqueioCartao", locked(ServicesOperations::listaDesbloqueio));
        MiddlewareServer.register("ValidarDesbloqueioCartoes", locked(ServicesOperations::validarDesbloqueio));
        MiddlewareServer.register("ObterComunicacaoDigitalNorlevik", locked(ServicesOperations::obterAlertas));
        MiddlewareServer.register("ContratarComunicacaoDigitalNorlevik", locked(c -> alterarAlertas(c, "S")));
        MiddlewareServer.register("CancelarComunicacaoDigitalNorlevik", locked(c -> alterarAlertas(c, "N")));
        MiddlewareServer.register("RetornarFaqsAutoAtendimento", locked(ServicesOperations::faqs));
    }

    /** The logged card: its session, else the card whose number ends with the userKey. */
    static JsonObject cartaoLogado(Call c) {
        Data.Session session = c.session();
        return session != null ? session.card : c.data.cardByFinal(c.userKey);
    }

    /** The cards the logged card may see: all of its client's for a titular card, else itself. */
    static List<JsonObject> cartoesDoCliente(Call c) {
        List<JsonObject> lista = new ArrayList<>();
        JsonObject logado = cartaoLogado(c);
        if (logado == null) {
            return lista;
        }
        for (JsonElement e : c.data.clientOf(logado).getAsJsonArray("cartoes")) {
            if (Data.isTitular(logado) || e.getAsJsonObject() == logado) {
                lista.add(e.getAsJsonObject());
            }
        }
        return lista;
    }

    static JsonObject cartaoDoCliente(Call c, String id) {
        for (JsonObject card : cartoesDoCliente(c)) {
            if (Data.s(card, "numero").equals(id)) {
                return card;
            }
        }
        return null;
    }

    /** A card's record in an area's "cartoes", or null. */
    static JsonObject registro(Call c, String area, JsonObject card) {
        JsonObject cartoes = c.data.area(area).getAsJsonObject("cartoes");
        return cartoes == null ? null : cartoes.getAsJsonObject(Data.s(card, "numero"));
    }

    // ---- card unlock ----

    /**
     * The logged client's locked cards as "results" [{id_cartao, dn, nome_cartao, numero_cartao}],
     * with status_servico.mensagens[0].codigo_resposta 200, or 422 when none is locked.
     */
    static String listaDesbloqueio(Call c) {
        JsonArray results = new JsonArray();
        for (JsonObject card : cartoesDoCliente(c)) {
            JsonObject r = registro(c, "desbloqueio", card);
            if (r != null && r.get("bloqueado").getAsBoolean()) {
                JsonObject info = new JsonObject();
                info.addProperty("id_cartao", Data.s(card, "numero"));
                info.addProperty("dn", Data.s(card, "dn"));
                info.addProperty("nome_cartao", Data.s(card, "produto"));
                info.addProperty("numero_cartao", Data.s(card, "numero"));
                results.add(info);
            }
        }
        JsonObject mensagem = new JsonObject();
        mensagem.addProperty("codigo_resposta", results.size() == 0 ? 422 : 200);
        JsonArray mensagens = new JsonArray();
        mensagens.add(mensagem);
        JsonObject status = new JsonObject();
        status.add("mensagens", mensagens);
        JsonObject reply = new JsonObject();
        reply.add("status_servico", status);
        reply.add("results", results);
        return reply.toString();
    }

    /**
     * {id_cartao, codigo_seguranca, senha}: unlocks a locked card of the client when the CVV and the
     * card password match, answering status.success with the card list, card selection and token
     * steps (JSON texts, code "00"); otherwise status.success false and the reason in
     * cardList.messages[0].cardData.message.
     */
    static String validarDesbloqueio(Call c) {
        JsonObject card = cartaoDoCliente(c, c.str("id_cartao"));
        JsonObject r = card == null ? null : registro(c, "desbloqueio", card);
        String erro = null;
        if (r == null || !r.get("bloqueado").getAsBoolean()) {
            erro = "Cartão não encontrado entre os cartões bloqueados.";
        } else if (!Data.s(r, "cvv").equals(c.str("codigo_seguranca"))) {
            erro = "Código de segurança inválido.";
        } else if (!Data.s(card, "senha").equals(c.str("senha"))) {
            erro = "Senha do cartão inválida.";
        }
        JsonObject status = new JsonObject();
        status.addProperty("success", erro == null);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        if (erro != null) {
            JsonObject cardData = new JsonObject();
            cardData.addProperty("message", erro);
            JsonObject message = new JsonObject();
            message.add("cardData", cardData);
            JsonArray messages = new JsonArray();
            messages.add(message);
            JsonObject cardList = new JsonObject();
            cardList.add("messages", messages);
            reply.add("cardList", cardList);
            return reply.toString();
        }
        r.addProperty("bloqueado", false);
        reply.addProperty("cardListJson", etapa("Cartão localizado."));
        reply.addProperty("cardSelectionJson", etapa("Cartão selecionado."));
        reply.addProperty("tokenJson", etapa("Cartão desbloqueado."));
        return reply.toString();
    }

    static String etapa(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "00");
        o.addProperty("message", message);
        return o.toString();
    }

    // ---- SMS alerts ----

    /**
     * The client's alert state: cartoes_alertas [{id_cartao, numero_cartao, nome_cartao, dn,
     * indicador_alertas, tarifa_alertas}], contatos_titular_cartao {ddd_celular, celular, email}
     * and pacote_alertas.
     */
    static String obterAlertas(Call c) {
        JsonArray cartoes = new JsonArray();
        JsonObject contatos = null;
        for (JsonObject card : cartoesDoCliente(c)) {
            JsonObject r = registro(c, "avisoSMS", card);
            if (r == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id_cartao", Data.s(card, "numero"));
            o.addProperty("numero_cartao", Data.s(card, "numero"));
            o.addProperty("nome_cartao", Data.s(card, "produto"));
            o.addProperty("dn", Data.s(card, "dn"));
            o.addProperty("indicador_alertas", Data.s(r, "indicador"));
            o.addProperty("tarifa_alertas", Data.s(r, "tarifa"));
            cartoes.add(o);
            contatos = contatos(c, card);
        }
        JsonObject reply = new JsonObject();
        reply.add("cartoes_alertas", cartoes);
        reply.add("contatos_titular_cartao", contatos == null ? new JsonObject() : contatos.deepCopy());
        reply.add("pacote_alertas", c.data.area("avisoSMS").get("pacote_alertas"));
        return reply.toString();
    }

    /** The holder's mobile, by the client's CPF. */
    static JsonObject contatos(Call c, JsonObject card) {
        return c.data.area("avisoSMS").getAsJsonObject("contatos").getAsJsonObject(Data.s(c.data.clientOf(card), "cpf"));
    }

    /**
     * Contract ("S") or cancel ("N"): {cliente_correntista, numero_cartao, senha, body}, body being
     * {id_cartao: [...], ddd_celular, celular} as text. The password is the one of the card
     * numero_cartao (else the logged card): validacao_senha.codigo "00" or "01". Each chosen card
     * then gets its own result in retorno_operacao.cartoes, in the order sent: "00" when changed,
     * "02" for a card the client does not have, "03" where the service is not offered. The new
     * mobile is kept when contracting.
     */
    static String alterarAlertas(Call c, String indicador) {
        JsonObject logado = cartaoLogado(c);
        JsonObject cartaoSenha = c.str("numero_cartao") == null ? null : cartaoDoCliente(c, c.str("numero_cartao"));
        if (cartaoSenha == null) {
            cartaoSenha = logado;
        }
        boolean senhaOk = Data.s(cartaoSenha, "senha").equals(c.str("senha"));
        JsonObject validacao = new JsonObject();
        validacao.addProperty("codigo", senhaOk ? "00" : "01");
        validacao.addProperty("mensagem", senhaOk ? "SENHA VALIDA" : "SENHA INVALIDA");

        JsonArray resultados = new JsonArray();
        if (senhaOk) {
            JsonObject pedido = JsonParser.parseString(c.str("body")).getAsJsonObject();
            for (JsonElement id : pedido.getAsJsonArray("id_cartao")) {
                JsonObject card = cartaoDoCliente(c, id.getAsString());
                JsonObject r = card == null ? null : registro(c, "avisoSMS", card);
                JsonObject resultado = new JsonObject();
                if (r == null) {
                    resultado.addProperty("codigo", "02");
                    resultado.addProperty("mensagem", "CARTAO NAO ENCONTRADO");
                } else if (r.has("disponivel") && !r.get("disponivel").getAsBoolean()) {
                    resultado.addProperty("codigo", "03");
                    resultado.addProperty("mensagem", "SERVICO INDISPONIVEL PARA ESTE CARTAO");
                } else {
                    r.addProperty("indicador", indicador);
                    if ("S".equals(indicador) && pedido.has("celular")) {
                        JsonObject contatos = contatos(c, card);
                        contatos.addProperty("ddd_celular", pedido.get("ddd_celular").getAsString());
                        contatos.addProperty("celular", pedido.get("celular").getAsString());
                    }
                    resultado.addProperty("codigo", "00");
                    resultado.addProperty("mensagem", "OPERACAO EFETUADA");
                }
                resultados.add(resultado);
            }
        }
        JsonObject retorno = new JsonObject();
        retorno.add("cartoes", resultados);
        JsonObject status = new JsonObject();
        status.addProperty("data_requisicao", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        JsonObject reply = new JsonObject();
        reply.add("validacao_senha", validacao);
        reply.add("retorno_operacao", retorno);
        reply.add("status_servico", status);
        return reply.toString();
    }

    // ---- help ----

    /** {faqs: {faqs: [...], assuntos: [...]}}; a "filtro" keeps the questions of that subject only. */
    static String faqs(Call c) {
        JsonObject faq = c.data.area("faq");
        String filtro = c.str("filtro");
        JsonArray lista = new JsonArray();
        for (JsonElement e : faq.getAsJsonArray("faqs")) {
            if (filtro == null || filtro.isEmpty() || filtro.equalsIgnoreCase(Data.s(e.getAsJsonObject(), "assunto"))) {
                lista.add(e.deepCopy());
            }
        }
        JsonObject faqs = new JsonObject();
        faqs.add("faqs", lista);
        faqs.add("assuntos", faq.get("assuntos").deepCopy());
        JsonObject reply = new JsonObject();
        reply.add("faqs", faqs);
        return reply.toString();
    }
}
