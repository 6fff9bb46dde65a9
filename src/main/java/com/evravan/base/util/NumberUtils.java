package com.evravan.base.util;

import com.evravan.appplatform.vo.ProfileVO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Formats and parses numbers and money with the user's settings from ProfileVO: locale, grouping
 * and decimal separators, grouping size and use, fraction digits, currency symbol and monetary
 * decimal separator. Unset profile values (or a null profile) fall back to the locale's. Parsing
 * must consume the whole text, else a NumberFormatException is thrown; blank text gives null.
 */
public final class NumberUtils {

	private NumberUtils() {
	}

	/** @return the amount with the profile's currency format, or null for null */
	public static String doubleCurrencyToString(ProfileVO profileVO, Double value) {
		return value == null ? null : currencyFormat(profileVO).format(value);
	}

	/**
	 * Reads an amount written with or without the currency symbol.
	 *
	 * @return the amount, or null for blank text
	 */
	public static Double stringToCurrency(ProfileVO profileVO, String text) {
		if (isBlank(text)) {
			return null;
		}
		String trimmed = text.trim();
		Number number = tryParse(currencyFormat(profileVO), trimmed);
		if (number == null) {
			DecimalFormatSymbols symbols = symbols(profileVO);
			String symbol = symbols.getCurrencySymbol();
			if (symbol != null && !symbol.isEmpty()) {
				trimmed = trimmed.replace(symbol, "").trim();
			}
			symbols.setDecimalSeparator(symbols.getMonetaryDecimalSeparator());
			number = parse(numberFormat(profileVO, symbols), trimmed);
		}
		return number.doubleValue();
	}

	/** @return the number with grouping and no fraction, or null for null */
	public static String longNumberToString(ProfileVO profileVO, Long value) {
		if (value == null) {
			return null;
		}
		DecimalFormat format = numberFormat(profileVO, symbols(profileVO));
		format.setMinimumFractionDigits(0);
		format.setMaximumFractionDigits(0);
		return format.format(value);
	}

	/** @return the number with the profile's separators and fraction digits, or null for null */
	public static String doubleNumberToString(ProfileVO profileVO, Double value) {
		return value == null ? null : numberFormat(profileVO, symbols(profileVO)).format(value);
	}

	/** @return a Long or Double, or null for blank text */
	public static Number stringToDecimalNumber(ProfileVO profileVO, String text) {
		return isBlank(text) ? null : parse(numberFormat(profileVO, symbols(profileVO)), text.trim());
	}

	/**
	 * Same parsing as stringToDecimalNumber; a fraction is kept in the result, callers truncate.
	 *
	 * @return a Long or Double, or null for blank text
	 */
	public static Number stringToNumber(ProfileVO profileVO, String text) {
		return stringToDecimalNumber(profileVO, text);
	}

	private static Locale locale(ProfileVO profileVO) {
		return profileVO != null && profileVO.getUserLocale() != null ? profileVO.getUserLocale() : Locale.getDefault();
	}

	private static DecimalFormatSymbols symbols(ProfileVO profileVO) {
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale(profileVO));
		if (profileVO != null) {
			if (!isEmpty(profileVO.getGroupingSeparator())) {
				symbols.setGroupingSeparator(profileVO.getGroupingSeparator().charAt(0));
			}
			if (!isEmpty(profileVO.getDecimalSeparator())) {
				symbols.setDecimalSeparator(profileVO.getDecimalSeparator().charAt(0));
			}
			if (!isEmpty(profileVO.getMonetaryDecimalSeparator())) {
				symbols.setMonetaryDecimalSeparator(profileVO.getMonetaryDecimalSeparator().charAt(0));
			}
			if (profileVO.getCurrencySymbol() != null) {
				symbols.setCurrencySymbol(profileVO.getCurrencySymbol());
			}
		}
		return symbols;
	}

	/**
	 * Plain number format; fraction digits come from the profile when maxFractionDigit is set
	 * (greater than 0), else up to 3 digits are shown.
	 */
	private static DecimalFormat numberFormat(ProfileVO profileVO, DecimalFormatSymbols symbols) {
		DecimalFormat format = new DecimalFormat("#,##0.###", symbols);
		applyGrouping(profileVO, format);
		if (profileVO != null && profileVO.getMaxFractionDigit() > 0) {
			format.setMaximumFractionDigits(profileVO.getMaxFractionDigit());
			format.setMinimumFractionDigits(Math.min(profileVO.getMinFractionDigit(), profileVO.getMaxFractionDigit()));
		}
		return format;
	}

	/** The locale's currency pattern (symbol placement, fraction digits) with the profile's symbols. */
	private static DecimalFormat currencyFormat(ProfileVO profileVO) {
		NumberFormat localeFormat = NumberFormat.getCurrencyInstance(locale(profileVO));
		DecimalFormat format = localeFormat instanceof DecimalFormat ? (DecimalFormat) localeFormat
				: new DecimalFormat("\u00A4#,##0.00");
		format.setDecimalFormatSymbols(symbols(profileVO));
		applyGrouping(profileVO, format);
		return format;
	}

	private static void applyGrouping(ProfileVO profileVO, DecimalFormat format) {
		if (profileVO != null) {
			format.setGroupingUsed(profileVO.isGroupingUsed());
			if (profileVO.getGroupingSize() > 0) {
				format.setGroupingSize(profileVO.getGroupingSize());
			}
		}
	}

	private static Number parse(DecimalFormat format, String text) {
		Number number = tryParse(format, text);
		if (number == null) {
			throw new NumberFormatException("Unparseable number: " + text);
		}
		return number;
	}

	/** @return the number, or null when the format does not match the whole text */
	private static Number tryParse(DecimalFormat format, String text) {
		ParsePosition position = new ParsePosition(0);
		Number number = format.parse(text, position);
		return position.getIndex() == text.length() ? number : null;
	}

	private static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	private static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
