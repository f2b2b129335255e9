package com.norlevik.model;

/**
 * A holder for two texts; unlike most models in this package it is not Serializable.
 */
public class Telefone {

    private String primeiroTexto;
    private String segundoTexto;

    public Telefone(String primeiroTexto, String segundoTexto)
    {

        this.primeiroTexto = primeiroTexto;
        this.segundoTexto = segundoTexto;
    }

    public String getPrimeiroTexto()
    {
        return primeiroTexto;
    }


    public String getSegundoTexto()
    {
        return segundoTexto;
    }

    /**
     * The parameter is named titulo, but it sets primeiroTexto.
     */
    public void setPrimeiroTexto(String titulo)
    {
        this.primeiroTexto = titulo;
    }

    public void setSegundoTexto(String segundoTexto)
    {
        this.segundoTexto = segundoTexto;
    }

}
