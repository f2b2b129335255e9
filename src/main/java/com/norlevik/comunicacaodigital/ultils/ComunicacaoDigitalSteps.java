package com.norlevik.comunicacaodigital.ultils;

/**
 * Steps of the contract or cancel flow. INIT leaves the flow for the Aviso SMS screen.
 */
public enum ComunicacaoDigitalSteps {
	INIT, SELECAO_CARTOES, CONFIRMACAO, EFETIVACAO
}
