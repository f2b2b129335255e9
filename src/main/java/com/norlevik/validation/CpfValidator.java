/*
 * Checks a CPF given as a plain digit string. It rejects strings made of one repeated digit,
 * recomputes the two check digits with weighted sums mod 11, and compares them with the last two
 * characters.
 */
package com.norlevik.validation;

import android.text.TextUtils;

public class CpfValidator {
	public static boolean isValidCpf(String CPF) {
		if (!TextUtils.isEmpty(CPF)) {
			// Requires at least two digits and nothing else; the length is not fixed at 11, so the
			// weights come from each digit's position.
			if (!CPF.matches("\\d{2,}")) {
				return false;
			}
			// considera-se erro CPF's formados por uma sequencia de numeros repetidos
			for (int seq = 0; seq < 10; seq++) {
				String seqCPF = "";
				for (int pos = 0; pos < 11; pos++) {
					seqCPF += seq;
				}
				if (CPF.equals(seqCPF)) {
					return false;
				}
			} // encontra os digitos verificadores
			int d1 = 0, d2 = 0;
			for (int pos = 1; pos < CPF.length() - 1; pos++) {
				int mult = 11 - pos;
				int dig = Integer.valueOf(CPF.substring(pos - 1, pos));
				d1 = d1 + ( mult * dig);
				d2 = d2 + ( (mult + 1) * dig);
			}

			d1 = (d1% 11);
			// A remainder of 0 or 1 gives 0, otherwise 11 − remainder. For example, a sum of 295
			// gives 295 % 11 = 9, so d1 = 2. The result is always a single digit.
			if (d1 < 2) {
				d1 = 0;
			} else {
				d1 = 11 - d1;
			}
			d2 = d2 + 2 * d1;
			d2 = (d2 % 11);
			if (d2 < 2) {
				d2 = 0;
			} else {
				d2 = 11 - d2;
			} // Testa os digitos encontrados
			// Compares text: d1 = 2 and d2 = 5 give "25", so the string must end in exactly those
			// characters.
			String digVerificador = CPF.substring(CPF.length() - 2, CPF.length());
			String nDigVerResult = String.valueOf(d1) + String.valueOf(d2);
			return digVerificador.equals(nDigVerResult);
		}
		return false;
	}
}
