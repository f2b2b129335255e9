package com.norlevik.aquisicao.model;

import java.io.Serializable;

/**
 * Additional-data section of the proposal. The app fills nothing in it, so it is sent as an empty
 * object.
 */
public class DadosAdicionaisModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
