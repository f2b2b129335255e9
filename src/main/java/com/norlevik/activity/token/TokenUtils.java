package com.norlevik.activity.token;

import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.Utils;

public class TokenUtils {
	/**
	 * Same parsing as TokenFlow but without logging. An empty or non-numeric status gives -1,
	 * which falls into default below.
	 */
	private static int getTokenActivityIndex(MenuLinkHelper mlh) {
		String status	= mlh.statusDispositivo;
		if (Utils.isNotEmpty(status)) {
			try {
				return Integer.parseInt(status);
			} catch ( NumberFormatException e ) {}
		}
		
		return -1;
	}
	
	/**
	 * Returns true for every status except 1, including unknown ones. Returns false when
	 * habilitaToken contains "N" in the norlevik app.
	 */
	public static boolean showUseTokenDialog(MenuLinkHelper mlh) {
		//Somente se o token nao estiver marcado como nao habilitado (habilitaToken = N)
		if(mlh.habilitaToken == null || !mlh.habilitaToken.contains("N") || !ApplicationGeral.getInstance().isNorlevik()) {
		
		//Verificar o status do Token   	
			switch (getTokenActivityIndex(mlh)) {
			
				case 1:
					//Utilizado - proprio cliente e celular
				break;	        	
			
				case 2:
					return true;
					
				case 3:
					return true;
					
				case 4:
					return true;
					
				case 5:
					return true;
					
				case 6:
					return true;
					
				case 7:
					return true;

				case 8:
					return true;

				case 9:
					return true;
	        	
				default:
					return true;			
			}
		}
		
		return false;
	}

}
