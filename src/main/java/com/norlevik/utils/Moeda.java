/*
 * Maps currency codes to display symbols; getMoeda(String) upper-cases its input and treats EUR as
 * the EU constant.
 */
package com.norlevik.utils;

public enum Moeda {

    BRL("R$"),
    USD("US$"),
    EU("\u20ac"),
    GBP("\u200e\u00a3");


    private final String mMoeda;

    Moeda( String moeda ){
    	mMoeda = moeda;
    }
    
    public String getMoeda(){
    	return mMoeda;
    }
    
    public static String getMoeda( String moeda ){
    	
    	try{
    		String finalMoeda = moeda == null ? null
    				: "EUR".equals( moeda.toUpperCase() ) ? EU.getMoeda()
    				: valueOf( moeda.toUpperCase() ).getMoeda();
    		return finalMoeda;
    		
    	} catch( IllegalArgumentException e){
    		// valueOf throws for unmatched names, so jpy comes back as JPY; null input returns
    		// null earlier and never reaches here.
    		return moeda.toUpperCase();
    	}
    }
    
}
