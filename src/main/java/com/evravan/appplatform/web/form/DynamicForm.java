package com.evravan.appplatform.web.form;

import org.apache.struts.action.ActionForm;

/**
 * This class represents a generic form to be used throughout the application.
 *
 */
public class DynamicForm extends ActionForm {
	/**
	 * The automatic generated serial version ID.
	 */
	private static final long serialVersionUID = 6980794482043210927L;
	/**
	 * Represents the page name.
	 */
	private String pageName;
	/**
	 * Represents the search flag value.
	 */
	private String searchFlag = "N";
	/**
	 * Represents the search type value.
	 */
	private String searchType = "B";
	/**
	 * Represents the userId value.
	 */
	private int userId;
	/**
	 * Represents the tenantId value.
	 */
	private int tenantId;
	/**
	 * Represents the close flag status.
	 */
	private int closeFlag ;
	/**
	 * Represents the content carrier1 .
	 */
	private String contentCarrier1;
	/**
	 * Represents the content carrier2 .
	 */
	private String contentCarrier2;
	/**
	 * Represents the content carrier3 .
	 */
	private String contentCarrier3;
	
	/**
	 * Represents the organization Id information.
	 */
	private int orgId;
	
	/**
	 * Represents the list index id information.
	 */
	private int listIndexId;
	
	/**
	 * Represents the page value object string  
	 */
	private String pageValueObject;
	
	/**
	 * Gets the value for tenantId.
	 * @return tenantId
	 */
	public int getTenantId() {
		// Reads 0 until set, since the field is a primitive int.
		return tenantId;
	}
	/**
	 * Sets the tenantId value.
	 * @param tenantId the value to set
	 */
	public void setTenantId(int tenantId) {
		this.tenantId = tenantId;
	} 
	
	
	/**
	 * @return listIndexId
	 */
	public int getListIndexId() {
		// Reads 0 until set.
		return listIndexId;
	}
	/**
	 * @param listIndexId
	 */
	public void setListIndexId(int listIndexId) {
		this.listIndexId = listIndexId;
	}
	/**
	 * This method will return the page name from which the request has come.
	 * @return pageName
	 */
	public String getPageName() {
		return pageName;
	}
	/**
	 * This method will sets the page name from which the request has come.
	 * @param pageName
	 */
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	/**
	 * This method is used to return the search flag value.
	 * @return searchFlag
	 */
	public String getSearchFlag() {
		// Starts as "N" on a new form and keeps that value unless a request or caller sets
		// another. A null passed to the setter is stored as null.
		return searchFlag;
	}
	/**
	 * This method is used to set the search flag value.
	 * @param searchFlag
	 */
	public void setSearchFlag(String searchFlag) {
		this.searchFlag = searchFlag;
	}
	/**
	 * This method is used to retrieve the search type value.
	 * @return searchType
	 */
	public String getSearchType() {
		// Starts as "B" on a new form. Like the search flag, the default is lost once any value,
		// including null, is set.
		return searchType;
	}
	/**
	 * This method is used to set the search type value.
	 * @param searchType
	 */
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	/**
	 * This method is used to retrieve the userId value.
	 * @return userId
	 */
	public int getUserId() {
		// Reads 0 until set. The form does not tell a missing user from user 0.
		return userId;
	}
	/**
	 * This method is used to set the userId value.
	 * @param userId
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * This method is used to get the close flag status.
	 * @return the closeFlag
	 */
	public int getCloseFlag() {
		// Kept as an int, not a boolean, and reads 0 until set.
		return closeFlag;
	}
	/**
	 * This method is used to set the close flag status.
	 * @param closeFlag the closeFlag to set
	 */
	public void setCloseFlag(int closeFlag) {
		this.closeFlag = closeFlag;
	}
	/**
	 * This method is used to get the content carrier1 .
	 * @return the contentCarrier1 value.
	 */
	public String getContentCarrier1() {
		// The three content carriers are plain string slots, stored and returned unchanged.
		return contentCarrier1;
	}
	/**
	 * This method is used to set the content carrier1 .
	 * @param contentCarrier1 the contentCarrier1 to set.
	 */
	public void setContentCarrier1(String contentCarrier1) {
		this.contentCarrier1 = contentCarrier1;
	}
	/**
	 * This method is used to get the content carrier2 .
	 * @return the contentCarrier2 value.
	 */
	public String getContentCarrier2() {
		return contentCarrier2;
	}
	/**
	 * This method is used to set the content carrier2 .
	 * @param contentCarrier2 the contentCarrier2 to set.
	 */
	public void setContentCarrier2(String contentCarrier2) {
		this.contentCarrier2 = contentCarrier2;
	}
	/**
	 * This method is used to get the content carrier3 .
	 * @return the contentCarrier3 value.
	 */
	public String getContentCarrier3() {
		return contentCarrier3;
	}
	/**
	 * This method is used to set the content carrier3 .
	 * @param contentCarrier3 the contentCarrier3 to set.
	 */
	public void setContentCarrier3(String contentCarrier3) {
		this.contentCarrier3 = contentCarrier3;
	}
	/**
	 * This method returns the page value object. 
	 * @return pageValueObject value.
	 */
	public String getPageValueObject() {
		// The page value object is held as a string, so any structure must be encoded and decoded
		// by the callers.
		return pageValueObject;
	}
	/**
	 * This method is used to set the page value object.
	 * @param pageValueObject the pageValueObject to set.
	 */
	public void setPageValueObject(String pageValueObject) {
		this.pageValueObject = pageValueObject;
	}
	
	/**
	 * This method is used to get the organization Id information.
	 * @return orgId
	 */
	public int getOrgId() {
		// Reads 0 until set. Subclasses such as LicenseRegistrationForm inherit all of these
		// fields and their defaults.
		return orgId;
	}
	/**
	 * This method is used to set the organization Id information.
	 * @param orgId
	 */
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

}
