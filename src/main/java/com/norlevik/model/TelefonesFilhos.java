package com.norlevik.model;

public class TelefonesFilhos
{

    private String campoDescricao;
    private String campoTelefone;
    private String icone;

    /**
     * The second argument, telefone, goes to campoTelefone and the third, descricao, goes to
     * campoDescricao. Pass them in that order.
     */
    public TelefonesFilhos(String icone, String telefone, String descricao)
    {
        super();
        this.icone = icone;
        this.campoTelefone = telefone;
        this.campoDescricao = descricao;
    }

    public String getCampoDescricao()
    {
        return campoDescricao;
    }

    public String getCampoTelefone()
    {
        return campoTelefone;
    }

    public String getIcone()
    {
        return icone;
    }

    public void setCampoDescricao(String descricao)
    {
        this.campoDescricao = descricao;
    }

    public void setCampoTelefone(String campoTelefone)
    {
        this.campoTelefone = campoTelefone;
    }

    public void setIcone(String icone)
    {
        this.icone = icone;
    }

}
