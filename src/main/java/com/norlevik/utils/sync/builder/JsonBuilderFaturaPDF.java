/*
 * Copies numero_cartao, id_cartao and data_fatura_fechada from args[0..2] into a FaturaPDFOutJson.
 * JsonBuilderTemplate then adds the header fields and turns the entity into JSON.
 */
package com.norlevik.utils.sync.builder;

import com.norlevik.utils.sync.model.FaturaPDFOutJson;
import com.norlevik.utils.sync.model.JsonEntity;

public class JsonBuilderFaturaPDF extends JsonBuilderTemplate {

    @Override
    protected JsonEntity getEntity(String[] args) {
        FaturaPDFOutJson entity = new FaturaPDFOutJson();
        if (args.length > 0) entity.setNumero_cartao(args[0]);
        if (args.length > 1) entity.setId_cartao(args[1]);
        if (args.length > 2) entity.setData_fatura_fechada(args[2]);
        return entity;
    }

}
