/*
 * Holds the string attributes of one link menu entry, with a getter and setter for each field.
 * Beyond the display fields it carries action, ids and op, which describe what the entry triggers.
 * toString produces a bracketed, space-separated dump used by MenuLinkHelper.toString. Null fields
 * print as "null".
 */
package com.norlevik.helpers;

public class ItemLinkHelper {

	private String id;
	private String mod;
	private String nom;
	private String pos;
	private String ids;
	private String img;
	private String dest;
	private String action;
	private String op;

	public String getAction() {
		return action;
	}

	public String getDest() {
		return dest;
	}

	public String getId() {
		return id;
	}

	public String getIds() {
		return ids;
	}

	public String getImg() {
		return img;
	}

	public String getMod() {
		return mod;
	}

	public String getNom() {
		return nom;
	}

	public String getOp() {
		return op;
	}

	public String getPos() {
		return pos;
	}
	
	public void setAction(String action) {
		this.action = action;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setMod(String mod) {
		this.mod = mod;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	@Override
	public String toString() {
		// Unlike ItemHelper, the output is wrapped in "[ ... ]" and uses spaces instead of "; "
		// between pairs.
		return "[ " 
		+ "id: " + id + " " + "action: " + action + " "
				+ "id: " + id + " " + "ids: " + ids + " " 
				+ "op: " + op + " " 
				+ "pos: " + pos + " " + "nom: " + nom + " " + "img: " + img + " " + "dest: "
				+ dest + " " + "mod: " + mod + "]";
	}

}
