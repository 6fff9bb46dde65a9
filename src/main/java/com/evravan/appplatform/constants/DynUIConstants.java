/*
 * Holds only public static final String constants in a final class, in three groups split by blank
 * lines; nothing here computes a value. In the first group each value is a camelCase form of its
 * constant name, while in the other two each value repeats its constant name exactly.
 */
package com.evravan.appplatform.constants;

public final class DynUIConstants {

	/**
	 * The values here differ in case from their constant names, for example PAGE_NAME holds
	 * pageName, so code matching these Strings must use the values as written.
	 */
	public static final String PAGE_NAME = "pageName";
	public static final String DYNA_OBJECT = "dynaObject";
	public static final String FORWARD_NAME = "forwardName";
	public static final String CLASS_LOADER = "classLoader";
	
	/**
	 * Each value equals its constant name.
	 */
	public static final String FIELD_RENDER = "FIELD_RENDER";
	public static final String ON_CHANGE = "ON_CHANGE";
	public static final String FIELD = "FIELD";

	/**
	 * Each value equals its constant name character for character, ORGAINISATION included, so a
	 * match on these Strings needs that exact spelling.
	 */
	public static final String APPLICATION = "APPLICATION";
	public static final String RESPONSIBILITY = "RESPONSIBILITY";
	public static final String USER = "USER";
	public static final String ORGAINISATION = "ORGAINISATION";
	public static final String FUNCTION = "FUNCTION";
	public static final String SESSION = "SESSION";
	public static final String TRANSACTION = "TRANSACTION";
	public static final String QUERY = "QUERY";
	public static final String CHANGE_VALUE = "CHANGE_VALUE";
	public static final String CHANGE_PROPERTY_VALUE = "CHANGE_PROPERTY_VALUE";
	public static final String CHANGE_FIELD_TYPE = "CHANGE_FIELD_TYPE";
	public static final String DISPLAY_MESSAGE = "DISPLAY_MESSAGE";
	public static final String THROW_ERROR = "THROW_ERROR";
	public static final String SEND_EMAIL = "SEND_EMAIL";
	public static final String CONSTANT = "CONSTANT";
	public static final String SET_FOCUS_TO_AN_ITEM = "SET_FOCUS_TO_AN_ITEM";
	public static final String CHANGE_BUTTON_PROPERTY = "CHANGE_BUTTON_PROPERTY";
	public static final String PRIMARY_ID = "PRIMARY_ID";
}
