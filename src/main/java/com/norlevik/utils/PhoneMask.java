/*
 * Formats phone numbers behind a two-digit area code, choosing an eight- or nine-digit local mask
 * by digit count. Editable fields get a BaseMask instance, while TextViews are formatted once.
 */
package com.norlevik.utils;

import android.widget.EditText;
import android.widget.TextView;

public class PhoneMask extends BaseMask {

	public PhoneMask(EditText editText) {
		super(editText);
	}

	private static final String MASK_SIMPLE   = "(##) ####-####";
	private static final String MASK_EXTENDED = "(##) #####-####";
	
	/**
	 * More than 10 characters after unmasking selects the extended mask. For example, 11912345678
	 * has 11 and gets (##) #####-####, while ten digits get the simple mask.
	 */
	private static String choosingMask(String phone) {
		return (unmask(phone).length() > 10) ? MASK_EXTENDED : MASK_SIMPLE;
	}
	
	@Override
	public String getMask(String masked) {
		return choosingMask(masked);
	}

	@Override
	public String removeMask(String masked) {
		return unmask(masked);
	}
	
	/**
	 * The new instance is not stored, so attaching it to the field depends on the BaseMask
	 * constructor.
	 */
	public static void insert(EditText editText) {
		new PhoneMask(editText);
	}
	
	public static void insert(EditText editText, boolean changeMask) {
		new PhoneMask(editText);
	}
	
	public static void insert(TextView textView) {
		String phone     = unmask(textView.getText().toString());
		String phoneMask = choosingMask(phone);
		
		textView.setText(apply(phoneMask, phone));
	}

	/**
	 * Only dots, hyphens, slashes, parentheses and whitespace are removed; letters and other
	 * symbols stay and count toward the length check.
	 */
	public static String unmask(String masked) {
		return masked.replaceAll("[.]", "")
                     .replaceAll("[-]", "")
                     .replaceAll("[/]", "")
                     .replaceAll("[(]", "")
                     .replaceAll("[)]", "")
                     .replaceAll("\\s", "");
	}
}
