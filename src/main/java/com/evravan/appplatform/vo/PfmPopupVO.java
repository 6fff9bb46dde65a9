/*
 * Holds a popup definition: its ids and names, the object it reads from, the columns it shows and
 * returns, argument types, a class and method name, and its filter, line and criteria collections.
 * Three comma-separated settings are each stored twice, as a string and as an array, and the
 * accessors rebuild one form from the other so callers may use either. Filters are likewise kept
 * as a set and as a list sorted by the filters' own ordering.
 */
package com.evravan.appplatform.vo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class PfmPopupVO extends AppVO {
	private static final long serialVersionUID = -3541081724761081313L;
	private int popupId;
	private String name;
	private String popupType;
	private int objectId;
	private String pfmObjectName;
	/**
	 * Each of these three arrays mirrors the comma-joined string field with the same stem; which
	 * form wins depends on which accessor runs.
	 */
	private String[] displayColumnsArr;
	private String[] resultColumnsArr;
	private String[] argumentsTypeArr;
	private String displayColumns;
	private String resultColumns;
    private String argumentsType;
	private Set<PfmPopupFilterVO> filters;
	private List<PfmPopupFilterVO> filterList;
	private String className;
	private String methodName;
	private Set<PfmPopupLineVO> pfmPopupLineSet;
	private Set<PfmPopupCriteriaVO> pfmPopupCriteriaSet;
	private String displayName;
	
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getPopupId() {
		return popupId;
	}

	public void setPopupId(int popupId) {
		this.popupId = popupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPopupType() {
		return popupType;
	}

	public void setPopupType(String popupType) {
		this.popupType = popupType;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	/**
	 * Re-splits the string on each call when it is non-empty, so this getter takes the string as
	 * the source; split drops trailing empty parts, e.g. "a,b," gives [a, b]. A null or empty
	 * string returns the stored array unchanged.
	 */
	public String[] getDisplayColumnsArr() {
		if(displayColumns != null && !displayColumns.equals("")){
			displayColumnsArr = displayColumns.split(",");
		}
		return displayColumnsArr;
	}

	/**
	 * Unless the array is null, the string is rewritten as its comma join, e.g. [a, b] gives
	 * "a,b"; an element containing a comma will come back as more parts on the next split.
	 */
	public void setDisplayColumnsArr(String[] displayColumnsArr) {
		this.displayColumnsArr = displayColumnsArr;
		if(displayColumnsArr != null){
			this.displayColumns = StringUtils.join(displayColumnsArr,",");
		}
	}

	public String[] getResultColumnsArr() {
		if(resultColumns != null && !resultColumns.equals("")){
			resultColumnsArr = resultColumns.split(",");
		}
		return resultColumnsArr;
	}

	public void setResultColumnsArr(String[] resultColumnsArr) {
		this.resultColumnsArr = resultColumnsArr;
		if(resultColumnsArr != null){
			this.resultColumns = StringUtils.join(resultColumnsArr,",");
		}
	}

	public String[] getArgumentsTypeArr() {
		if(argumentsType != null && !argumentsType.equals("")){
			argumentsTypeArr = argumentsType.split(",");
		}
		return argumentsTypeArr;
	}

	public void setArgumentsTypeArr(String[] argumentsTypeArr) {
		this.argumentsTypeArr = argumentsTypeArr;
		if(argumentsTypeArr != null){
			this.argumentsType = StringUtils.join(argumentsTypeArr,",");
		}
	}

	/**
	 * Unlike the array getter, this one takes the array as the source: whenever it is non-null the
	 * string is rebuilt from it first.
	 */
	public String getDisplayColumns() {
		if(displayColumnsArr != null){
			this.displayColumns = StringUtils.join(displayColumnsArr,",");
		}
		return displayColumns;
	}

	/**
	 * A non-null string also replaces the array; "" yields a one-element array holding an empty
	 * string, which joins back to "".
	 */
	public void setDisplayColumns(String displayColumns) {
		this.displayColumns = displayColumns;
		if(displayColumns != null){
			this.displayColumnsArr = displayColumns.split(",");
		}
	}

	public String getResultColumns() {
		if(resultColumnsArr != null){
			this.resultColumns = StringUtils.join(resultColumnsArr,",");
		}
		return resultColumns;
	}

	public void setResultColumns(String resultColumns) {
		this.resultColumns = resultColumns;
		if(resultColumns != null){
			this.resultColumnsArr = resultColumns.split(",");
		}
	}

	public String getArgumentsType() {
		if(argumentsTypeArr != null){
			this.argumentsType = StringUtils.join(argumentsTypeArr,",");
		}
		return argumentsType;
	}

	public void setArgumentsType(String argumentsType) {
		this.argumentsType = argumentsType;
		if(argumentsType != null){
			this.argumentsTypeArr = argumentsType.split(",");
		}
	}

	/**
	 * Rebuilds the set from filterList on each call when the list is non-null, keeping list order
	 * and merging equal entries, so a list passed to setFilterList is what this returns.
	 */
	public Set<PfmPopupFilterVO> getFilters() {
		if(filterList != null){
			filters = new LinkedHashSet<>(filterList);
		}
		return filters;
	}

	/**
	 * Copies the set into a new list and sorts it with Collections.sort, which needs
	 * PfmPopupFilterVO to be Comparable; the given set itself is stored as is.
	 */
	public void setFilters(Set<PfmPopupFilterVO> filters) {
		this.filters = filters;
		if(filters != null){
			filterList = new LinkedList<>(filters);
			Collections.sort(filterList);
		}
	}

	public List<PfmPopupFilterVO> getFilterList() {
		return filterList;
	}

	/**
	 * Stores the list without sorting; getFilters then follows this order.
	 */
	public void setFilterList(List<PfmPopupFilterVO> filterList) {
		this.filterList = filterList;
	}

	public String getPfmObjectName() {
		return pfmObjectName;
	}

	public void setPfmObjectName(String pfmObjectName) {
		this.pfmObjectName = pfmObjectName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Set<PfmPopupLineVO> getPfmPopupLineSet() {
		return pfmPopupLineSet;
	}

	public void setPfmPopupLineSet(Set<PfmPopupLineVO> pfmPopupLineSet) {
		this.pfmPopupLineSet = pfmPopupLineSet;
	}

	public Set<PfmPopupCriteriaVO> getPfmPopupCriteriaSet() {
		return pfmPopupCriteriaSet;
	}

	public void setPfmPopupCriteriaSet(Set<PfmPopupCriteriaVO> pfmPopupCriteriaSet) {
		this.pfmPopupCriteriaSet = pfmPopupCriteriaSet;
	}
	

}
