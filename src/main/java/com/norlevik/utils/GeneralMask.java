/*
 * Fixes one of the two masks at construction. The BaseMask constructor registers the watcher, and
 * each edit then calls getMask and removeMask.
 */
package com.norlevik.utils;

import android.widget.EditText;

/**
 * A fixed mask: CPF (000.000.000-00) or date (dd/MM/yyyy). Only digits are kept in the unmasked
 * value.
 */
public class GeneralMask extends BaseMask {

	private static final String MASK_CPF = "###.###.###-##";
	private static final String MASK_DATE = "##/##/####";

	private final String mask;

	private GeneralMask(EditText editText, String mask) {
		super(editText);
		this.mask = mask;
	}

	public static GeneralMask addCpfMask(EditText editText) {
		return new GeneralMask(editText, MASK_CPF);
	}

	public static GeneralMask addDateMask(EditText editText) {
		return new GeneralMask(editText, MASK_DATE);
	}

	@Override
	public String getMask(String masked) {
		return mask;
	}

	@Override
	public String removeMask(String masked) {
		// Strips everything but 0-9, so "123.45" gives "12345", which BaseMask.apply with the CPF
		// mask turns back into "123.45".
		return masked.replaceAll("[^0-9]", "");
	}
}
