package com.norlevik.utils.sync.model;

/**
 * Body of ConsultarCep. The key is the field name, cep.
 */
public class CepOutJson extends JsonDefault {
    private String cep;

    public void setCep(String cep) {
        this.cep = cep;
    }
}
