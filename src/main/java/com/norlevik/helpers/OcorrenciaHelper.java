package com.norlevik.helpers;

/**
 * One card of the login reply's dadosCartao.Occurs: its final digits.
 */
public class OcorrenciaHelper {

	public String NroFinalCartao;
}
