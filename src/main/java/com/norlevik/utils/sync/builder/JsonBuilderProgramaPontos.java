/*
 * Ignores args and returns a new ProgramaPontosOutJson, leaving JsonBuilderTemplate to add the
 * header fields.
 */
package com.norlevik.utils.sync.builder;

import com.norlevik.utils.sync.model.JsonEntity;
import com.norlevik.utils.sync.model.ProgramaPontosOutJson;

public class JsonBuilderProgramaPontos extends JsonBuilderTemplate {

    @Override
    protected JsonEntity getEntity(String[] args) {
        return new ProgramaPontosOutJson();
    }
}
