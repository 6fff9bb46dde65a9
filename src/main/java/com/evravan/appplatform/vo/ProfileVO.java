/*
 * Carries a user's locale, time zone id and number-format settings (separators, currency symbol,
 * grouping and fraction digits) as plain mutable properties with no checks between them.
 */
package com.evravan.appplatform.vo;

import java.util.Locale;

public class ProfileVO extends AppVO {
	private static final long serialVersionUID = 4016407626468565533L;
	private Locale userLocale;
	private String timeZoneId;
	/**
	 * The three separators start as null, so a value never set stays distinguishable from one that
	 * was.
	 */
	private String groupingSeparator = null;
	private String decimalSeparator = null;
	/**
	 * Starts as an empty string rather than null, unlike the separators.
	 */
	private String currencySymbol = "";
	private String monetaryDecimalSeparator = null;
	/**
	 * Grouping size and both fraction digit bounds start at 0, and no setter ties the minimum to
	 * the maximum.
	 */
	private int groupingSize;
	/**
	 * Grouping is on by default even though groupingSize starts at 0.
	 */
	private boolean groupingUsed = true;
	private int minFractionDigit;
	private int maxFractionDigit;
	/**
	 * Leaves userLocale and timeZoneId null until their setters are called.
	 */
	public ProfileVO(){
		
	}

	public ProfileVO(Locale userLocale) {
		this.userLocale = userLocale;
	}
	public Locale getUserLocale() {
		return userLocale;
	}
	public void setUserLocale(Locale userLocale) {
		this.userLocale = userLocale;
	}
	public String getTimeZoneId() {
		return timeZoneId;
	}
	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}
	public String getGroupingSeparator() {
		return groupingSeparator;
	}
	public void setGroupingSeparator(String groupingSeparator) {
		this.groupingSeparator = groupingSeparator;
	}
	public String getDecimalSeparator() {
		return decimalSeparator;
	}
	public void setDecimalSeparator(String decimalSeparator) {
		this.decimalSeparator = decimalSeparator;
	}
	public String getCurrencySymbol() {
		return currencySymbol;
	}
	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}
	public String getMonetaryDecimalSeparator() {
		return monetaryDecimalSeparator;
	}
	public void setMonetaryDecimalSeparator(String monetaryDecimalSeparator) {
		this.monetaryDecimalSeparator = monetaryDecimalSeparator;
	}
	public int getGroupingSize() {
		return groupingSize;
	}
	public void setGroupingSize(int groupingSize) {
		this.groupingSize = groupingSize;
	}
	public boolean isGroupingUsed() {
		return groupingUsed;
	}
	public void setGroupingUsed(boolean groupingUsed) {
		this.groupingUsed = groupingUsed;
	}
	public int getMinFractionDigit() {
		return minFractionDigit;
	}
	public void setMinFractionDigit(int minFractionDigit) {
		this.minFractionDigit = minFractionDigit;
	}
	public int getMaxFractionDigit() {
		return maxFractionDigit;
	}
	public void setMaxFractionDigit(int maxFractionDigit) {
		this.maxFractionDigit = maxFractionDigit;
	}

}
