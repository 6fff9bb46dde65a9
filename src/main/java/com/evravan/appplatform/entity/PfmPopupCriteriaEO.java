/*
 * Maps one row of PFM_POPUP_CRITERIA: a single condition tied to a popup by POPUP_ID. The
 * condition is built from a precedence number, opening and closing grouping characters, a logical
 * operator, a comparison operator, an argument with its data type, and a value. PfmPopupEO loads
 * these rows as its criteria set through the same POPUP_ID column. This class only holds the
 * values and validates none of them.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "PFM_POPUP_CRITERIA")
public class PfmPopupCriteriaEO extends AppEO {

	/**
	 * The primary key is drawn from POPUP_CRITERIA_ID_SEQ on first persist, and a new instance
	 * holds 0 until then.
	 */
	@Id
	@Column(name = "POPUP_CRITERIA_ID")
	@SequenceGenerator(name = "generator", sequenceName = "POPUP_CRITERIA_ID_SEQ")
	@GeneratedValue(generator = "generator", strategy = GenerationType.AUTO)
	private int popupCriteriaId;
	/**
	 * This column is written both by this field and by the join column of PfmPopupEO's criteria
	 * set, which also points at POPUP_ID.
	 */
	@Column(name = "POPUP_ID")
	private int popupId;
	/**
	 * Precedence is a plain int. Any ordering of criteria by it is left to the code reading them,
	 * because the owning set has no order of its own.
	 */
	@Column(name = "PRECEDENCE")
	private int precedence;
	/**
	 * The grouping characters and operators are free text with no allowed values enforced, and
	 * either grouping side may be null.
	 */
	@Column(name = "GROUPING_CHARACTER")
	private String groupingCharacter;
	@Column(name = "LOGICAL_OPERATOR")
	private String logicalOperator;
	@Column(name = "COMPARISON_OPERATOR")
	private String comparisonOperator;
	@Column(name = "CRITERIA_ARGUMENT")
	private String criteriaArgument;
	/**
	 * This field describes the argument's data type as text. The value in criteriaValue is still
	 * stored as a string, whatever this field says.
	 */
	@Column(name = "CRITERIA_ARGUMENT_DATA_TYPE")
	private String criteriaArgumentDataType;
	@Column(name = "CRITERIA_VALUE")
	private String criteriaValue;
	@Column(name = "END_GROUPING_CHARACTER")
	private String endGroupingCharacter;

	public String getEndGroupingCharacter() {
		return this.endGroupingCharacter;
	}

	public void setEndGroupingCharacter(final String endGroupingCharacter) {
		this.endGroupingCharacter = endGroupingCharacter;
	}

	public int getPopupCriteriaId() {
		return this.popupCriteriaId;
	}

	public void setPopupCriteriaId(final int popupCriteriaId) {
		this.popupCriteriaId = popupCriteriaId;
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

	public String getCriteriaArgument() {
		return this.criteriaArgument;
	}

	public void setCriteriaArgument(final String criteriaArgument) {
		this.criteriaArgument = criteriaArgument;
	}

	public String getCriteriaArgumentDataType() {
		return this.criteriaArgumentDataType;
	}

	public void setCriteriaArgumentDataType(
			final String criteriaArgumentDataType) {
		this.criteriaArgumentDataType = criteriaArgumentDataType;
	}

	public String getCriteriaValue() {
		return this.criteriaValue;
	}

	public void setCriteriaValue(final String criteriaValue) {
		this.criteriaValue = criteriaValue;
	}

}
