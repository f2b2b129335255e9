/*
 * Fills one PejaJaOut from up to thirteen positional arguments. The factory routes seven service
 * names here, so all of them share this fixed index layout.
 */
package com.norlevik.utils.sync.builder;

import com.norlevik.utils.sync.model.JsonEntity;
import com.norlevik.utils.sync.model.PejaJaOut;

public class JsonBuilderPecaJa extends JsonBuilderTemplate {

    @Override
    protected JsonEntity getEntity(String[] args) {
        PejaJaOut entity = new PejaJaOut();
        // A later field can only be set by also passing every earlier position. For example,
        // pSenha needs an array of length 13, covering indexes 0 to 12.
        if (args.length > 0) entity.setPagina(args[0]);
        if (args.length > 1) entity.setOcorrencia(args[1]);
        if (args.length > 2) entity.setId_categoria(args[2]);
        if (args.length > 3) entity.setValor_renda(args[3]);
        if (args.length > 4) entity.setBandeira(args[4]);
        if (args.length > 5) entity.setBody(args[5]);
        if (args.length > 6) entity.setId_produto(args[6]);
        if (args.length > 7) entity.setBody(args[7]);
        if (args.length > 8) entity.setNumero_cartao(args[8]);
        if (args.length > 9) entity.setPAgencia(args[9]);
        if (args.length > 10) entity.setPConta(args[10]);
        if (args.length > 11) entity.setPDac(args[11]);
        if (args.length > 12) entity.setPSenha(args[12]);

        return entity;
    }
}
