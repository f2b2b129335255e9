/*
 * Holds one alert inside a package, a description and an id, both strings, kept in AlertasModel's
 * list.
 */
package com.norlevik.comunicacaodigital.model;

public class AlertasPacoteModel
{
    private String descricao_alerta;
    private String id_alertas;

    public String getDescricao_alerta ()
    {
        return descricao_alerta;
    }

    public String getId_alertas ()
    {
        return id_alertas;
    }

    public void setDescricao_alerta (String descricao_alerta)
    {
        this.descricao_alerta = descricao_alerta;
    }

    public void setId_alertas (String id_alertas)
    {
        this.id_alertas = id_alertas;
    }

    @Override
    public String toString()
    {
        // Joins both fields into one line by string concatenation, so a null field shows as null.
        return "ClassPojo [descricao_alerta = "+descricao_alerta+", id_alertas = "+id_alertas+"]";
    }
}
