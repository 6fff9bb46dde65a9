package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * Mail search criteria, read from and written back to JSON with Gson, so the field names are the
 * JSON names. currentPage is 1-based; filterQuery is "&&"-separated; totalRecords is set by the
 * search.
 */
public class MailSearcherVO implements Serializable {
	private static final long serialVersionUID = -803541297762618930L;
	private String[] fields;
	private int noOfRows;
	private int currentPage;
	private String query;
	private String filterQuery;
	private int totalRecords;

	public String[] getFields() {
		return fields;
	}

	public int getNoOfRows() {
		return noOfRows;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public String getQuery() {
		return query;
	}

	public String getFilterQuery() {
		return filterQuery;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
}
