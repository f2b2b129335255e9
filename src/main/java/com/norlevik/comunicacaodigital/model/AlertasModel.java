/*
 * Holds one alert package: its description, fee and id as strings, plus the AlertasPacoteModel
 * entries that belong to it. ComunicacaoModel keeps a list of these, and ListAlertsView hands one
 * to AlertasAdapter to show its alerts. Each setter stores its argument as given.
 */
package com.norlevik.comunicacaodigital.model;

import java.util.ArrayList;

public class AlertasModel{
	private String descricao_pacote;
	private String tarifa_pacote;
	private String id_pacote;
    /**
     * Null until setAlertas_pacote is called, and the getter returns this same list object, so
     * callers that change it change the package.
     */
    private ArrayList<AlertasPacoteModel> alertas_pacote;

    public ArrayList<AlertasPacoteModel> getAlertas_pacote ()
    {
        return alertas_pacote;
    }

    public String getDescricao_pacote ()
    {
        return descricao_pacote;
    }
    
    public String getId_pacote ()
    {
        return id_pacote;
    }
    
    public String getTarifa_pacote()
    {
        return tarifa_pacote;
    }
    
    public void setAlertas_pacote (ArrayList<AlertasPacoteModel> alertas_pacote)
    {
        this.alertas_pacote = alertas_pacote;
    }
    
    public void setDescricao_pacote (String descricao_pacote)
    {
        this.descricao_pacote = descricao_pacote;
    }
    
    public void setId_pacote (String id_pacote)
    {
        this.id_pacote = id_pacote;
    }
    
    public void setTarifa_pacote (String tarifa_pacote)
    {
        this.tarifa_pacote = tarifa_pacote;
    }
}
