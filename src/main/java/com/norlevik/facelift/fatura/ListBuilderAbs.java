/*
 * Base for builders that turn invoice data into a flat List<ListItem> in display order. A subclass
 * assigns mItems and mContext and implements build. The add methods append rows in call order, and
 * the composite ones (titles, totals, separators, footer) surround rows with WHITE_SPACE and
 * DIVIDER spacer items. Amounts are formatted as follows: reais become the main value, dollars the
 * subvalue, and any other local currency the subtitle. Every add method returns true.
 */
package com.norlevik.facelift.fatura;

import android.content.Context;

import com.norlevik.activity.R;
import com.norlevik.facelift.fatura.ListItem.Type;
import com.norlevik.utils.Moeda;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;

import java.util.List;

public abstract class ListBuilderAbs {

	/**
	 * Never assigned here; it must be non-null before any add call, and every row is appended to
	 * it.
	 */
	protected List<ListItem> mItems;
	protected Context mContext;
	
	public abstract List<ListItem> build();
	
	
	/**
	 * A null amount stays null, so the row simply gets no text for that slot.
	 */
	private String formatDolar(Double valor) {
		return (valor != null) ? MoneyUtils.formatCurrencySignFirst(Moeda.USD.getMoeda(),
				valor) : null;
	}
	
	/**
	 * A label is produced only for a non-empty currency code other than USD with a value present;
	 * then moeda must be non-null, and it is trimmed and camel-cased, followed by a space and the
	 * amount with its sign first.
	 */
	private static String formatForeign(String moedaCodigo, String moeda, Double valor) {
		String moedaFormatada = !Moeda.USD.name().equals(moedaCodigo)
				&& !StringUtils.isEmpty(moedaCodigo)
				&& valor != null ? StringUtils.toCamelCase(moeda.trim())
				+ " "
				+ MoneyUtils.formatCurrencySignFirst(
						Moeda.getMoeda(moedaCodigo), valor) : null;

		return moedaFormatada;
	}
	
	private String formatReais(Double valor) {
		return (valor != null) ? MoneyUtils.formatReaisSignFirst(valor): null;
	}
	
	/**
	 * The footer row is always preceded by a white space and a divider.
	 */
	public boolean addActionFooter() {
		ListItem item = new ListItem();
		item.setType(Type.ACTION_FOOTER);
		addWhiteSpace();
		addDivider();
		mItems.add(item);
		return true;
	}

	/**
	 * The title and value are both bold, and the value comes from a localized template that takes
	 * the card's final digits.
	 */
	protected boolean addCardLancamento(String cardName, String finalCartao) {
		ListItem item = new ListItem();
		item.setType(Type.ITEM_LIST);
		item.setIcon(R.string.icon_ico_outline_cartao);
		item.setTitle(Utils.toCapitalizeFirstLetter(cardName));
		item.setValue(mContext.getString(R.string.detalhe_fatura_final_cartao, finalCartao));
		item.setBoldTitle(true);
		item.setBoldValue(true);
		mItems.add(item);
		return true;
	}

	public boolean addDivider() {
		ListItem item = new ListItem();
		item.setType(Type.DIVIDER);
		mItems.add(item);
		return true;
	}

	protected boolean addEmpty() {
		ListItem item = new ListItem();
		item.setType(Type.EMPTY);
		mItems.add(item);
		return true;
	}

	public boolean addLancamento(String concept, String valor) {
		ListItem item = new ListItem();
		item.setType(Type.ITEM_LIST);
		item.setTitle(concept);
		item.setValue(valor);
		mItems.add(item);
		return true;
	}
	
	public boolean addLancamento(String date, String concept, Double valorReais) {
		return addLancamento(date, concept, valorReais, null);
	}

	public boolean addLancamento(String date, String concept,
			Double valorReais, Double valorDolar) {
		return addLancamento(date, concept, valorReais, valorDolar, null, null, null);
	}

	/**
	 * Three cases: with no amount the value is a dash; with only dollars, the dollar amount
	 * becomes the main value; otherwise reais is the value, dollars the subvalue and the foreign
	 * currency the subtitle. So a foreign currency appears only when reais is present.
	 */
	public boolean addLancamento(String date, String concept, Double valorReais, Double valorDolar, 
			String moedaLocalCodigo, String moedaLocalNome, Double moedaLocalValor) {

		ListItem item = new ListItem();
		item.setType(Type.ITEM_LIST);
		
		if (date != null) {
			item.setDate(date);
		}
		
		item.setTitle(concept);

		if (valorReais == null && valorDolar == null) {
			item.setValue("–");

		} else if (valorReais == null) {
			item.setValue(formatDolar(valorDolar));

		} else {
			item.setSubtitle(formatForeign(moedaLocalCodigo, moedaLocalNome, 
					moedaLocalValor));
			item.setValue(formatReais(valorReais));
			item.setSubvalue(formatDolar(valorDolar));
		}

		mItems.add(item);
		return true;
	}

