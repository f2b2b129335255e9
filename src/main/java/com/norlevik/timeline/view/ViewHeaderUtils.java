/*
 * Builds styled currency text for the limit header. Everything after the BRL symbol is made bold,
 * and that same range is passed with two pixel sizes, read from dimension resources, to
 * Utils.spanAbsoluteSizeText.
 */
package com.norlevik.timeline.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.norlevik.activity.R;
import com.norlevik.utils.Moeda;
import com.norlevik.utils.Utils;

public class ViewHeaderUtils {
	
	/**
	 * Expects the formatted string to contain the symbol from Moeda.BRL. The range runs from just
	 * after its first occurrence to the end of the string.
	 */
	private static Spanned createSpannableForCurrency(String currency, int firstSpanSize, int secondSpanSize) {
    	int start = currency.indexOf(Moeda.BRL.getMoeda())+Moeda.BRL.getMoeda().length();
    	int end = currency.length(); 
		StyleSpan bold = new StyleSpan(Typeface.BOLD);
    	SpannableString spannableString = new SpannableString(currency);
    	spannableString.setSpan(bold, start, end, 0);
    	return Utils.spanAbsoluteSizeText(spannableString, start, end, firstSpanSize, secondSpanSize);  
    }
    
	/**
	 * Uses the header_limite_titleSize pair of dimensions; getDimensionPixelOffset truncates each
	 * one to whole pixels.
	 */
	public static Spanned createSpannableForCurrency12dp(Context context, String currency) {
    	return createSpannableForCurrency(currency,
    			context.getResources().getDimensionPixelOffset(R.dimen.header_limite_titleSize),
    			context.getResources().getDimensionPixelOffset(R.dimen.header_limite_titleSizeSpan));
	}
    
    /**
     * Same as the variant above, but with the header_limite_subTitleSize pair, used for the
     * available amount.
     */
    public static Spanned createSpannableForCurrency14dp(Context context, String currency) {
    	return createSpannableForCurrency(currency,
    			context.getResources().getDimensionPixelOffset(R.dimen.header_limite_subTitleSize),
    			context.getResources().getDimensionPixelOffset(R.dimen.header_limite_subTitleSizeSpan));
    }
    
}
