package com.norlevik.utils.sync.model;

/**
 * Body of the timeline services. Keys are the field names. faturaID and faturaOP are sent only
 * for an additional card (from its MENUUSABILIDADE menu item); Gson leaves them out when null.
 */
public class TimelineOutJson extends JsonDefault {
    private String id_cartao;
    private String faturaID;
    private String faturaOP;

    public void setId_cartao(String id_cartao) {
        this.id_cartao = id_cartao;
    }

    public void setFaturaID(String faturaID) {
        this.faturaID = faturaID;
    }

    public void setFaturaOP(String faturaOP) {
        this.faturaOP = faturaOP;
    }
}
