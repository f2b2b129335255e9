/*
 * Builds the acquisition payload by copying up to four positional arguments into an
 * AquisicaoOutJson. JsonBuilderTemplate then adds the header fields and serializes the entity.
 */
package com.norlevik.utils.sync.builder;

import com.norlevik.utils.sync.model.AquisicaoOutJson;
import com.norlevik.utils.sync.model.JsonEntity;

public class JsonBuilderAquisicao extends JsonBuilderTemplate {

    @Override
    protected JsonEntity getEntity(String[] args) {
        AquisicaoOutJson entity = new AquisicaoOutJson();
        // Each index is checked, so a shorter array leaves the trailing fields null. For example,
        // two arguments set only cpf and idAquisicao.
        if (args.length > 0) entity.setCpf(args[0]);
        if (args.length > 1) entity.setIdAquisicao(args[1]);
        if (args.length > 2) entity.setDadosProposta(args[2]);
        if (args.length > 3) entity.setDadosFormalizacao(args[3]);

        return entity;
    }
}
