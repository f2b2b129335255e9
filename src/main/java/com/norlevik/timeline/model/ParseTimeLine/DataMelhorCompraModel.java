/*
 * Wraps one best-purchase date string, set through the constructor and read back through its
 * single getter.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import java.io.Serializable;

public class DataMelhorCompraModel implements Serializable{

	public DataMelhorCompraModel(String data_melhor_compra) {
		super();
		this.data_melhor_compra = data_melhor_compra;
	}
	private String data_melhor_compra;
	public String getData_melhor_compra() {
		return data_melhor_compra;
	}
}
