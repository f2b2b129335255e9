/*
 * Holds one app entry: an image name, a name, a description, a market link and two boolean flags.
 * There is no logic here; the constructors and accessors only store and return the values.
 */
package com.norlevik.model;

public class Aplicativo {

    private String imageName;
    private String name;
    private String descricao;
    private String linkMarket;

    /**
     * Both flags are only stored and returned by this class; nothing here reads them.
     */
    private boolean installed;
    private boolean header;

    /**
     * Leaves installed and header at their default of false. Use the six-argument constructor or
     * the setters to set them.
     */
    public Aplicativo(String imageName, String name, String descricao, String linkMarket) {
        super();
        this.imageName = imageName;
        this.name = name;
        this.descricao = descricao;
        this.linkMarket = linkMarket;
    }

    /**
     * Same as the four-argument constructor, but also sets both flags in one step.
     */
    public Aplicativo(String imageName, String name, String descricao, String linkMarket,
                      boolean installed, boolean header) {
        super();
        this.imageName = imageName;
        this.name = name;
        this.descricao = descricao;
        this.linkMarket = linkMarket;

        this.installed = installed;
        this.header = header;
    }


    public String getDescricao() {
        return this.descricao;
    }

    public String getImageName() {
        return this.imageName;
    }

    public String getLinkMarket() {
        return this.linkMarket;
    }

    public String getName() {
        return this.name;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setLinkMarket(String linkMarket) {
        this.linkMarket = linkMarket;
    }

    public void setName(String name) {
        this.name = name;
    }

}
