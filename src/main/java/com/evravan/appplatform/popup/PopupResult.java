package com.evravan.appplatform.popup;

/**
 * Holds what a popup returns: a result string and the columns it shows. The array is stored and
 * returned as given.
 */
public final class PopupResult {

	private String result;

	private String[] viewColumns;

	/**
	 * This method used to return popup return result.
	 * @return result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * This method used to return popup visible column.
	 * @return
	 */
	public String[] getViewColumns() {
		return viewColumns;
	}

	/**
	 * This method used to set popup return result.
	 */
	public void setResult(final String value) {
		result = value;
	}

	/**
	 * This method used to set popup visible column.
	 */
	public void setViewColumns(final String[] columns) {
		viewColumns = columns;
	}
}
