/*
 * Holds two strings that the constructor sets together and the setters can replace one at a time;
 * nothing is derived or checked.
 */
package com.norlevik.model;

public class Telefone {

    private String primeiroTexto;
    private String segundoTexto;

    /**
     * Argument order decides which text comes first, and both are plain Strings, so swapping them
     * still compiles.
     */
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
     * Sets primeiroTexto.
     */
    public void setPrimeiroTexto(String primeiroTexto)
    {
        this.primeiroTexto = primeiroTexto;
    }

    public void setSegundoTexto(String segundoTexto)
    {
        this.segundoTexto = segundoTexto;
    }

}
