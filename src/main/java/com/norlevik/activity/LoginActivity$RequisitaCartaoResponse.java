/*
 * Result flags and error text passed from the login task's background step to its UI step.
 */
package com.norlevik.activity;

class LoginActivity$RequisitaCartaoResponse {
	boolean autenticado;
	boolean loginToToken;
	boolean redirectToConfirmacaoCompra;
	boolean cartaoInvalido;
	boolean passwordError;
	String textoErro;
}
