package com.evravan.appplatform.web.form;

/**
 * This class represents CalendarForm to be used in user interface.
 *
 */
public final class CalendarForm extends BaseForm {

	/**
	 * The automatic generated serial version ID.
	 */
	private static final long serialVersionUID = 8459562610222881780L;
	/**
	 * Represents the source frame name.
	 */
	private String sourceFrame;
	/**
	 * Represents the field name.
	 */
	private String fieldName;
	/**
	 * Represents the hidden name.
	 */
	private String hiddenName;
	/**
	 * Represents the time required flag.
	 */
	private String timeReqd;
	/**
	 * @return fieldName
	 */
	public String getFieldName() {
		// The string fields stay null until Struts or a caller sets them. The time-required flag
		// is kept as a string, not a boolean.
		return fieldName;
	}
	/**
	 * @return hiddenName
	 */
	public String getHiddenName() {
		return hiddenName;
	}
	/**
	 * @return hours
	 */
	public int getHours() {
		// The numeric fields are declared after the accessors. Each reads 0 until its setter runs,
		// so 0 cannot be told apart from "not supplied".
		return hours;
	}
	/**
	 * @return mins
	 */
	public int getMins() {
		return mins;
	}
	/**
	 * @return month
	 */
	public int getMonth() {
		return month;
	}
	/**
	 * @return sourceFrame
	 */
	public String getSourceFrame() {
		return sourceFrame;
	}
	/**
	 * @return timeReqd
	 */
	public String getTimeReqd() {
		return timeReqd;
	}
	/**
	 * @return year
	 */
	public int getYear() {
		return year;
	}
	/**
	 * @param fieldName
	 */
	public void setFieldName(final String fieldName) {
		this.fieldName = fieldName;
	}
	/**
	 * @param hiddenName
	 */
	public void setHiddenName(final String hiddenName) {
		this.hiddenName = hiddenName;
	}
	/**
	 * @param hours
	 */
	public void setHours(final int hours) {
		this.hours = hours;
	}
	/**
	 * @param mins
	 */
	public void setMins(final int mins) {
		this.mins = mins;
	}
	/**
	 * @param month
	 */
	public void setMonth(final int month) {
		// The value is stored as given, with no range check on month, hours or minutes.
		this.month = month;
	}
	/**
	 * @param sourceFrame
	 */
	public void setSourceFrame(final String sourceFrame) {
		this.sourceFrame = sourceFrame;
	}
	/**
	 * @param timeReqd
	 */
	public void setTimeReqd(final String timeReqd) {
		this.timeReqd = timeReqd;
	}
	/**
	 * @param year
	 */
	public void setYear(final int year) {
		this.year = year;
	}
	/**
	 * Represents the hour value.
	 */
	private int hours;
	/**
	 * Represents the mins value.
	 */
	private int mins;
	/**
	 * Represents the month value.
	 */
	private int month;
	/**
	 * Represents the year value.
	 */
	private int year;
	
}
