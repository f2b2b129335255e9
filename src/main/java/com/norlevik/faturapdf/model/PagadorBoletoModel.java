/*
 * Holder for the bank slip's payer identification and address fields, all kept as strings. With no
 * setters, its values come from deserialization, such as the Gson parse of FaturaPDFModel through
 * BoletoModel.
 */
package com.norlevik.faturapdf.model;

import java.io.Serializable;

public class PagadorBoletoModel implements Serializable{

	private String cpf_pagador;
	private String nome_pagador;
	private String endereco_pagador;
	private String complemento_pagador;
	private String cidade_pagador;
	private String uf_pagador;
	private String cep_pagador;
	private String bairro_pagador;

	public String getBairro_pagador() {
		return bairro_pagador;
	}

	public String getCep_pagador() {
		return cep_pagador;
	}

	public String getCidade_pagador() {
		return cidade_pagador;
	}

	public String getComplemento_pagador() {
		return complemento_pagador;
	}

	public String getCpf_pagador() {
		return cpf_pagador;
	}

	public String getEndereco_pagador() {
		return endereco_pagador;
	}

	public String getNome_pagador() {
		return nome_pagador;
	}

	public String getUf_pagador() {
		return uf_pagador;
	}

}
