package com.norlevik.utils;

/**
 * Adjusts a name for display: trimmed, each word with a capital first letter.
 */
public class AjustaNome {

	/** "  CARTAO HIPER  " gives "Cartao Hiper". */
	public static String setAjustarNome(String nome) {
		return nome == null ? null : StringUtils.toCamelCase(nome.trim());
	}
}
