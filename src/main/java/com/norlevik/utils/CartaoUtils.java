package com.norlevik.utils;

/**
 * Display helpers for card data.
 */
public class CartaoUtils {

	/** "CARTAO NORLEVIK VISA" gives "Cartao Norlevik Visa". */
	public static String adjustProductName(String nome) {
		return AjustaNome.setAjustarNome(nome);
	}

	/** "1234567812345678" gives "1234 5678 1234 5678". */
	public static String formatCardNumber(String numero) {
		if (numero == null) {
			return null;
		}
		String digitos = numero.replaceAll("\\s", "");
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < digitos.length(); i += 4) {
			if (i > 0) {
				result.append(' ');
			}
			result.append(digitos, i, Math.min(i + 4, digitos.length()));
		}
		return result.toString();
	}
}
