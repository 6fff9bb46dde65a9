/*
 * Builds one button as a table cell and hands it to the enclosing ButtonCollections instead of
 * writing it to the page. doStartTag requires an id and opens an inner table with mouse-over,
 * mouse-out and click handlers, plus a left edge cell. doEndTag adds a middle cell with the
 * buffered body text and a right edge cell, then passes the whole cell to the parent. The parent's
 * doStartTag must already have run, because that is where its cell list is created.
 */
package com.evravan.appplatform.tag;

import com.evravan.base.exception.BaseException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ButtonTag extends BodyTagSupport {

	private static final long serialVersionUID = -7476352473465954745L;
	private String id = "";

	private String onclick = "";

	private String width = "";
	private StringBuffer element;
	private String style = "";

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public int doStartTag() throws JspTagException {
		try {

			if ((id == null) || (id.equals(""))) {
				throw new BaseException(
						"Value for the  id attribute in  button tag is mandatory");
			}
			element = new StringBuffer();

			element.append("<TD>");
			element.append("<TABLE id=\"" + getId() + "\" "
					+ "CELLPADDING=\"0\" ");
			element.append("CELLSPACING=\"0\" ");
			element.append("onmouseover=\"" + "buttonOver('" + getId() + "')"
					+ "\" ");
			element.append("onmouseout=\"" + "buttonOut('" + getId() + "')"
					+ "\" ");

			if (style != null && !style.equals("")) {
				element.append("style=\"" + getStyle() + "\" ");
			}
			element.append("onclick=\"" + getOnclick() + "\">");
			element.append("<TR>");
			element.append("<TD class=\"btnleft\">&nbsp;");
			element.append("</TD>");

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new JspTagException("Error" + ex);
		}

		// EVAL_BODY_TAG buffers the body, so doEndTag can read it through getBodyContent instead
		// of the body going straight to the page.
		return EVAL_BODY_TAG;
	}

	public int doEndTag() throws JspTagException {
		try {

			ButtonCollections parentTag = (ButtonCollections) findAncestorWithClass(this, ButtonCollections.class);
			// A blank width takes the parent collection's width, which is 80 unless set there.
			if (width != null && !width.trim().equals("")) {

				element.append("<TD class=\"btnmid\" width=\"" + getWidth()
						+ "\">");
			} else {
				element.append("<TD class=\"btnmid\" width=\""
						+ parentTag.getWidth() + "\">");
			}
			element.append("<FONT class=\"btn\">");
			element.append(getBodyContent().getString());
			element.append("</FONT>");
			element.append("</TD>");
			element.append("<TD class=\"btnright\">&nbsp;");
			element.append("</TD>");
			element.append("</TR>");
			element.append("</TABLE>");
			element.append("</TD>");
			// The cell goes into the parent's list and is printed only when the parent tag ends.
			parentTag.writeChildBody(element);
		} catch (Exception ex) {
			throw new JspTagException("Error" + ex);
		}
		return EVAL_PAGE;
	}
}
