/*
 * Holds, as parsed by Gson, the total of charges and services: an unsigned amount with its sign
 * kept in a separate string field, and the detail entries behind that total.
 * getTotalEncargosServicosWithSign passes the sign and amount to Utils.getDoubleWithSign to
 * produce the signed value.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import com.google.gson.annotations.SerializedName;
import com.norlevik.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TotalEncargosServicos implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("total_encargos_servicos")
	private Double totalEncargosServicos;
	@SerializedName("sinal_total_encargos_servicos")
	private String sinalTotalEncargosServicos;
	@SerializedName("total_encargos_servicos_detalhes")
	private List<TotalEncargosServicosDetalhe> totalEncargosServicosDetalhes = new ArrayList<TotalEncargosServicosDetalhe>();

	public String getSinalTotalEncargosServicos() {
		return sinalTotalEncargosServicos;
	}

	public Double getTotalEncargosServicos() {
		return totalEncargosServicos;
	}

	public List<TotalEncargosServicosDetalhe> getTotalEncargosServicosDetalhes() {
		return totalEncargosServicosDetalhes;
	}

	/**
	 * Reads through the getters, so a null sign or amount is passed on to Utils.getDoubleWithSign
	 * unchanged.
	 */
	public Double getTotalEncargosServicosWithSign() {
		return Utils.getDoubleWithSign(getSinalTotalEncargosServicos(), getTotalEncargosServicos());
	}

	public void setSinalTotalEncargosServicos(String sinalTotalEncargosServicos) {
		this.sinalTotalEncargosServicos = sinalTotalEncargosServicos;
	}

	public void setTotalEncargosServicos(Double totalEncargosServicos) {
		this.totalEncargosServicos = totalEncargosServicos;
	}

	public void setTotalEncargosServicosDetalhes(List<TotalEncargosServicosDetalhe> totalEncargosServicosDetalhes) {
		this.totalEncargosServicosDetalhes = totalEncargosServicosDetalhes;
	}

}
