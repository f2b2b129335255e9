package com.norlevik.helpers;

import java.util.List;

/**
 * The login reply's card data: the one-based index of the selected card, and the cards.
 */
public class DadosCartaoHelper {

	public String CartaoSelecionado;
	public List<OcorrenciaHelper> Occurs;
}
