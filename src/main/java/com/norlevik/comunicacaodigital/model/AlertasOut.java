/*
 * Request body that ComunicacaoDigitalServices.getJsonIdCartoes fills and turns into JSON with
 * Gson, so the JSON keys come from the field names, not the getters.
 */
package com.norlevik.comunicacaodigital.model;

import java.util.ArrayList;

public class AlertasOut
{
    private String celular;
    private String cliente_correntista;
    private String ddd_celular;
    /**
     * Exposed as getLista/setLista but serialized by Gson under the name id_cartao. setLista
     * replaces this list instead of adding to it, so the initial empty list is used only when
     * setLista is never called.
     */
    private ArrayList<String> id_cartao = new ArrayList<String>();

    public String getCelular ()
    {
        return celular;
    }

    public String getCliente_correntista ()
    {
        return cliente_correntista;
    }

    public String getDdd_celular ()
    {
        return ddd_celular;
    }

    public ArrayList<String> getLista ()
    {
        return id_cartao;
    }

    public void setCelular (String celular)
    {
        this.celular = celular;
    }

    public void setCliente_correntista (String cliente_correntista)
    {
        this.cliente_correntista = cliente_correntista;
    }

    public void setDdd_celular (String ddd_celular)
    {
        this.ddd_celular = ddd_celular;
    }

    public void setLista (ArrayList<String> id_cartao)
    {
        this.id_cartao = id_cartao;
    }
}
