/*
 * Holds one criteria row for a popup: its own id and popup id, a precedence number, opening and
 * end grouping strings, a logical and a comparison operator, and an argument with its data-type
 * name and a value. All members are plain accessors over Strings and ints. Unlike
 * PfmPopupFilterVO, it defines no ordering, so any ordering by precedence has to come from outside
 * this class.
 */
package com.evravan.appplatform.vo;

public class PfmPopupCriteriaVO  extends AppVO {
	
	private static final long serialVersionUID = -8826715069784029457L;
	
	private int popupCriteriaId;
	private int popupId;
	private int precedence;
	private String groupingCharacter;
	private String logicalOperator;
	private String comparisonOperator;
	private String criteriaArgument;
	private String criteriaArgumentDataType;
	private String criteriaValue;

	/**
	 * Declared apart from the other fields but stored and returned the same way. Both grouping
	 * values are free Strings, and nothing here checks that an opening one has a matching end.
	 */
	private String endGroupingCharacter;
	
	public String getEndGroupingCharacter() {
		return endGroupingCharacter;
	}
	public void setEndGroupingCharacter(String endGroupingCharacter) {
		this.endGroupingCharacter = endGroupingCharacter;
	}
	public int getPopupCriteriaId() {
		return popupCriteriaId;
	}
	public void setPopupCriteriaId(int popupCriteriaId) {
		this.popupCriteriaId = popupCriteriaId;
	}
	public int getPopupId() {
		return popupId;
	}
	public void setPopupId(int popupId) {
		this.popupId = popupId;
	}
	public int getPrecedence() {
		return precedence;
	}
	public void setPrecedence(int precedence) {
		this.precedence = precedence;
	}
	public String getGroupingCharacter() {
		return groupingCharacter;
	}
	public void setGroupingCharacter(String groupingCharacter) {
		this.groupingCharacter = groupingCharacter;
	}
	public String getLogicalOperator() {
		return logicalOperator;
	}
	public void setLogicalOperator(String logicalOperator) {
		this.logicalOperator = logicalOperator;
	}
	public String getComparisonOperator() {
		return comparisonOperator;
	}
	public void setComparisonOperator(String comparisonOperator) {
		this.comparisonOperator = comparisonOperator;
	}
	public String getCriteriaArgument() {
		return criteriaArgument;
	}
	public void setCriteriaArgument(String criteriaArgument) {
		this.criteriaArgument = criteriaArgument;
	}
	public String getCriteriaArgumentDataType() {
		return criteriaArgumentDataType;
	}
	public void setCriteriaArgumentDataType(String criteriaArgumentDataType) {
		this.criteriaArgumentDataType = criteriaArgumentDataType;
	}
	public String getCriteriaValue() {
		return criteriaValue;
	}
	public void setCriteriaValue(String criteriaValue) {
		this.criteriaValue = criteriaValue;
	}


}
