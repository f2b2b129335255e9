/*
 * Maps the integer codes 0 to 3 to four ways of receiving a digital invoice, and finds the
 * constant for a code by scanning every value in declaration order.
 */
package com.norlevik.faturadigital.utils;

public enum FormaRecebimentoFaturaDigitalEnum {

	EMAIl(0),
	SMS(1),
	EMAIL_E_SMS(2),
	ENDERECO(3);
	
	private int codigo;
	
	private FormaRecebimentoFaturaDigitalEnum(int codigo){
		this.codigo = codigo;
	}
	
	public static FormaRecebimentoFaturaDigitalEnum getFormaRecebimentoFaturaDigitalEnum(int codigo){
		
		for(FormaRecebimentoFaturaDigitalEnum forma : FormaRecebimentoFaturaDigitalEnum.values()){
			if(forma.getCodigo() == codigo){
				return forma;
			}
		}

		// An unmatched code, such as 4 or -1, falls through to null, so callers must check the
		// result before using it.
		return null;
	}

	public int getCodigo() {
		return codigo;
	}

}
