/*
 * Groups what the alerts feature works on: the cards eligible for alerts, the holder's contacts in
 * ContatosModel, and the list of AlertasModel packages. ComunicacaoDigitalServices keeps one
 * instance in its static sComunicacaoDigital and filters cartoes_alertas by alert indicator. Every
 * field stays null until its setter runs.
 */
package com.norlevik.comunicacaodigital.model;

import com.norlevik.model.CardModel;

import java.util.ArrayList;

public class ComunicacaoModel
{	
    private ArrayList<CardModel> cartoes_alertas;
    private ContatosModel contatos_titular_cartao;
    private ArrayList<AlertasModel> pacote_alertas;

    public ArrayList<CardModel> getCartoes_alertas ()
    {
        return cartoes_alertas;
    }

    public ContatosModel getContatos_titular_cartao ()
    {
        return contatos_titular_cartao;
    }

    public ArrayList<AlertasModel> getPacote_alertas()
    {
        return pacote_alertas;
    }

    public void setCartoes_alertas (ArrayList<CardModel> cartoes_alertas)
    {
        this.cartoes_alertas = cartoes_alertas;
    }

    public void setContatos_titular_cartao (ContatosModel contatos_titular_cartao)
    {
        this.contatos_titular_cartao = contatos_titular_cartao;
    }

    public void setPacote_alertas(ArrayList<AlertasModel> pacote_alertas)
    {
        this.pacote_alertas = pacote_alertas;
    }
}
