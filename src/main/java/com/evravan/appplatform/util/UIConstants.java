/*
 * Shared strings for building form markup: CSS class names, paragraph, div and span tags, endings
 * for self-closing elements, and small values such as the empty string and newline.
 */
package com.evravan.appplatform.util;

public final class UIConstants {
	public static final String CONTAINER_CLASS = "app-con-area-main";
	public static final String FIELD_CLASS = "app-con-area";
	public static final String EMPTY_STRING = "";
	public static final String OPEN_PARA_TAG = "<p>";
	public static final String CLOSE_PARA_TAG = "</p>";
	public static final String OPEN_DIV_TAG = "";
	public static final String CLOSE_DIV_TAG = "</div>";
	public static final String OPEN_SPAN_TAG = "<span>";
	public static final String CLOSE_SPAN_TAG = "</span>";
	public static final String ELE_CLOSE_TAG_WN = "/>\n";
	public static final String ELE_CLOSE_TAG = "/>";
	/**
	 * Used as the separator in UIUtils.generateTabIndex.
	 */
	public static final String ZERO_STRING = "0";
	public static final String NEW_LINE = "\n";
}
