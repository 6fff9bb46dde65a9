/*
 * Renders a single-row HTML table that places child buttons side by side. doStartTag checks that
 * id is set, opens the table and row, and starts an empty cell list. Each enclosed ButtonTag adds
 * its finished cell through writeChildBody. doEndTag writes the collected cells in order and then
 * closes the row and table.
 */
package com.evravan.appplatform.tag;

import com.evravan.base.exception.BaseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ButtonCollections extends BodyTagSupport {
	private static final long serialVersionUID = 338623330794046062L;
	private String id = "";
	/**
	 * Default width used by child buttons that set no width of their own.
	 */
	private String width = "80";
	private String cellspacing = "";
	private ArrayList<String> buttonCells;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWidth() {
		return width;
	}

	/**
	 * A null value keeps the current width.
	 */
	public void setWidth(String value) {
		if (value != null)
			width = value;
	}

	public String getCellspacing() {
		return cellspacing;
	}

	public void setCellspacing(String value) {
		cellspacing = value;
	}

	public int doStartTag() throws JspTagException {
		try {
			JspWriter out = pageContext.getOut();
			buttonCells = new ArrayList<String>();
			if (id == null || id.equals("")) {
				throw new BaseException(
						"Value for the  id attribute in buttoncollection tag is mandatory");
			}
			out
					.println("<TABLE id=\"" + getId()
							+ "\" CELLPADDING=\"0\" ");
			// A blank cellspacing falls back to 10px.
			if (cellspacing != null && !cellspacing.trim().equals("")) {
				out.println(" CELLSPACING=\"" + getCellspacing() + "\" >");
			} else {
				out.println(" CELLSPACING=\"10px\" >");
			}
			out.println("<TR>");
		} catch (Exception ex) {

			// Any failure, including the missing-id check, surfaces as a JspTagException whose
			// message is Error followed by the cause.
			throw new JspTagException("Error" + ex);
		}
		return EVAL_BODY_TAG;
	}

	public int doEndTag() throws JspTagException {
		try {
			JspWriter out = pageContext.getOut();
			for (int i = 0; i < buttonCells.size(); i++) {
				out.println(buttonCells.get(i));
			}

			out.println("</TR>");
			out.println("</TABLE>");
		} catch (Exception ex) {

			throw new JspTagException("Error" + ex);
		}
		return EVAL_PAGE;
	}

	public void writeChildBody(StringBuffer buff) {
		JspWriter out = pageContext.getOut();
		try {
			out.println("TEST");
		} catch (IOException e) {
			e.printStackTrace();
		}
		buttonCells.add(buff.toString());

	}

}
