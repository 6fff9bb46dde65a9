/*
 * Renders a labelled group of radio inputs. doStartTag makes an empty buffer, and nested Option
 * tags each append one input and label to it. doEndTag then writes the heading label, the required
 * marker when set, and the buffered inputs inside a clearfix div.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class Radio extends BaseTag {
	private static final long serialVersionUID = -1064520301232001612L;
	private boolean required;
	/**
	 * Markup collected from the nested option tags.
	 */
	private StringBuffer optionBuffer;

	@Override
	public int doEndTag() throws JspException {
		JspWriter jw = pageContext.getOut();
		StringBuffer cmpBfr = new StringBuffer();

		cmpBfr.append("\t\t\t <div class=\"" + getCssClassName("key.input.radio") + "\">\n");
		cmpBfr.append("\t\t\t <label>" + this.getLabel() + (this.required
				? "<span class=\"" + getCssClassName("key.required") + "\"></span>"
				: "") + "</label>\n");
		cmpBfr.append("\t\t\t\t\t <div class=\"clearfix\">\n");
		cmpBfr.append(this.optionBuffer);
		cmpBfr.append("\t\t\t\t\t </div>\n");
		cmpBfr.append("\t\t\t </div>\n");

		try {
			jw.append(cmpBfr.toString());
		} catch (IOException e) {
			// Unlike the password tag, a write failure is only printed and the page continues.
			e.printStackTrace();
		}

		return EVAL_PAGE;

	}

	@Override
	public int doStartTag() throws JspException {
		// A fresh buffer on each start keeps a reused handler instance from repeating a previous
		// group's options.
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
