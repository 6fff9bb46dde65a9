/*
 * Holds one filter row for a popup, with operators, a grouping string, an argument, its data-type
 * name and a value, and orders rows by precedence.
 */
package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * Implements Serializable directly instead of extending AppVO, so it carries none of AppVO's
 * members.
 */
public class PfmPopupFilterVO  implements Serializable ,Comparable<PfmPopupFilterVO>  {
	
	 	private static final long serialVersionUID = -16349113274492841L;

		private int popupFilterId;
		private int popupId;
		private int precedence;
		private String groupingCharacter;
		private String logicalOperator;
		private String comparisonOperator;
		private String filterArgument;
		private String filterArgumentDataType;
		private String filterValue;
		
		
		public int getPopupFilterId() {
			return popupFilterId;
		}
		public void setPopupFilterId(int popupFilterId) {
			this.popupFilterId = popupFilterId;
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
		public String getFilterArgument() {
			return filterArgument;
		}
		public void setFilterArgument(String filterArgument) {
			this.filterArgument = filterArgument;
		}
		public String getFilterArgumentDataType() {
			return filterArgumentDataType;
		}
		public void setFilterArgumentDataType(String filterArgumentDataType) {
			this.filterArgumentDataType = filterArgumentDataType;
		}
		public String getFilterValue() {
			return filterValue;
		}
		public void setFilterValue(String filterValue) {
			this.filterValue = filterValue;
		}
		/**
		 * Orders by ascending precedence by subtracting the other filter's value from this one.
		 * For example, precedence 2 against 5 gives -3, so the first sorts earlier, and equal
		 * precedences give 0. Sorted collections that rely on compareTo, such as TreeSet,
		 * therefore keep only one filter per precedence. A null argument throws
		 * NullPointerException when o.precedence is read.
		 */
		@Override
		public int compareTo(PfmPopupFilterVO o) {
			
			return this.precedence - o.precedence;
		}
	
}
