/*
 * Holds one configuration entry: description and disclaimer text, a saibaMais flag, an int type,
 * an int titulo, an int icon, and a check flag that callers switch on or off.
 */
package com.norlevik.aquisicao.model;

public class ConfiguracaoModel {
	private String disclaimer;
	private String descricao_configuracoes;
	private boolean check;
	private boolean saibaMais;
	/**
	 * The icon, type and titulo values are ints whose meaning is decided by callers; nothing here
	 * checks their range.
	 */
	private int icon;
	private int type;
	private int titulo;
	
	/**
	 * The constructor leaves check false and icon 0, so callers must use setCheck and setIcon
	 * afterwards if they need other values.
	 */
	public ConfiguracaoModel(String descricao_configuracoes, String disclaimer,boolean saibaMais, int type,int titulo) {
		this.descricao_configuracoes = descricao_configuracoes;
		this.saibaMais = saibaMais;
		this.type = type;
		this.disclaimer = disclaimer;
		this.titulo = titulo;
	}
	
	public String getDescricao_configuracoes() {
		return descricao_configuracoes;
	}
	public String getDisclaimer() {
		return disclaimer;
	}
	public int getIcon() {
		return icon;
	}
	public int getTitulo() {
		return titulo;
	}
	
	public int getType() {
		return type;
	}
	
	public boolean isCheck() {
		return check;
	}
	
	public boolean isSaibaMais() {
		return saibaMais;
	}
	
	public void setCheck(boolean check) {
		this.check = check;
	}
	
	public void setDescricao_configuracoes(String descricao_configuracoes) {
		this.descricao_configuracoes = descricao_configuracoes;
	}
	
	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}
	
	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public void setSaibaMais(boolean saibaMais) {
		this.saibaMais = saibaMais;
	}
	
	public void setTitulo(int titulo) {
		this.titulo = titulo;
	}
	public void setType(int type) {
		this.type = type;
	}
}
