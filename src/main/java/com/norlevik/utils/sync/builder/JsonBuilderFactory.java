/*
 * Picks the JsonBuilder for a service name, grouping several names onto one builder through
 * fall-through cases. The caller sets header values on the returned builder and then calls build
 * with that service's positional arguments.
 */
package com.norlevik.utils.sync.builder;

public class JsonBuilderFactory {

    /**
     * The service name is fixed at construction and matched exactly and case-sensitively against
     * the case labels.
     */
    private String service;

    public JsonBuilderFactory(String service) {
        this.service = service;
    }

    public JsonBuilder getBuilder() {

        // The builder stays null for any name that is not listed, so callers get null back and
        // must handle it. A null service makes the switch throw NullPointerException.
        JsonBuilderTemplate builder = null;

        switch(service) {
            case "ObterFaturaPDFNorlevik":
            // Fall-through: "ObterFaturaPDFNorlevik" has no body of its own, so it drops into this
            // branch and gets the same JsonBuilderFaturaPDF.
            case "ObterFaturaPDFNorlevikHistorico":
                builder = new JsonBuilderFaturaPDF();
                break;
            case "ObterTimelineNorlevikAsync":
            case "ObterTimelineNorlevik":
            case "ObterTimelineAdicionalNorlevik":
                builder = new JsonBuilderTimeline();
                break;
            case "ObterComprasParceladasNorlevik":
                builder = new JsonBuilderComprasParceladas();
                break;
            case "ObterListaDesbloqueioCartao":
            case "ValidarDesbloqueioCartoes":
                builder = new JsonBuilderDesbloqueioDeCartao();
                break;
            case "RetornarFaqsAutoAtendimento":
                builder = new JsonBuilderFaqs();
                break;
            case "ObterProgramaPontosCartoes":
                builder = new JsonBuilderProgramaPontos();
                break;
            case "ObterProdutosPecaJaNorlevik":
            case "ObterFiltroPecaJaNorlevik":
            case "CompararProdutosPecaJaNorlevik":
            case "FormularioPecaJaNorlevik":
            case "ObterDadosComplementaresNorlevik":
            case "DetalheProdutoPecaJaNorlevik":
            case "ValidacaoAgenciaContaCartoes":
                builder = new JsonBuilderPecaJa();
                break;
            case "ConsultarCep":
                builder = new JsonBuilderConsultaCEP();
                break;
            case "ContratarComunicacaoDigitalNorlevik":
            case "CancelarComunicacaoDigitalNorlevik":
            case "ObterComunicacaoDigitalNorlevik":
                builder = new JsonBuilderComunicaoDigital();
                break;
            case "ObterAquisicaoNorlevik":
            case "EnviarPropostaAquisicaoNorlevik":
            case "ObterFormalizacaoAquisicaoNorlevik":
                // This is the last case, so leaving the switch here needs no break. A case added
                // below it would need a break on this one first.
                builder = new JsonBuilderAquisicao();

        }

        return builder;
    }
}