	/**
	 * Produces white space, a divider and white space, so sections always get the same symmetric
	 * gap.
	 */
	public boolean addSectionSeparator() {
		addWhiteSpace();
		addDivider();
		addWhiteSpace();
		return true;
	}

	protected boolean addSubTitle(String title) {
		ListItem item = new ListItem();
		item.setType(Type.SUBTITLE);
		item.setTitle(title);
		mItems.add(item);
		return true;
	}

	/**
	 * Uses the same value rules as addLancamento but without a foreign currency; the date goes
	 * into subdate, not date.
	 */
	protected boolean addSubTotal(CharSequence concept, String date,
			Double valorReais, Double valorDolar, Integer valueSizeText,
			boolean useDefaultAppColor, boolean boldTitle, boolean boldValue) {

		ListItem item = new ListItem();
		item.setType(Type.ITEM_LIST);
		item.setTitle(concept);
		item.setSubdate(date);

		if (valorReais == null && valorDolar == null) {
			item.setValue("–");

		} else if (valorReais == null) {
			item.setValue(formatDolar(valorDolar));

		} else {
			item.setValue(formatReais(valorReais));
			item.setSubvalue(formatDolar(valorDolar));
		}

		item.setBoldTitle(boldTitle);
		item.setBoldValue(boldValue);
		item.setValueSizeText(valueSizeText);
		item.setUseDefaultAppColor(useDefaultAppColor);
		mItems.add(item);
		return true;
	}

	protected boolean addSubTotal(CharSequence concept, String date,
			Double valorReais, Integer valueSizeText, boolean useDefaultAppColor) {
		// This short form always makes the title and value bold and drops the dollar amount.
		return addSubTotal(concept, date, valorReais, null, valueSizeText, useDefaultAppColor, true, true);
	}

	protected boolean addSubTotal(String concept, String date,
			Double valorReais) {
		// Passes no text size and useDefaultAppColor false, and stays bold through the overload
		// above.
		return addSubTotal(concept, date, valorReais, null, false);
	}

	protected boolean addSubTotal(String concept, String date,
			Double valorReais, Double valorDolar) {
		return addSubTotal(concept, date, valorReais, valorDolar, null, false, true, true);
	}

	protected boolean addTitle(int icon, String title) {
		return addTitle(Integer.valueOf(icon), title, null);
	}

	/**
	 * A date range is shown only when both dates are present; otherwise the title row carries no
	 * date.
	 */
	protected boolean addTitle(int icon, String title, String firstDate,
			String lastDate) {
		String rangeDate = (firstDate != null && lastDate != null) ? mContext.getString(
				R.string.detalhe_fatura_date_range, firstDate, lastDate) : null;

		return addTitle(Integer.valueOf(icon), title, rangeDate);
	}

	/**
	 * The first title gives TITLE, DIVIDER, WHITE_SPACE; a later one adds WHITE_SPACE and DIVIDER
	 * before it, but skips the white space right after a TITLE_WHITE_BACKGROUND row, which then
	 * sits directly on the divider.
	 */
	protected boolean addTitle(Integer icon, String title, String rangeDate) {

		if (mItems.size() > 0) {
			if (mItems.get(mItems.size() - 1).getType() != Type.TITLE_WHITE_BACKGROUND) {
				addWhiteSpace();
			}
			addDivider();
		}

		ListItem item = new ListItem();
		item.setType(Type.TITLE);
		item.setIcon(icon);
		item.setTitle(title);
		item.setDate(rangeDate);
		mItems.add(item);

		addDivider();
		addWhiteSpace();
		return true;
	}

	protected boolean addTitle(String title) {
		return addTitle(null, title, null);
	}
	
	/**
	 * Adds no spacing of its own, unlike addTitle.
	 */
	protected boolean addTitleWhiteBackground(String title, String rangeDate) {
		ListItem item = new ListItem();
		item.setType(Type.TITLE_WHITE_BACKGROUND);
		item.setTitle(title);
		item.setDate(rangeDate);
		mItems.add(item);
		return true;
	}	

	protected boolean addTotal(CharSequence concept, Double valorReais,
			Integer valueSizeText, boolean useDefaultAppColor) {
		return addTotal(concept, valorReais, valueSizeText, useDefaultAppColor, true, true);
	}

	/**
	 * The total row is wrapped as divider, white space, row, white space, and it has no date or
	 * dollar amount.
	 */
	protected boolean addTotal(CharSequence concept, Double valorReais,
			Integer valueSizeText, boolean useDefaultAppColor, boolean boldTitle, boolean boldValue) {
		addDivider();
		addWhiteSpace();
		addSubTotal(concept, null, valorReais, null, valueSizeText,
				useDefaultAppColor, boldTitle, boldValue);
		addWhiteSpace();
		return true;
	}

	public boolean addWhiteSpace() {
		ListItem item = new ListItem();
		item.setType(Type.WHITE_SPACE);
		mItems.add(item);
		return true;
	}

}
