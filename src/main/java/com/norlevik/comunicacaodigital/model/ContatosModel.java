/*
 * Holds the card holder's contact data as strings: e-mail, a mobile number with its DDD and DDI
 * parts, and a fax number with its DDD and DDI parts. ComunicacaoModel refers to one instance as
 * contatos_titular_cartao. Nothing is validated or formatted: each setter stores its argument as
 * given, null included, and each getter returns it unchanged.
 */
package com.norlevik.comunicacaodigital.model;

public class ContatosModel
{
    private String email;

    private String celular;

    /**
     * Stored apart from celular, just as AlertasOut sends ddd_celular and celular as two separate
     * values.
     */
    private String ddd_celular;

    private String ddd_fax;

    private String ddi_celular;

    private String ddi_fax;

    private String fax;

    public String getEmail ()
    {
        return email;
    }

    public String getCelular ()
    {
        return celular;
    }

    public String getDdd_celular ()
    {
        return ddd_celular;
    }

    public String getDdd_fax ()
    {
        return ddd_fax;
    }

    public String getDdi_celular ()
    {
        return ddi_celular;
    }

    public String getDdi_fax ()
    {
        return ddi_fax;
    }

    public String getFax ()
    {
        return fax;
    }

    public void setEmail (String email)
    {
        this.email = email;
    }

    public void setCelular (String celular)
    {
        this.celular = celular;
    }

    public void setDdd_celular (String ddd_celular)
    {
        this.ddd_celular = ddd_celular;
    }

    public void setDdd_fax (String ddd_fax)
    {
        this.ddd_fax = ddd_fax;
    }

    public void setDdi_celular (String ddi_celular)
    {
        this.ddi_celular = ddi_celular;
    }

    public void setDdi_fax (String ddi_fax)
    {
        this.ddi_fax = ddi_fax;
    }

    public void setFax (String fax)
    {
        this.fax = fax;
    }
}
