/*
 * Steps of the card-unlock flow. INIT is declared last, so its ordinal is 4.
 */
package com.norlevik.desbloqueiodecartao.enums;

public enum UnlockStep {
    SELECAO_CARTOES, CONFIRMACAO, CONFIRMACAO_LISTA, EFETIVACAO, INIT
}
