/*
 * A mutable row for the invoice detail list. Type tells which kind of row it is, and
 * ListBuilderAbs fills only the fields that kind uses, so the rest stay null or false. The
 * accessors are plain getters and setters with no checks.
 */
package com.norlevik.facelift.fatura;

public class ListItem {

	/**
	 * In ListBuilderAbs, DIVIDER, WHITE_SPACE, ACTION_FOOTER and EMPTY rows set only their type.
	 */
	public static enum Type {
		TITLE, 
		TITLE_WHITE_BACKGROUND, 
		SUBTITLE, 
		DIVIDER, 
		WHITE_SPACE, 
		ITEM_LIST, 
		ACTION_FOOTER, 
		EMPTY
	}

	/**
	 * Holds the entry date or a title's date range; subtotal rows use subdate instead.
	 */
	private String date;
	private boolean useDefaultAppColor;
	private boolean boldTitle;
	private boolean boldValue;
	private Integer icon;
	private String value;
	private String subtitle;
	private String subdate;
	private String subvalue;
	private Type type;
	/**
	 * Set only by subtotal and total rows; it is null on every other row.
	 */
	private Integer valueSizeText;
	/**
	 * CharSequence rather than String, so total and subtotal titles can carry styled text.
	 */
	private CharSequence title;
	
	public String getDate() {
		return this.date;
	}
	
	public Integer getIcon() {
		return this.icon;
	}
	
	public String getSubdate() {
		return this.subdate;
	}	
	
	public String getSubtitle() {
		return this.subtitle;
	}

	public String getSubvalue() {
		return this.subvalue;
	}


	public CharSequence getTitle() {
		return this.title;
	}

	public Type getType() {
		return this.type;
	}

	public String getValue() {
		return this.value;
	}

	public boolean isBoldTitle() {
		return this.boldTitle;
	}

	public boolean isBoldValue() {
		return this.boldValue;
	}

	public boolean isUseDefaultAppColor() {
		return this.useDefaultAppColor;
	}
	
	public void setBoldTitle(boolean boldTitle) {
		this.boldTitle = boldTitle;
	}

	public void setBoldValue(boolean boldValue) {
		this.boldValue = boldValue;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIcon(Integer icon) {
		this.icon = icon;
	}

	public void setSubdate(String subdate) {
		this.subdate = subdate;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setSubvalue(String subvalue) {
		this.subvalue = subvalue;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setUseDefaultAppColor(boolean useDefaultAppColor) {
		this.useDefaultAppColor = useDefaultAppColor;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getValueSizeText() {
		return valueSizeText;
	}

	public void setValueSizeText(Integer valueSizeText) {
		this.valueSizeText = valueSizeText;
	}

}
