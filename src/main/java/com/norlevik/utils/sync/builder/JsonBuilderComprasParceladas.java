/*
 * Copies args[0..2] into idCartao, mesInicio and mesFim in that order. JsonBuilderTemplate then
 * adds the shared header fields and serializes the result.
 */
package com.norlevik.utils.sync.builder;

import com.norlevik.utils.sync.model.ComprasParceladasJsonEntity;
import com.norlevik.utils.sync.model.JsonEntity;

public class JsonBuilderComprasParceladas extends JsonBuilderTemplate {

    @Override
    protected JsonEntity getEntity(String[] args) {
        ComprasParceladasJsonEntity entity = new ComprasParceladasJsonEntity();
        int size = args.length;
        // Order matters here: args[1] is mesInicio and args[2] is mesFim, even though the entity
        // declares mesFim first.
        if (size > 0) entity.setIdCartao(args[0]);
        if (size > 1) entity.setMesInicio(args[1]);
        if (size > 2) entity.setMesFim(args[2]);

        return entity;
    }
}
