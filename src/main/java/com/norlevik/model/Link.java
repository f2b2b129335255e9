/*
 * Carries five navigation strings, all given at construction and each replaceable by its setter.
 * Instances are Java-serializable. There is no no-argument constructor, so every creation site
 * supplies all five values, any of which may be null.
 */
package com.norlevik.model;

import java.io.Serializable;

/**
 * Objeto de navegacao padrao de link.
 */
public class Link implements Serializable
{
    private static final long serialVersionUID = -4379742666607599073L;
    private String action;
    private String id;
    private String op;
    private String idServ;
    private String visibilidade;

    /**
     * All five parameters are Strings in the order action, id, op, idServ, visibilidade, so
     * swapping two of them, such as id and idServ, still compiles.
     */
    public Link(String action, String id, String op, String idServ, String visibilidade)
    {
        this.action = action;
        this.id = id;
        this.op = op;
        this.idServ = idServ;
        this.visibilidade = visibilidade;
    }

    public String getAction()
    {
        return action;
    }

    public String getId()
    {
        return id;
    }

    public String getIdServ()
    {
        return idServ;
    }

    public String getOp()
    {
        return op;
    }

    public String getVisibilidade()
    {
        return visibilidade;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIdServ(String idServ)
    {
        this.idServ = idServ;
    }

    public void setOp(String op)
    {
        this.op = op;
    }

    public void setVisibilidade(String visibilidade)
    {
        this.visibilidade = visibilidade;
    }
}
