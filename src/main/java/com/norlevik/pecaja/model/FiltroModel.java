/*
 * Holds a filter choice: a set of category names kept as map keys, an optional PecaJaValorRenda
 * selection and an int id. Categories are added, tested and removed by name, and
 * hasSelectedOptions reports whether anything is chosen.
 */
package com.norlevik.pecaja.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FiltroModel implements Serializable {

	public void addCategory(String category) {
		// The value is always true and only key presence matters, so adding a name twice leaves
		// one entry.
		this.categories.put(category, true);
	}

	public Map<String, Boolean> getCategories() {
		// Returns the live map, so changes made through it affect hasCategory and
		// hasSelectedOptions.
		return categories;
	}

	public int getIdBalance() {
		return idBalance;
	}

	public PecaJaValorRenda getPecaJaValorRenda() {
		return pecaJaValorRenda;
	}

	public boolean hasCategory(String category) {
		return this.categories.containsKey(category);
	}

	public boolean hasSelectedOptions() {
		// Ignores idBalance. With no categories and a null selection it returns false even if
		// idBalance was set, e.g. after setIdBalance(3) alone.
		return !this.categories.isEmpty() || this.pecaJaValorRenda != null;
	}

	public void removeCategory(String category) {
		this.categories.remove(category);
	}

	public void setBalance(PecaJaValorRenda valorRenda) {
		this.pecaJaValorRenda = valorRenda;
	}

	public void setIdBalance(int idBalance) {
		this.idBalance = idBalance;
	}

	@Override
	public String toString() {
		return "FiltroModel [categories=" + categories + ", pecaJaValorRenda=" + pecaJaValorRenda + "]";
	}

	private Map<String, Boolean>	categories	= new HashMap<String, Boolean>();
	private int						idBalance;
	private PecaJaValorRenda		pecaJaValorRenda;

	private static final long		serialVersionUID	= 1L;
}
