package com.norlevik.utils;

/**
 * The brands this code base is built for. The name and ordinal are part of stored preference
 * keys, so the order must not change.
 */
public enum TipoAplicativo {
	CREDICARD, HIPERCARD, NORLEVIK
}
