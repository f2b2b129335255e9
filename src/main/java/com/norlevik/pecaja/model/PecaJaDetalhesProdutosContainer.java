/*
 * Envelope for a product detail response: Gson fills detalheProduto from detalhe_produto and
 * statusServico from status_servico. The status uses the inner DetalheProduto.StatusServico type,
 * and the container itself is not Serializable.
 */
package com.norlevik.pecaja.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PecaJaDetalhesProdutosContainer {

	public DetalheProduto getDetalheProduto() {
		return detalheProduto;
	}

	public DetalheProduto.StatusServico getStatusServico() {
		return statusServico;
	}

	public void setDetalheProduto(DetalheProduto detalheProduto) {
		this.detalheProduto = detalheProduto;
	}

	public void setStatusServico(DetalheProduto.StatusServico statusServico) {
		this.statusServico = statusServico;
	}

	//    {
	//        "detalhe_produto": {
	//        },
	//        "status_servico": {
	//        }
	//    }

	@Expose
	@SerializedName("detalhe_produto")
	private DetalheProduto				detalheProduto;

	/**
	 * The qualified name selects the inner type. A bare StatusServico here would mean a different,
	 * package-level type.
	 */
	@Expose
	@SerializedName("status_servico")
	private DetalheProduto.StatusServico	statusServico;
}
