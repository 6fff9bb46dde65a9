/*
 * Renders a labelled checkbox group with three parts: a wrapper div with the checkbox CSS class, a
 * label resolved through BaseTag with an optional required marker, and a clearfix div that holds
 * the option markup.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class CheckBox extends BaseTag {
	private static final long serialVersionUID = -9061208230982386420L;
	private boolean required;
	private StringBuffer optionBuffer;

	public int doEndTag() throws JspException {
		JspWriter jw = pageContext.getOut();
		StringBuffer cmpBfr = new StringBuffer();
		cmpBfr.append(
				"\t\t\t <div class=\"" + getCssClassName("key.input.checkbox") + "\">\n");
		cmpBfr.append("\t\t\t <label>" + getLabel() + ((required)
				? "<span class=\"" + getCssClassName("key.required") + "\"></span>" : "")+"</label>\n");
		cmpBfr.append("\t\t\t\t\t <div class=\"clearfix\">\n");
		cmpBfr.append(optionBuffer);
		cmpBfr.append("\t\t\t\t\t </div>\n");
		cmpBfr.append("\t\t\t </div>\n");
		try {
			jw.append(cmpBfr.toString());

		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {
		// A fresh buffer at each start keeps options from an earlier use of the same instance out
		// of this one. Whatever is appended through getOptionBuffer before doEndTag is emitted
		// as-is.
		optionBuffer = new StringBuffer();
		return super.doStartTag();
	}

	public StringBuffer getOptionBuffer() {
		return optionBuffer;
	}

	public void setOptionBuffer(StringBuffer optionBuffer) {
		this.optionBuffer = optionBuffer;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

}
