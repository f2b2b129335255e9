/*
 * Copies up to four positional arguments into a ComunicacaoDigitalJsonEntity for
 * JsonBuilderTemplate to serialize.
 */
package com.norlevik.utils.sync.builder;

import com.norlevik.utils.sync.model.ComunicacaoDigitalJsonEntity;
import com.norlevik.utils.sync.model.JsonEntity;

public class JsonBuilderComunicaoDigital extends JsonBuilderTemplate {

    @Override
    protected JsonEntity getEntity(String[] args) {
        ComunicacaoDigitalJsonEntity entity = new ComunicacaoDigitalJsonEntity();
        int size = args.length;
        // Missing arguments leave the entity's empty-string defaults in place, so those keys are
        // still sent as "" rather than omitted.
        if (size > 0) entity.setCliente_correntista(args[0]);
        if (size > 1) entity.setNumero_cartao(args[1]);
        if (size > 2) entity.setSenha(args[2]);
        if (size > 3) entity.setBody(args[3]);

        return entity;
    }
}
