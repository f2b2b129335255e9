/*
 * Stand-in for the bank's middleware (which cannot be had): the card showcase, the card
 * application and the points program. Not the bank's code. Every reply is computed from the request
 * and the "aquisicao" part of stubs/middleware-data.json, in the shapes the app's parsers read;
 * the acquisitions opened, their proposals and formalizations are kept by id for the run.
 */
package stubs.middleware.ops;

import static stubs.middleware.Operation.locked;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.middleware.Call;
import stubs.middleware.Data;
import stubs.middleware.MiddlewareServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AcquisitionOperations {

    private AcquisitionOperations() {
    }

    public static void register() {
        MiddlewareServer.register("ObterProdutosPecaJaNorlevik", locked(AcquisitionOperations::obterProdutos));
        MiddlewareServer.register("ObterFiltroPecaJaNorlevik", locked(AcquisitionOperations::obterFiltros));
        MiddlewareServer.register("CompararProdutosPecaJaNorlevik", locked(AcquisitionOperations::compararProdutos));
        MiddlewareServer.register("DetalheProdutoPecaJaNorlevik", locked(AcquisitionOperations::detalheProduto));
        MiddlewareServer.register("FormularioPecaJaNorlevik", locked(AcquisitionOperations::formulario));
        MiddlewareServer.register("ObterAquisicaoNorlevik", locked(AcquisitionOperations::obterAquisicao));
        MiddlewareServer.register("ValidacaoAgenciaContaCartoes", locked(AcquisitionOperations::validarAgenciaConta));
        MiddlewareServer.register("ObterDadosComplementaresNorlevik", locked(AcquisitionOperations::dadosComplementares));
        MiddlewareServer.register("ConsultarCep", locked(AcquisitionOperations::consultarCep));
        MiddlewareServer.register("EnviarPropostaAquisicaoNorlevik", locked(AcquisitionOperations::enviarProposta));
        MiddlewareServer.register("ObterFormalizacaoAquisicaoNorlevik", locked(AcquisitionOperations::obterFormalizacao));
        MiddlewareServer.register("ObterProgramaPontosCartoes", locked(AcquisitionOperations::programaPontos));
    }

    /** The area's data, shared and changed for the run. */
    static JsonObject dados(Call call) {
        return call.data.area("aquisicao");
    }

    // ----- showcase -----

    /** One page of the cards that match the categories ("CAR; VIA") and that the income reaches. */
    static String obterProdutos(Call call) {
        int pagina = inteiro(call.str("pagina"), 0);
        int ocorrencia = inteiro(call.str("ocorrencia"), 10);
        Set<String> categorias = new HashSet<>();
        for (String c : texto(call.str("id_categoria")).split("[;,]")) {
            if (!c.trim().isEmpty()) categorias.add(c.trim());
        }
        String renda = texto(call.str("valor_renda"));
        List<JsonObject> filtrados = new ArrayList<>();
        for (JsonElement e : dados(call).getAsJsonArray("produtos")) {
            JsonObject p = e.getAsJsonObject();
            boolean categoria = categorias.isEmpty();
            for (JsonElement c : p.getAsJsonArray("categorias")) {
                categoria |= categorias.contains(c.getAsString());
            }
            boolean alcanca = renda.isEmpty() || valor(p.get("renda_minima").getAsString()) <= valor(renda);
            if (categoria && alcanca) filtrados.add(p);
        }
        JsonArray pagina0 = new JsonArray();
        for (int i = pagina * ocorrencia; i < filtrados.size() && i < (pagina + 1) * ocorrencia; i++) {
            JsonObject p = filtrados.get(i);
            JsonObject produto = new JsonObject();
            for (String k : Arrays.asList("id_produto", "descricao", "primeira_anuidade", "demais_anuidades",
                    "renda_minima", "pontuacao", "url_imagem_menor", "url_imagem_maior")) {
                produto.add(k, p.get(k));
            }
            pagina0.add(produto);
        }
        JsonObject reply = new JsonObject();
        reply.add("produtos", pagina0);
        return reply.toString();
    }

    static String obterFiltros(Call call) {
        JsonObject reply = new JsonObject();
        reply.add("filtros", dados(call).get("filtros"));
        return reply.toString();
    }

    /** Two to four cards side by side; any other count is refused. */
    static String compararProdutos(Call call) {
        List<JsonObject> produtos = new ArrayList<>();
        for (String id : texto(call.str("id_produto")).split(",")) {
            JsonObject p = produto(call, id.trim());
            if (p != null) produtos.add(p);
        }
        if (produtos.size() < 2 || produtos.size() > 4) {
            return status(false, "Escolha de dois a quatro cartões para comparar.").toString();
        }
        JsonArray anuidade = new JsonArray(), renda = new JsonArray(), pontuacao = new JsonArray();
        JsonArray beneficio = new JsonArray(), incentivo = new JsonArray(), vantagens = new JsonArray();
        for (JsonObject p : produtos) {
            JsonObject a = comum(p);
            a.add("primeira_anuidade", p.get("primeira_anuidade"));
            a.add("segunda_anuidade", p.get("demais_anuidades"));
            anuidade.add(a);
            JsonObject r = comum(p);
            r.add("renda", p.get("renda_minima"));
            renda.add(r);
            JsonObject pt = comum(p);
            pt.add("pontuacao", p.get("pontuacao"));
            pontuacao.add(pt);
            beneficio.add(secao(p, "descricao_beneficio", "Benefícios", "beneficios", "titulo_detalhes", "descricao_beneficio",
                    "titulo_beneficio", "detalhes_beneficio"));
            incentivo.add(secao(p, "descricao_incentivo", "Incentivos", "incentivos", "titulo_incentivo", "descricao_incentivo",
                    "titulo", "descricao"));
            vantagens.add(secao(p, "descricao_vantagem", "Vantagens", "vantagens", "titulo_vantangem", "descricao_vantangem",
                    "titulo", "descricao"));
        }
        JsonObject comparados = new JsonObject();
        comparados.add("anuidade", anuidade);
        comparados.add("renda_minima", renda);
        comparados.add("pontuacao", pontuacao);
        comparados.add("beneficio", beneficio);
        comparados.add("incentivo", incentivo);
        comparados.add("vantagens", vantagens);
        JsonObject reply = status(true, null);
        reply.add("produtos_comparados", comparados);
        return reply.toString();
    }

    static String detalheProduto(Call call) {
        JsonObject p = produto(call, texto(call.str("id_produto")));
        if (p == null) {
            return status(false, "Cartão não encontrado.").toString();
        }
        JsonObject detalhe = new JsonObject();
        for (String k : Arrays.asList("id_produto", "descricao", "bandeira", "primeira_anuidade", "demais_anuidades",
                "renda_minima", "pontuacao", "url_imagem_menor", "url_imagem_maior", "beneficios", "habilita_formulario")) {
            detalhe.add(k, p.get(k));
        }
        JsonObject reply = status(true, null);
        reply.add("detalhe_produto", detalhe);
        return reply.toString();
    }

    // ----- requests and application -----

    /** Opens an acquisition for the five fields sent; without a chosen card, the first one of the showcase. */
    static String formulario(Call call) {
        JsonObject campos = objeto(call.str("body"));
        String cpf = texto(str(campos, "cpf")).replaceAll("[^0-9]", "");
        JsonObject reply = new JsonObject();
        JsonObject formulario = new JsonObject();
        reply.add("formulario", formulario);
        if (cpf.length() != 11 || texto(str(campos, "nome")).trim().isEmpty()) {
            return reply.toString();
        }
        String idProduto = str(campos, "id_produto");
        if (produto(call, idProduto) == null) {
            idProduto = dados(call).getAsJsonArray("produtos").get(0).getAsJsonObject().get("id_produto").getAsString();
        }
        JsonObject d = dados(call);
        int proximo = d.has("proximo_id") ? d.get("proximo_id").getAsInt() : 1;
        d.addProperty("proximo_id", proximo + 1);
        String id = "AQ" + proximo;
        JsonObject aquisicao = new JsonObject();
        aquisicao.addProperty("cpf", cpf);
        aquisicao.addProperty("nome_completo", str(campos, "nome"));
        aquisicao.addProperty("id_produto", idProduto);
        aquisicao.add("formulario", campos);
        aquisicoes(call).add(id, aquisicao);
        formulario.addProperty("id_aquisicao", id);
        return reply.toString();
    }

    /** The CPF's requests: its pre-approved cards and the acquisitions opened for it. */
    static String obterAquisicao(Call call) {
        String cpf = texto(call.str("cpf")).replaceAll("[^0-9]", "");
        JsonArray solicitacoes = new JsonArray();
        for (JsonElement e : dados(call).getAsJsonArray("pre_aprovados")) {
            JsonObject pa = e.getAsJsonObject();
            if (cpf.equals(pa.get("cpf").getAsString())) {
                for (JsonElement id : pa.getAsJsonArray("produtos")) {
                    String idAquisicao = "PA" + cpf + "-" + id.getAsString();
                    if (!aquisicoes(call).has(idAquisicao)) {
                        JsonObject aquisicao = new JsonObject();
                        aquisicao.addProperty("cpf", cpf);
                        aquisicao.add("nome_completo", pa.get("nome_completo"));
                        aquisicao.add("id_produto", id);
                        aquisicoes(call).add(idAquisicao, aquisicao);
                    }
                }
            }
        }
        for (String id : aquisicoes(call).keySet()) {
            JsonObject aquisicao = aquisicoes(call).getAsJsonObject(id);
            if (cpf.equals(aquisicao.get("cpf").getAsString())) {
                JsonObject p = produto(call, aquisicao.get("id_produto").getAsString());
                JsonObject cartao = new JsonObject();
                cartao.add("url_plastico", p.get("url_imagem_maior"));
                cartao.add("url_pequena_cartao", p.get("url_imagem_menor"));
                cartao.add("nome_cartao", p.get("descricao"));
                cartao.add("primeira_anuidade", p.get("primeira_anuidade"));
                cartao.add("renda_minima_cartao", p.get("renda_minima"));
                JsonObject solicitacao = new JsonObject();
                solicitacao.addProperty("id_aquisicao", id);
                solicitacao.add("nome_completo", aquisicao.get("nome_completo"));
                solicitacao.add("dados_cartoes", cartao);
                solicitacoes.add(solicitacao);
            }
        }
        JsonObject reply = new JsonObject();
        if (solicitacoes.size() == 0) {
            JsonObject erro = new JsonObject();
            erro.addProperty("codigo", "SEM_SOLICITACAO");
            erro.addProperty("mensagem", "Não encontramos cartões pré-aprovados para este CPF.");
            reply.add("solicitacoes", erro);
            return reply.toString();
        }
        reply.add("solicitacoes", solicitacoes);
        reply.add("lista_profissao", dados(call).get("profissoes"));
        reply.add("lista_ocupacao", dados(call).get("ocupacoes"));
        return reply.toString();
    }

    /** The card, its password, the agency, the account and its digit must all be the client's. */
    static String validarAgenciaConta(Call call) {
        JsonObject cliente = cliente(call);
        boolean valido = cliente != null
                && texto(call.str("pSenha")).equals(str(cliente, "senha"))
                && texto(call.str("pAgencia")).equals(str(cliente, "agencia"))
                && texto(call.str("pConta")).equals(str(cliente, "conta"))
                && texto(call.str("pDac")).equals(str(cliente, "dac"));
        return status(valido, valido ? null : "Os dados informados não conferem.").toString();
    }

    static String dadosComplementares(Call call) {
        JsonObject cliente = cliente(call);
        if (cliente == null) {
            return status(false, "Cliente não encontrado.").toString();
        }
        JsonObject reply = status(true, null);
        reply.add("dados_complementares", cliente.get("dados"));
        return reply.toString();
    }

    static String consultarCep(Call call) {
        String cep = texto(call.str("cep")).replaceAll("[^0-9]", "");
        for (JsonElement e : dados(call).getAsJsonArray("ceps")) {
            if (cep.equals(e.getAsJsonObject().get("cep").getAsString())) {
                JsonObject reply = new JsonObject();
                reply.add("endereco", e);
                return reply.toString();
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("erro", "CEP não encontrado.");
        return reply.toString();
    }

    /**
     * Keeps the proposal under its acquisition. An unknown acquisition, or a main income below the
     * card's minimum, is refused with a code; otherwise the due days and the optional services come back.
     */
    static String enviarProposta(Call call) {
        JsonObject aquisicao = aquisicoes(call).getAsJsonObject(texto(call.str("id_aquisicao")));
        if (aquisicao == null) {
            return recusa("AQUISICAO_INEXISTENTE", "Solicitação não encontrada.");
        }
        JsonObject proposta = objeto(call.str("dados_proposta"));
        JsonArray proponentes = proposta.getAsJsonArray("dados_proponentes");
        String renda = proponentes == null || proponentes.size() == 0 ? ""
                : texto(str(proponentes.get(0).getAsJsonObject(), "valor_renda_principal"));
        double rendaMinima = valor(produto(call, aquisicao.get("id_produto").getAsString()).get("renda_minima").getAsString());
        if (valor(renda) < rendaMinima) {
            return recusa("RENDA_INSUFICIENTE", "Renda inferior à renda mínima do cartão.");
        }
        aquisicao.add("proposta", proposta);
        JsonObject ofertas = dados(call).getAsJsonObject("ofertas");
        JsonArray dias = new JsonArray();
        for (JsonElement dia : dados(call).getAsJsonArray("dias_vencimento")) {
            JsonObject d = new JsonObject();
            d.add("data", dia);
            dias.add(d);
        }
        JsonObject retorno = new JsonObject();
        retorno.addProperty("resposta_proposta", "OK");
        retorno.add("dias_vencimento", dias);
        retorno.add("aviso_sms", ofertas.get("aviso_sms"));
        retorno.add("over_limit", ofertas.get("over_limit"));
        retorno.add("cartao_protegido", ofertas.get("cartao_protegido"));
        JsonObject reply = new JsonObject();
        reply.add("retorno_operacao", retorno);
        return reply.toString();
    }

    /**
     * Keeps the formalization and approves a kept proposal unless its CPF is listed as under
     * review ("cpfs_em_analise"), which stays in analysis.
     */
    static String obterFormalizacao(Call call) {
        JsonObject aquisicao = aquisicoes(call).getAsJsonObject(texto(call.str("id_aquisicao")));
        String mensagem;
        if (aquisicao == null || !aquisicao.has("proposta")) {
            mensagem = "proposta não encontrada";
        } else {
            aquisicao.add("formalizacao", objeto(call.str("dados_formalizacao")));
            boolean emAnalise = false;
            for (JsonElement cpf : dados(call).getAsJsonArray("cpfs_em_analise")) {
                emAnalise |= cpf.getAsString().equals(aquisicao.get("cpf").getAsString());
            }
            mensagem = emAnalise ? "em analise" : "aprovado";
        }
        if (aquisicao != null) aquisicao.addProperty("resultado", mensagem);
        JsonObject retorno = new JsonObject();
        retorno.addProperty("mensagem", mensagem);
        JsonObject reply = new JsonObject();
        reply.add("retorno_formalizacao", retorno);
        return reply.toString();
    }

    // ----- points program -----

    /**
     * The points program of each card the logged card sees (a holder sees all the client's cards,
     * an additional card only itself), from the area's "pontos" by card number. A card without a
     * program comes back with an unsuccessful points status.
     */
    static String programaPontos(Call call) {
        Data.Session session = call.session();
        JsonArray programas = new JsonArray();
        if (session != null) {
            JsonObject pontos = dados(call).getAsJsonObject("pontos");
            for (JsonElement e : session.client.getAsJsonArray("cartoes")) {
                JsonObject card = e.getAsJsonObject();
                if (!Data.isTitular(session.card) && card != session.card) {
                    continue;
                }
                JsonObject cartao = new JsonObject();
                cartao.add("numero_cartao", card.get("numero"));
                cartao.add("nome_cartao", card.get("nomeCartao"));
                cartao.add("bandeira_cartao", card.get("bandeira"));
                cartao.addProperty("finalCard", Data.finalOf(card));
                JsonObject programa = new JsonObject();
                JsonObject statusPonto = new JsonObject();
                statusPonto.addProperty("sucesso", pontos.has(card.get("numero").getAsString()));
                programa.add("programa_ponto", pontos.get(card.get("numero").getAsString()));
                programa.add("status_ponto", statusPonto);
                programa.add("cartao", cartao);
                programas.add(programa);
            }
        }
        JsonObject mensagem = new JsonObject();
        mensagem.addProperty("codigo_resposta", session == null ? 1 : 0);
        JsonArray mensagens = new JsonArray();
        mensagens.add(mensagem);
        JsonObject statusServico = new JsonObject();
        statusServico.add("mensagens", mensagens);
        JsonObject reply = new JsonObject();
        reply.add("status_servico", statusServico);
        reply.add("programa_pontos", programas);
        return reply.toString();
    }

    // ----- helpers -----

    static JsonObject aquisicoes(Call call) {
        JsonObject d = dados(call);
        if (!d.has("aquisicoes")) d.add("aquisicoes", new JsonObject());
        return d.getAsJsonObject("aquisicoes");
    }

    static JsonObject produto(Call call, String id) {
        for (JsonElement e : dados(call).getAsJsonArray("produtos")) {
            if (e.getAsJsonObject().get("id_produto").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject cliente(Call call) {
        String cartao = texto(call.str("numero_cartao")).replaceAll("[^0-9]", "");
        for (JsonElement e : dados(call).getAsJsonArray("clientes")) {
            if (cartao.equals(e.getAsJsonObject().get("cartao").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject comum(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("descricao_produto", p.get("descricao"));
        o.add("id_produto", p.get("id_produto"));
        o.add("imagem", p.get("url_imagem_menor"));
        return o;
    }

    /** One card's part of a comparison tab: the tab's name and the card's items as details. */
    static JsonObject secao(JsonObject p, String chaveAba, String aba, String lista, String chaveTitulo,
            String chaveDescricao, String titulo, String descricao) {
        JsonObject o = comum(p);
        o.addProperty(chaveAba, aba);
        JsonArray detalhes = new JsonArray();
        if (p.has(lista)) {
            for (JsonElement e : p.getAsJsonArray(lista)) {
                JsonObject d = new JsonObject();
                d.add(chaveTitulo, e.getAsJsonObject().get(titulo));
                d.add(chaveDescricao, e.getAsJsonObject().get(descricao));
                detalhes.add(d);
            }
        }
        o.add("detalhes", detalhes);
        return o;
    }

    static JsonObject status(boolean sucesso, String mensagem) {
        JsonObject status = new JsonObject();
        status.addProperty("sucesso", sucesso);
        JsonArray mensagens = new JsonArray();
        if (mensagem != null) {
            JsonObject m = new JsonObject();
            m.addProperty("corpo_resposta", mensagem);
            mensagens.add(m);
        }
        status.add("mensagens", mensagens);
        JsonObject reply = new JsonObject();
        reply.add("status_servico", status);
        return reply;
    }

    static String recusa(String codigo, String mensagem) {
        JsonObject retorno = new JsonObject();
        retorno.addProperty("codigo", codigo);
        retorno.addProperty("mensagem", mensagem);
        JsonObject reply = new JsonObject();
        reply.add("retorno_operacao", retorno);
        return reply.toString();
    }

    static JsonObject objeto(String json) {
        try {
            JsonElement e = JsonParser.parseString(texto(json));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String texto(String s) {
        return s == null ? "" : s;
    }

    static int inteiro(String s, int padrao) {
        try {
            return Integer.parseInt(texto(s).trim());
        } catch (NumberFormatException e) {
            return padrao;
        }
    }

    /** "1.500,00", "1500.00" or "1500" as a number; an empty or unreadable text is 0. */
    static double valor(String s) {
        String v = texto(s).replaceAll("[^0-9,.]", "");
        if (v.contains(",")) v = v.replace(".", "").replace(",", ".");
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
