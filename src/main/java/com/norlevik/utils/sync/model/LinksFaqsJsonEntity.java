/*
 * Holds one entry of FaqsJsonEntity.links, mapping the JSON key _ref to referencia and texto to
 * texoLink. It also inherits the JsonDefault header fields.
 */
package com.norlevik.utils.sync.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LinksFaqsJsonEntity extends JsonDefault implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The leading underscore is part of the key, so "_ref" must match the JSON exactly.
	 */
	@Expose
	@SerializedName("_ref")
	private String referencia;
	
	@Expose
	@SerializedName("texto")
	private String texoLink;

	public String getReferencia() {
		return referencia;
	}

	public String getTexoLink() {
		return texoLink;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public void setTexoLink(String texoLink) {
		this.texoLink = texoLink;
	}
}
