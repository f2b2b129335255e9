package com.norlevik.aquisicao.utils;

/**
 * Steps of the card application flow, dispatched by AquisicaoActivity.nextStep. The ordinal
 * travels in the "Step" extra of the intent that opens AquisicaoActivity.
 */
public enum AquisicaoSteps {
	INICIAR,
	CPF,
	ESCOLHER_CARTAO,
	SELECAO_DOCUMENTOS_JUMIO,
	DOCUMENTO_SELECIONADO_JUMIO,
	DADOS_PESSOAIS,
	ENDERECO,
	DATA_VENCIMENTO,
	CONFIGURACOES,
	ANALISE,
	FINALIZAR,
	ERROR_PAGE,
	PECAJA_IDENTIFICACAO,
	PECAJA_CINCO_CAMPOS,
	PECAJA_CINCO_CAMPOS_NAO_SOU_CLIENTE,
	PECAJA_DADOS_COMPLEMENTARES,
	PECA_JA_O_SEU,
	NENHUM
}
