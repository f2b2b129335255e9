/*
 * Groups a card list, a link list and a map of extra properties in one Serializable object. Both
 * lists and the map start empty, so the getters return non-null until a setter stores null. The
 * getters hand out the stored collections themselves, so a caller's edits change this object.
 */
package com.norlevik.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dados dos cartoes, links de navegacao e propriedades adicionais.
 */
public class DadosCartao implements Serializable
{
	private static final long serialVersionUID = 784203298483409706L;

	private List<CartaoFaturaDigital> cartoes = new ArrayList<>();
	private List<Link> links = new ArrayList<>();
	private Map<Object, Object> addicionalPropriedades = new HashMap<>();

	public List<CartaoFaturaDigital> getCartoes()
	{
		return cartoes;
	}

	public List<Link> getLinks()
	{
		return links;
	}

	public Map<Object, Object> getPropriedadesAdicionais()
	{
		return addicionalPropriedades;
	}

	public void setCartoes(List<CartaoFaturaDigital> cartoes)
	{
		this.cartoes = cartoes;
	}

	public void setLinks(List<Link> links)
	{
		this.links = links;
	}

	public void setPropriedadesAddicionais(Map<Object, Object> addicionalPropriedades)
	{
		this.addicionalPropriedades = addicionalPropriedades;
	}
}
