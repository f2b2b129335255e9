/*
 * Copies id_cartao, codigo_seguranca and senha from args[0..2] into the entity. Positions that are
 * not supplied keep the entity's empty-string defaults, so they serialize as "".
 */
package com.norlevik.utils.sync.builder;

import com.norlevik.utils.sync.model.DesbloqueioDeCartaoJsonEntity;
import com.norlevik.utils.sync.model.JsonEntity;

public class JsonBuilderDesbloqueioDeCartao extends JsonBuilderTemplate {

    @Override
    protected JsonEntity getEntity(String[] args) {
        DesbloqueioDeCartaoJsonEntity entity = new DesbloqueioDeCartaoJsonEntity();
        int size = args.length;
        if (size > 0) entity.setId_cartao(args[0]);
        if (size > 1) entity.setCodigo_seguranca(args[1]);
        if (size > 2) entity.setSenha(args[2]);

        return entity;
    }
}
