/*
 * Holds the string attributes of one card-menu entry; it has the same fields, accessors and
 * toString layout as ItemHelper. It is the element type of MeuCartaoHelper.Menu. toString joins
 * the values as "name: value; " pairs in the order id, pos, nom, img, dest, mod, url, logado, vis,
 * and null fields print as "null".
 */
package com.norlevik.helpers;

public class ItemMeuCartaoHelper {

	private String id;
	private String dest;
	private String mod;
	private String nom;
	private String pos;
	private String img;
	private String vis;
	private String url;
	private String logado;

	public String getDest() {
		return dest;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getLogado() {
		return logado;
	}

	public String getMod() {
		return mod;
	}

	public String getNom() {
		return nom;
	}

	public String getPos() {
		return pos;
	}

	public String getUrl() {
		return url;
	}

	public String getVis() {
		return vis;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLogado(String logado) {
		this.logado = logado;
	}

	public void setMod(String mod) {
		this.mod = mod;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVis(String vis) {
		this.vis = vis;
	}

	public String toString() {
		return "id: " + id + "; " + "pos: " + pos + "; " + "nom: " + nom + "; "
				+ "img: " + img + "; " + "dest: " + dest + "; " + "mod: "
				+ mod + "; " + "url: " + url + "; " + "logado: " + logado
				+ "; " + "vis: " + vis;
	}

}
