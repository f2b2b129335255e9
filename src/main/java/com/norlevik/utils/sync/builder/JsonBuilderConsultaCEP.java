/*
 * Wraps the single argument, args[0], into CepOutJson as the cep. An empty args array gives an
 * entity with cep left unset.
 */
package com.norlevik.utils.sync.builder;

import com.norlevik.utils.sync.model.CepOutJson;
import com.norlevik.utils.sync.model.JsonEntity;

public class JsonBuilderConsultaCEP extends JsonBuilderTemplate {

    @Override
    protected JsonEntity getEntity(String[] args) {
        CepOutJson entity = new CepOutJson();
        if (args.length > 0) entity.setCep(args[0]);
        return entity;
    }
}
