package com.norlevik.model;

public class TelefonesFilhos
{

    private String campoDescricao;
    private String campoTelefone;
    private String icone;

    /**
     * Arguments are stored crosswise: the second, titulo, goes to campoTelefone and the third,
     * campoTelefone, goes to campoDescricao. Pass them in that order.
     */
    public TelefonesFilhos(String icone, String titulo, String campoTelefone)
    {
        super();
        this.icone = icone;
        this.campoTelefone = titulo;
        this.campoDescricao = campoTelefone;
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

    public void setCampoDescricao(String titulo)
    {
        this.campoDescricao = titulo;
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
