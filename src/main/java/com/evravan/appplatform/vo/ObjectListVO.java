/*
 * A view object that ties a PfmFieldVO to an associated property name, an associated page name and
 * some script text. It can hold a list of further ObjectListVO instances, so entries can nest into
 * a tree. It inherits listIndexId-based equality and reflective property access from BaseVO and,
 * being final, cannot be extended.
 */
package com.evravan.appplatform.vo;

import java.util.List;

public final class ObjectListVO extends BaseVO {
	private static final long serialVersionUID = 2945642986363251979L;
	private PfmFieldVO pfmFieldVO;
	private String associatePropertyName;
	private String associatePageName;
	private String scriptContent;
	/**
	 * Child entries of the same type; null until set.
	 */
	private List<ObjectListVO> objLstVO;

	public PfmFieldVO getPfmFieldVO() {
		return pfmFieldVO;
	}

	public void setPfmFieldVO(PfmFieldVO pfmFieldVO) {
		this.pfmFieldVO = pfmFieldVO;
	}

	public String getAssociatePropertyName() {
		return associatePropertyName;
	}

	public void setAssociatePropertyName(String associatePropertyName) {
		this.associatePropertyName = associatePropertyName;
	}

	public String getAssociatePageName() {
		return associatePageName;
	}

	public void setAssociatePageName(String associatePageName) {
		this.associatePageName = associatePageName;
	}

	public String getScriptContent() {
		return scriptContent;
	}

	public void setScriptContent(String scriptContent) {
		this.scriptContent = scriptContent;
	}

	public List<ObjectListVO> getObjLstVO() {
		return objLstVO;
	}

	public void setObjLstVO(List<ObjectListVO> objLstVO) {
		this.objLstVO = objLstVO;
	}

}
