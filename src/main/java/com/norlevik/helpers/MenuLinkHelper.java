/*
 * Gson target for a link menu response. The annotated public fields take their values from the
 * JSON keys named in SerializedName, and Menus is matched by its own field name. The is helpers
 * treat a flag string as true only for an exact "S" or "T". A null or any other value, including
 * lower case, gives false.
 */
package com.norlevik.helpers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuLinkHelper {

	private ArrayList<ItemLinkHelper> Menus;
	@SerializedName("BANDEIRA")
	public String bandeira;
	@SerializedName("CPF_CRIPT")
	public String CPF_CRIPT;
	@SerializedName("CPF")
	public String cpf; 	
	@SerializedName("ILCP_ListaNomes")
	public String ILCP_ListaNomes;
	@SerializedName("NOME_CARTAO_CREDITO")
	public String nomeCartaoCredito;
	@SerializedName("DNCARTAO")
	public String dnCartao;		
	@SerializedName("Correntista")
	public String correntista;
	@SerializedName("Status_Dispositivo")
	public String statusDispositivo;
	@SerializedName("Mensagem_Token")
	public String mensagemToken;
	@SerializedName("Data_Boa")
	public String dataBoa;
	@SerializedName("Habilita_Token")
	public String habilitaToken;
	@SerializedName("Semente_Cadastro")
	public String semente;
	@SerializedName("Titularidade")
	public String titularidade;
	

	public ArrayList<ItemLinkHelper> getMenus() {
		return Menus;
	}
	
	/**
	 * True only for exactly "S" in dataBoa, which comes from the Data_Boa key; "s" or null gives
	 * false.
	 */
	public boolean isCestaBoaDeSeguranca(){
		return "S".equals(dataBoa);
	}
	
	public boolean isCorrentista(){
		return "S".equals(correntista);
	}
	
	/**
	 * True only for exactly "T" in the value from the Titularidade key.
	 */
	public boolean isTitular(){
		return "T".equals(titularidade);
	}

	public void setMenus(ArrayList<ItemLinkHelper> menus) {
		this.Menus = menus;
	}
	
	public String toString() {
		String res = new String();
		// Concatenates items wrapped in braces with no separator; a null Menus list throws
		// NullPointerException.
		for (ItemLinkHelper item : Menus) {
			res += '{'+item.toString()+'}';
		}
		return res;
	}
}
