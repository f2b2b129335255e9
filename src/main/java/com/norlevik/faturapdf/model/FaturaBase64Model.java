package com.norlevik.faturapdf.model;

/**
 * The closed invoice's PDF as sent by the history service, Base64-encoded.
 */
public class FaturaBase64Model {
	private String fatura_extrato;
	public String getFatura_extrato() {
		return fatura_extrato;
	}
}
