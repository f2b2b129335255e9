/*
 * Assembles the proposal request JSON from the applicant's personal data and home address. Callers
 * set both inputs through the chained comDadosPessoais and comEndereco, then call build(). build()
 * maps the inputs into document, applicant and residence objects and adds a DadosAdicionaisModel.
 * It wraps each of these in a one-element list inside PropostaContainerRequest and serializes the
 * container with Gson. Both inputs must be set before build(), since the mapping methods read them
 * without null checks.
 */
package com.norlevik.aquisicao.managers;

import com.google.gson.Gson;
import com.norlevik.aquisicao.model.DadosAdicionaisModel;
import com.norlevik.aquisicao.model.DadosPessoaisModel;
import com.norlevik.aquisicao.model.EnderecoModel;
import com.norlevik.aquisicao.model.proposta.DadosDocumento;
import com.norlevik.aquisicao.model.proposta.DadosProponentes;
import com.norlevik.aquisicao.model.proposta.DadosResidenciais;
import com.norlevik.aquisicao.model.proposta.PropostaContainerRequest;
import com.norlevik.utils.MoneyUtils;

import java.util.Collections;

public class PropostaToJsonBuilder {

    private DadosPessoaisModel dadosPessoais;

    private EnderecoModel endereco;

    /**
     * Copies the RG number, its issuing state and its issuing body from the personal data into the
     * document section.
     */
    private DadosDocumento createDadosDocumento() {

        final DadosDocumento dadosDocumento = new DadosDocumento();

        dadosDocumento.setNumero_rg(dadosPessoais.getRG());
        dadosDocumento.setEstado_rg(dadosPessoais.getUFOrgaoExpedidor());
        dadosDocumento.setOrgao_emissor_rg(dadosPessoais.getOrgExpedidor());

        return dadosDocumento;
    }

    private DadosProponentes createDadosProponente() {
        final DadosProponentes dadosProponentes = new DadosProponentes();

        // The string must be non-empty. Only its first character is kept, upper-cased, so
        // "feminino" becomes 'F', while an empty string makes charAt(0) throw.
        final String sexo = dadosPessoais.getSexo();

        dadosProponentes.setSexo(sexo.toUpperCase().charAt(0));
        dadosProponentes.setNacionalidade(dadosPessoais.getNacionalidade());
        dadosProponentes.setEstado_nascimento(dadosPessoais.getUFNascimento());
        dadosProponentes.setCidade_nascimento(dadosPessoais.getCidadeNascimento());
        dadosProponentes.setNome_pai(dadosPessoais.getNomePai());
        dadosProponentes.setNome_mae(dadosPessoais.getNomeMae());
        dadosProponentes.setEstado_civil(dadosPessoais.getCodigoEstadoCivil());
        dadosProponentes.setCodigo_natureza_ocupacao(dadosPessoais.getCodigoOcupacao());
        dadosProponentes.setCodigo_profissao(dadosPessoais.getCodigoProfissao());
        // The income passes through MoneyUtils.formatReais with 2 and false before it is set, so
        // the request carries the formatted result rather than the model's own value.
        dadosProponentes.setValor_renda_principal(MoneyUtils.formatReais(dadosPessoais.getRenda(),
                                                                         2,
                                                                         false));

        return dadosProponentes;
    }

    private DadosResidenciais createDadosResidenciais() {
        final DadosResidenciais dadosResidenciais = new DadosResidenciais();

        // Maps the address field by field: CEP, street, number, district, city and state.
        dadosResidenciais.setCep_residencial(endereco.getCep());
        dadosResidenciais.setLogradouro_residencial(endereco.getLogradouro());
        dadosResidenciais.setNumero_residencial(endereco.getNumero());
        dadosResidenciais.setBairro_residencial(endereco.getBairro());
        dadosResidenciais.setCidade_residencial(endereco.getCidade());
        dadosResidenciais.setEstado_residencial(endereco.getUf());

        return dadosResidenciais;
    }

    /**
     * Each call builds new section objects from the current inputs, so the same builder can be
     * called again after an input changes.
     */
    public String build() {

        final DadosProponentes dadosProponentes = createDadosProponente();
        final DadosResidenciais dadosResidenciais = createDadosResidenciais();
        final DadosDocumento dadosDocumento = createDadosDocumento();
        // No setters are called on this object, so the additional-data section is serialized with
        // the model's default field values.
        final DadosAdicionaisModel dadosAdicionaisModel = new DadosAdicionaisModel();

        final PropostaContainerRequest propostaContainerRequest = new PropostaContainerRequest();

        // Every section goes in as a single-element list, matching the list-shaped fields of
        // PropostaContainerRequest.
        propostaContainerRequest.setDadosDocumento(Collections.singletonList(dadosDocumento));
        propostaContainerRequest.setDadosProponentes(Collections.singletonList(dadosProponentes));
        propostaContainerRequest.setDadosResidenciais(Collections.singletonList(dadosResidenciais));
        propostaContainerRequest.setDadosAdicionais(Collections.singletonList(dadosAdicionaisModel));

        final Gson gson = new Gson();

        return gson.toJson(propostaContainerRequest);
    }

    /**
     * Returns this so the calls can be chained. The model is held by reference and read only when
     * build() runs, so later changes to it still show up in the JSON.
     */
    public PropostaToJsonBuilder comDadosPessoais(DadosPessoaisModel dadosPessoais) {
        this.dadosPessoais = dadosPessoais;
        return this;
    }

    public PropostaToJsonBuilder comEndereco(EnderecoModel endereco) {
        this.endereco = endereco;
        return this;
    }
}
