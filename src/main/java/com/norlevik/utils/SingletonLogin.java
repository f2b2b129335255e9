/*
 * Keeps the logged-in session in one lazily created shared instance: the cards, the selected card,
 * its final digits, the login menu, the last token and some flags. setInstanceNull() drops this
 * instance and the SingletonMenu instance, so the next getInstance() starts empty.
 * setCartaoAtual() reorders the list only if setCartoes() ran first.
 */
package com.norlevik.utils;

import com.norlevik.activity.LoginActivity;
import com.norlevik.helpers.ItemLinkHelper;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.model.CardModel;

import java.util.ArrayList;

public class SingletonLogin {

	private static SingletonLogin instancia = null;

	private ArrayList<CardModel> cartoes;

	private CardModel cartaoAtual;

	private MenuLinkHelper mlh;

	private boolean cartaoAdicional = false;

	private boolean usuarioComFaturas;

	private String finalCartaoAtual;

	private String lastToken = "";

	private boolean exibirImagem = true;

	private SingletonLogin() {
	}

	// moves the selected card to the top of the list
	private void changeListOrderAfterSelection() {
		// indexOf matches by equals; -1 (card not in the list) or 0 (already first) leaves the
		// order alone. For [A, B, C] with C selected, index 2 gives [C, A, B].
		if (this.cartoes != null) {

			int index = cartoes.indexOf(this.cartaoAtual);

			if (index > 0 && this.cartoes.size() > index) {
				CardModel cartao = this.cartoes.remove(index);
				this.cartoes.add(0, cartao);
			}
		}
	}

	public static synchronized SingletonLogin getInstance() {
		if (instancia == null) {
			instancia = new SingletonLogin();
		}
		return instancia;
	}

	public static void setInstanceNull() {
		instancia = null;
		SingletonMenu.getInstance().setInstanceNull();
	}

	public CardModel getCartaoAtual() {
		return cartaoAtual;
	}

	public ArrayList<CardModel> getCartoes() {
		return cartoes;
	}

	public String getFinalCartaoAtual() {
		return finalCartaoAtual;
	}

	/** The session's ID, that of the login menu's MENUUSABILIDADE item. */
	public String getIds() {
		return getItemUsabilidade().getIds();
	}

	/** The session's OP, that of the login menu's MENUUSABILIDADE item. */
	public String getOp() {
		return getItemUsabilidade().getOp();
	}

	/**
	 * Returns the first menu item whose mod is MENUUSABILIDADE, or null when none matches.
	 * setMenu() must have run first, because mlh is read without a null check.
	 */
	private ItemLinkHelper getItemUsabilidade() {
		for (ItemLinkHelper item : mlh.getMenus()) {
			if ("MENUUSABILIDADE".equals(item.getMod())) {
				return item;
			}
		}
		return null;
	}

	public String getLastToken() {
		return lastToken;
	}

	public MenuLinkHelper getMenu() {
		return mlh;
	}

	public String getSecurePreferencesCPFKey() {
		// Empty string until a menu is set; after that, the menu's cpf field.
		return this.getMenu() != null ? this.getMenu().cpf : "";
	}

	public String getSecurePreferencesCardKey() {
		return this.getSecurePreferencesCPFKey() + LoginActivity.getFinalCartaoLogado();
	}

	public boolean isCartaoAdicional() {
		return cartaoAdicional;
	}

	public boolean isExibirImagem() {
		return exibirImagem;
	}

	public boolean isUsuarioComFaturas() {
		return usuarioComFaturas;
	}

	public void setCartaoAdicional(boolean cartaoAdicional) {
		this.cartaoAdicional = cartaoAdicional;
	}

	public void setCartaoAtual(CardModel cartaoAtual) {
		this.cartaoAtual = cartaoAtual;
		this.changeListOrderAfterSelection();
	}

	public void setCartoes(ArrayList<CardModel> cartoes) {
		this.cartoes = cartoes;
	}

	public void setFinalCartaoAtual(String finalCartaoRecebidoDoAtual) {
		// Keeps the trimmed text after the first "final": "Visa final 1234" gives "1234". Input
		// with no text after "final" throws ArrayIndexOutOfBoundsException.
		this.finalCartaoAtual = finalCartaoRecebidoDoAtual.split("final")[1].trim();
	}

	public void setLastToken(String lastToken) {
		this.lastToken = lastToken;
	}

	public void setMenu(MenuLinkHelper menu) {
		this.mlh = menu;

	}

	public void setUsuarioComFaturas(boolean usuarioComFaturas) {
		this.usuarioComFaturas = usuarioComFaturas;
	}

}
