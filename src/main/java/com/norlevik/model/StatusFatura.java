package com.norlevik.model;

/**
 * State of an invoice: open, closed, or closed and paid. FECHADA's name is compared with the
 * server's status text.
 */
public enum StatusFatura {
	ABERTA, FECHADA, PAGA
}
