/*
 * Maps one PFM_POPUP_FILTERS row: a condition belonging to a popup, made of a precedence, a
 * grouping character, logical and comparison operators, an argument, its data type and a value. It
 * matches PfmPopupCriteriaEO field for field except that it has no closing grouping character.
 * PfmPopupEO holds these rows in its filters set, joined on POPUP_ID.
 */
package com.evravan.appplatform.entity;

import com.evravan.base.util.NonObfuscator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Unlike the other entities here, this class does not extend AppEO.
 */
@Entity
@Table(name = "PFM_POPUP_FILTERS")
public final class PfmPopupFilterEO implements NonObfuscator {

	/**
	 * The primary key comes from POPUP_FILTER_ID_SEQ on first persist, and a new instance holds 0
	 * until then.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "POPUP_FILTER_ID_SEQ")
	@Column(name = "POPUP_FILTER_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int popupFilterId;
	/**
	 * This column is written both by this field and by the join column of PfmPopupEO's filters
	 * set.
	 */
	@Column(name = "POPUP_ID")
	private int popupId;
	@Column(name = "PRECEDENCE")
	private int precedence;
	@Column(name = "GROUPING_CHARACTER")
	private String groupingCharacter;
	@Column(name = "LOGICAL_OPERATOR")
	private String logicalOperator;
	@Column(name = "COMPARISON_OPERATOR")
	private String comparisonOperator;
	/**
	 * The argument, its data type and the value are all stored as text as given. This class does
	 * no conversion or checking based on filterArgumentDataType.
	 */
	@Column(name = "FILTER_ARGUMENT")
	private String filterArgument;
	@Column(name = "FILTER_ARGUMENT_DATA_TYPE")
	private String filterArgumentDataType;
	@Column(name = "FILTER_VALUE")
	private String filterValue;

	public int getPopupFilterId() {
		return this.popupFilterId;
	}
	/**
	 * The parameter is named filterId, but it sets the primary key popupFilterId.
	 */
	public void setPopupFilterId(final int filterId) {
		this.popupFilterId = filterId;
	}
	public int getPopupId() {
		return this.popupId;
	}
	public void setPopupId(final int popupId) {
		this.popupId = popupId;
	}
	public int getPrecedence() {
		return this.precedence;
	}
	public void setPrecedence(final int precedence) {
		this.precedence = precedence;
	}
	public String getGroupingCharacter() {
		return this.groupingCharacter;
	}
	public void setGroupingCharacter(final String groupingCharacter) {
		this.groupingCharacter = groupingCharacter;
	}
	public String getLogicalOperator() {
		return this.logicalOperator;
	}
	public void setLogicalOperator(final String logicalOperator) {
		this.logicalOperator = logicalOperator;
	}
	public String getComparisonOperator() {
		return this.comparisonOperator;
	}
	public void setComparisonOperator(final String comparisonOperator) {
		this.comparisonOperator = comparisonOperator;
	}
	public String getFilterArgument() {
		return this.filterArgument;
	}
	public void setFilterArgument(final String filterArgument) {
		this.filterArgument = filterArgument;
	}
	public String getFilterArgumentDataType() {
		return this.filterArgumentDataType;
	}
	public void setFilterArgumentDataType(final String filterArgumentDataType) {
		this.filterArgumentDataType = filterArgumentDataType;
	}
	public String getFilterValue() {
		return this.filterValue;
	}
	public void setFilterValue(final String filterValue) {
		this.filterValue = filterValue;
	}
}
