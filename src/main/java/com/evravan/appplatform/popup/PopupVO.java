/*
 * Mutable holder for one popup's settings, filled through setters and read through getters with no
 * checks or conversions. clone relies on Object.clone, which copies each field's value, so a clone
 * gets its own title, query, ids and sizes but shares every list object with the instance it came
 * from. paramList is the only field that starts non-null; the other lists and strings stay null
 * and the ints stay 0 until set. resultProjections and projections have setters but no getters in
 * this class.
 */
package com.evravan.appplatform.popup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * One popup: its query, title and column heading keys, widths, parameter types and argument indexes,
 * or the class and method that give its rows. The named popups are parsed once by {@link PopupQueryParser}
 * and each request works on a clone.
 */
public class PopupVO implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String popupName;
	private String popupType;
	private String objectName;
	private String popupQuery;
	/**
	 * columnHeadingList and widthList are separate lists and nothing here keeps their sizes equal,
	 * so a caller pairing heading i with width i has to keep the two in step.
	 */
	private LinkedList<String> columnHeadingList;
	private LinkedList<String> widthList;
	private LinkedList<String> restrictions;
	private LinkedList<String> resultProjections;
	private LinkedList<String> projections;
	/**
	 * Starts as an empty list, so getParamList gives a list to add to without a prior set;
	 * setParamList(null) would undo that.
	 */
	private ArrayList<Object> paramList = new ArrayList<Object>();
	private ArrayList<Object> argumentList;
	private String className;
	private String methodName;
	private boolean sharingQueryAdded;
	/**
	 * tenantId and orgId are plain ints, so 0 is what an instance reports when they were never
	 * set.
	 */
	private int tenantId;
	private int orgId;
	private int height;
	private int width;

	/**
	 * Shallow copy: after vo2 = (PopupVO) vo.clone(), vo2.getParamList().add(x) also adds x to
	 * vo's list, while vo2.setTitle(t) leaves vo unchanged. To keep a clone's parameters apart,
	 * pass it a new list through setParamList.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public String getPopupName() {
		return popupName;
	}

	public void setPopupName(final String popupName) {
		this.popupName = popupName;
	}

	public String getPopupType() {
		return popupType;
	}

	public void setPopupType(final String popupType) {
		this.popupType = popupType;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(final String objectName) {
		this.objectName = objectName;
	}

	public String getPopupQuery() {
		return popupQuery;
	}

	public void setPopupQuery(final String popupQuery) {
		this.popupQuery = popupQuery;
	}

	public LinkedList<String> getColumnHeadingList() {
		return columnHeadingList;
	}

	public void setColumnHeadingList(final LinkedList<String> columnHeadingList) {
		this.columnHeadingList = columnHeadingList;
	}

	public LinkedList<String> getWidthList() {
		return widthList;
	}

	public void setWidthList(final LinkedList<String> widthList) {
		this.widthList = widthList;
	}

	public LinkedList<String> getRestrictions() {
		return restrictions;
	}

	public void setRestrictions(final LinkedList<String> restrictions) {
		this.restrictions = restrictions;
	}

	public void setResultProjections(final LinkedList<String> resultProjections) {
		this.resultProjections = resultProjections;
	}

	public void setProjections(final LinkedList<String> projections) {
		this.projections = projections;
	}

	public ArrayList<Object> getParamList() {
		return paramList;
	}

	public void setParamList(final ArrayList<Object> paramList) {
		this.paramList = paramList;
	}

	public ArrayList<Object> getArgumentList() {
		return argumentList;
	}

	public void setArgumentList(final ArrayList<Object> argumentList) {
		this.argumentList = argumentList;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(final String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(final String methodName) {
		this.methodName = methodName;
	}

	public boolean isSharingQueryAdded() {
		return sharingQueryAdded;
	}

	public int getTenantId() {
		return tenantId;
	}

	public void setTenantId(final int tenantId) {
		this.tenantId = tenantId;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(final int orgId) {
		this.orgId = orgId;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(final int width) {
		this.width = width;
	}
}
