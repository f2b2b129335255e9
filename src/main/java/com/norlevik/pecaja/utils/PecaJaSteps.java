package com.norlevik.pecaja.utils;

/**
 * Steps of the card showcase flow, dispatched by PecaJaActivity.nextStep. The ordinal travels in
 * the "Step" extra of the intent that opens PecaJaActivity.
 */
public enum PecaJaSteps {
	ESCOLHER_CARTAO,
	COMPARAR_CARTOES,
	RESUMO_CARTAO_SELECIONADO,
	HOME,
	IDENTIFICACAO,
	CINCO_CAMPOS,
	CINCO_CAMPOS_NAO_SOU_CLIENTE,
	DADOS_COMPLEMENTARES,
	AQUISICAO_JUMIO,
	AQUISICAO_DADOS_PESSOAIS,
	AQUISICAO_ENDERECOS,
	ERROR,
	NENHUM
}
