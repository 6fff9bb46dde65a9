package com.evravan.base.util;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date conversions between epoch milliseconds, java.util/java.sql dates and text. Month names are
 * English, parsing is strict and must consume the whole text. Nothing here throws a checked
 * exception: unparseable text gives an IllegalArgumentException.
 */
public final class DateUtilities {
	/** Pattern of dates such as 05-Jan-2024. */
	public static final String DD_MON_YYYY = "dd-MMM-yyyy";

	/** Patterns tried, in order, by convertStringDateToTimestamp. */
	private static final String[] TIMESTAMP_PATTERNS = { "dd-MMM-yyyy HH:mm:ss", "dd-MMM-yyyy HH:mm",
			DD_MON_YYYY, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

	private DateUtilities() {
	}

	/**
	 * Formats an instant as wall time in the given zone (JVM zone when null).
	 */
	public static String getTimeAsUserTimeZone(long millis, String timeZoneId, String pattern) {
		return format(new Date(millis), pattern, timeZoneId);
	}

	/**
	 * Parses wall time in the given zone (JVM zone when null) and returns epoch milliseconds.
	 *
	 * @throws IllegalArgumentException when the text is blank or does not match the pattern
	 */
	public static long getTimeAsUTC(String text, String timeZoneId, String pattern) {
		Date date = parse(text, pattern, timeZoneId);
		if (date == null) {
			throw new IllegalArgumentException("Blank date for pattern " + pattern);
		}
		return date.getTime();
	}

	/** @return the formatted date in the JVM zone, or null for a null date */
	public static String convertSqlDateToString(java.sql.Date date, String pattern) {
		return format(date, pattern, null);
	}

	/** @return the parsed date in the JVM zone, or null for blank text */
	public static java.sql.Date convertStringDateToSql(String text, String pattern) {
		Date date = parse(text, pattern, null);
		return date == null ? null : new java.sql.Date(date.getTime());
	}

	/**
	 * @return the timestamp in the JVM zone as the date pattern followed by HH:mm (the date-time
	 *         picker's form, read back by convertStringDateToTimestamp), or null for a null timestamp
	 */
	public static String convertTimestampToDateTimePicker(Timestamp timestamp, String pattern) {
		return format(timestamp, pattern + " HH:mm", null);
	}

	/**
	 * Parses a timestamp in the JVM zone, trying dd-MMM-yyyy with seconds, with minutes and without
	 * time, then the JDBC forms yyyy-MM-dd[ HH:mm:ss[.SSS]].
	 *
	 * @return the timestamp, or null for blank text
	 */
	public static Timestamp convertStringDateToTimestamp(String text) {
		if (isBlank(text)) {
			return null;
		}
		for (String pattern : TIMESTAMP_PATTERNS) {
			Date date = tryParse(text.trim(), pattern, null);
			if (date != null) {
				return new Timestamp(date.getTime());
			}
		}
		throw new IllegalArgumentException("Unparseable timestamp: " + text);
	}

	/** @return the formatted date in the JVM zone, or null for a null date */
	public static String convertUtilDateToString(Date date, String pattern) {
		return format(date, pattern, null);
	}

	/** @return the parsed date in the JVM zone, or null for blank text */
	public static Date convertStringDateToUtil(String text, String pattern) {
		return parse(text, pattern, null);
	}

	private static String format(Date date, String pattern, String timeZoneId) {
		return date == null ? null : formatter(pattern, timeZoneId).format(date);
	}

	/**
	 * @return null for blank text
	 * @throws IllegalArgumentException when the text does not match the pattern
	 */
	private static Date parse(String text, String pattern, String timeZoneId) {
		if (isBlank(text)) {
			return null;
		}
		Date date = tryParse(text.trim(), pattern, timeZoneId);
		if (date == null) {
			throw new IllegalArgumentException("Unparseable date '" + text + "' for pattern " + pattern);
		}
		return date;
	}

	/** @return the date, or null when the pattern does not match the whole text */
	private static Date tryParse(String text, String pattern, String timeZoneId) {
		ParsePosition position = new ParsePosition(0);
		Date date = formatter(pattern, timeZoneId).parse(text, position);
		return position.getIndex() == text.length() ? date : null;
	}

	/** SimpleDateFormat is not thread-safe, so a new one is made for each call. */
	private static SimpleDateFormat formatter(String pattern, String timeZoneId) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		format.setLenient(false);
		if (timeZoneId != null && !timeZoneId.isEmpty()) {
			format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		}
		return format;
	}

	private static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}
}
