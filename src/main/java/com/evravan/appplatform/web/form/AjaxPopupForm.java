/*
 * Struts form bean for a popup request: it holds a popup name, a fields string, a height and width
 * and a params array, together with a PopupVO, an ordered list of grid field names and a list of
 * result rows. Every member is a plain getter or setter with no validation, defaults or copying,
 * so unset objects stay null and unset sizes stay 0.
 */
package com.evravan.appplatform.web.form;

import com.evravan.appplatform.popup.PopupVO;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.struts.action.ActionForm;

public final class AjaxPopupForm extends ActionForm {
	
	private static final long serialVersionUID = -5607850021441494335L;
	private String popupName;
	private String fields;
	private int height;
	private int width;
	private String[] params;
	private PopupVO popupVO;
	/**
	 * Typed as LinkedList, so setGridFieldList accepts only that class; the list keeps the names
	 * in insertion order.
	 */
	private LinkedList<String> gridFieldList;
	private List<Map<String, Object>> resultList;
	
	public String getFields() {
		return fields;
	}


	public LinkedList<String> getGridFieldList() {
		return gridFieldList;
	}


	public int getHeight() {
		return height;
	}


	public String[] getParams() {
		return params;
	}


	public String getPopupName() {
		return popupName;
	}


	public PopupVO getPopupVO() {
		return popupVO;
	}


	public List<Map<String, Object>> getResultList() {
		return resultList;
	}


	public int getWidth() {
		return width;
	}


	public void setFields(String fields) {
		this.fields = fields;
	}


	public void setGridFieldList(LinkedList<String> gridFieldList) {
		this.gridFieldList = gridFieldList;
	}


	public void setHeight(int height) {
		this.height = height;
	}


	public void setParams(String[] params) {
		this.params = params;
	}


	public void setPopupName(String popupName) {
		this.popupName = popupName;
	}


	public void setPopupVO(PopupVO popupVO) {
		this.popupVO = popupVO;
	}


	public void setResultList(List<Map<String, Object>> resultList) {
		this.resultList = resultList;
	}


	public void setWidth(int width) {
		this.width = width;
	}
	


}
