/*
 * Builds the FAQ payload carrying only filtro, taken from args[0]. Every other FaqsJsonEntity
 * field is left at its default.
 */
package com.norlevik.utils.sync.builder;

import com.norlevik.utils.sync.model.FaqsJsonEntity;
import com.norlevik.utils.sync.model.JsonEntity;

public class JsonBuilderFaqs extends JsonBuilderTemplate {

    @Override
    protected JsonEntity getEntity(String[] args) {
        FaqsJsonEntity entity = new FaqsJsonEntity();
        if (args.length > 0) entity.setFiltro(args[0]);

        return entity;
    }
}
