/*
 * Describes one menu item as eleven public fields, ten Strings plus an int id, each with a getter
 * and setter that only read or write it. Because the fields are public, code can also assign them
 * directly and skip the setters. Unlike Link and Limite, the class is not Serializable.
 */
package com.norlevik.model;

/**
 * Nesta classe sao salvas as informações referentes a itens de Menu.
 */
public class ItemMenu
{

    public String dest;
    public int id;
    public String img;
    public String logado;
    /**
     * Kept as text; nothing here parses or compares it.
     */
    public String minAndroid;
    public String minIos;
    public String mod;
    public String nom;
    public String pos;
    public String url;
    public String vis;

    /**
     * Leaves every String null and id at 0; the fields are filled afterwards through the setters
     * or by direct assignment.
     */
    public ItemMenu()
    {
    }

    public String getDest()
    {
        return dest;
    }

    public int getId()
    {
        return id;
    }

    public String getImg()
    {
        return img;
    }

    public String getLogado()
    {
        return logado;
    }

    public String getMinAndroid()
    {
        return minAndroid;
    }

    public String getMinIos()
    {
        return minIos;
    }

    public String getMod()
    {
        return mod;
    }

    public String getNom()
    {
        return nom;
    }

    public String getPos()
    {
        return pos;
    }

    public String getUrl()
    {
        return url;
    }

    public String getVis()
    {
        return vis;
    }

    public void setDest(String dest)
    {
        this.dest = dest;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public void setLogado(String logado)
    {
        this.logado = logado;
    }

    public void setMinAndroid(String minAndroid)
    {
        this.minAndroid = minAndroid;
    }

    public void setMinIos(String minIos)
    {
        this.minIos = minIos;
    }

    public void setMod(String mod)
    {
        this.mod = mod;
    }

    public void setNom(String nom)
    {
        this.nom = nom;
    }

    public void setPos(String pos)
    {
        this.pos = pos;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setVis(String vis)
    {
        this.vis = vis;
    }
}
