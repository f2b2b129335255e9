/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.norlevik.facelift.fatura;

class FaceliftPagamentoFaturaActivity$1 {}
