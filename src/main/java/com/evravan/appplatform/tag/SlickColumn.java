/*
 * Turns the attributes of a column tag into one JSON column definition and hands it to the column
 * array of the nearest enclosing SlickGrid or, when there is none, the nearest SpreadSheet. All
 * the work happens in doEndTag. Text attributes are copied only when non-empty and boolean ones
 * only when true. Editor and formatter short names are mapped to Slick.Editors or Slick.Formatters
 * references, and width values are converted to integers. The editor is added only when the
 * enclosing grid or sheet reports its editable setting as the string "true".
 */
package com.evravan.appplatform.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.json.JSONException;
import org.json.JSONObject;

public final class SlickColumn extends BodyTagSupport{
	private static final long serialVersionUID = -251499637169663802L;
	/**
	 * Lowercased when written, so an id of "Region" is sent as "region".
	 */
	private String       id;
	private String       name;
	private String       asyncPostRender;
	private String       behavior;
	private String       cannotTriggerInsert;
	private String       cssClass;
	/**
	 * Like the other boolean attributes, this is written only when true; a false value leaves the
	 * key out of the JSON object.
	 */
	private boolean      defaultSortAsc;
	/**
	 * This short name is resolved in doEndTag and ignored when the enclosing grid or sheet is not
	 * editable.
	 */
	private String       editor;
	private String       field;
	private boolean      focusable;
	/**
	 * This short name is resolved in doEndTag; "text", in any case, writes no formatter key.
	 */
	private String       formatter;
	private String       headerCssClass;
	/**
	 * Kept as text so that a "px" suffix can be stripped before the number is converted.
	 */
	private String       maxWidth;
	private String       minWidth;
	private boolean      rerenderOnResize;
	private boolean      resizable;
	private boolean      selectable;
	private boolean      sortable;
	private String       toolTip;
	private String       validator;
	private String       width;
	
	/**
	 * Only delegates; nothing is read or written until the end tag.
	 */
	@Override
	public int doStartTag() throws JspException {
		return super.doStartTag();
	}
	@Override
	public int doEndTag() throws JspException {
		JSONObject jsObj = new JSONObject();
		SlickGrid grid = null;
		SpreadSheet sheet=null;
		
		String editable = "false";
		
		// A SlickGrid ancestor wins over a SpreadSheet one; the sheet is searched only when no
		// grid is found.
		grid = (SlickGrid) findAncestorWithClass(this, SlickGrid.class);
		
		if(grid==null){
			sheet = (SpreadSheet) findAncestorWithClass(this, SpreadSheet.class);
		}		
		
		try { 
			// With neither ancestor the tag writes nothing, and its attributes are dropped without
			// any error.
			if(grid!=null||sheet!=null){
				if(id!=null && !id.equals(""))
					jsObj.put("id", id.toLowerCase());
				if(name!=null && !name.equals(""))
					jsObj.put("name", name);	
				if(asyncPostRender!=null && !asyncPostRender.equals(""))
					jsObj.put("asyncPostRender", asyncPostRender);	
				if(behavior!=null && !behavior.equals(""))
					jsObj.put("behavior", behavior);
				if(cannotTriggerInsert!=null && !cannotTriggerInsert.equals(""))
					jsObj.put("cannotTriggerInsert", cannotTriggerInsert);
				if(cssClass!=null && !cssClass.equals(""))
					jsObj.put("cssClass", cssClass);	
				if(defaultSortAsc)
						jsObj.put("defaultSortAsc", defaultSortAsc);				
				// This null check picks the same ancestor as the append at the end, so sheet is
				// non-null on the else branch.
				if(grid!=null)
					editable = grid.getEditable();
				else
					editable = sheet.getEditable();
				// Only the exact lowercase string "true" enables editors; "TRUE" or null leaves
				// the editor key out.
				if(editable!=null&&"true".equals(editable)){
					if(editor!=null && !editor.equals("")){
						// Names match ignoring case, so "Date" and "DATE" both give
						// "Slick.Editors.Date"; an unknown name such as "myEditor" is passed
						// through unchanged as the editor value.
						if(editor.equalsIgnoreCase("text"))
							jsObj.put("editor", "Slick.Editors.Text");
						else if(editor.equalsIgnoreCase("date"))
							jsObj.put("editor", "Slick.Editors.Date");
						else if(editor.equalsIgnoreCase("integer"))
							jsObj.put("editor", "Slick.Editors.Integer");
						else if(editor.equalsIgnoreCase("yesnoselect"))
							jsObj.put("editor","Slick.Editors.YesNoSelect");
						else if(editor.equalsIgnoreCase("checkbox"))
							jsObj.put("editor", "Slick.Editors.Checkbox");
						else if(editor.equalsIgnoreCase("percent"))
							jsObj.put("editor", "Slick.Editors.PercentComplete");
						else if(editor.equalsIgnoreCase("longtext"))
							jsObj.put("editor", "Slick.Editors.LongText");
						else if(editor.equalsIgnoreCase("customtext"))
							jsObj.put("editor", "Slick.Editors.customTextCell");
						else if(editor.equalsIgnoreCase("formula"))
							jsObj.put("editor", "Slick.Editors.Formula");
						else if(editor.equalsIgnoreCase("language"))
							jsObj.put("editor", "Slick.Editors.Language");
						else
							jsObj.put("editor", editor);
					}
				}
				if(field!=null && !field.equals(""))
					jsObj.put("field", field);	
				if(focusable)
					jsObj.put("focusable", focusable);	
				if(formatter!=null && !formatter.equals("")){
					// Other names map the same way as editors, so "yesno" gives
					// "Slick.Formatters.YesNo", and unknown names pass through unchanged.
					if(!formatter.equalsIgnoreCase("text")){
						if(formatter.equalsIgnoreCase("percentcomplete"))
							jsObj.put("formatter", "Slick.Formatters.PercentComplete");
						else if(formatter.equalsIgnoreCase("percentcompletebar"))
							jsObj.put("formatter", "Slick.Formatters.PercentCompleteBar");
						else if(formatter.equalsIgnoreCase("yesno"))
							jsObj.put("formatter", "Slick.Formatters.YesNo");
						else if(formatter.equalsIgnoreCase("checkmark"))
							jsObj.put("formatter", "Slick.Formatters.Checkmark");
						else if(formatter.equalsIgnoreCase("edit"))
							jsObj.put("formatter", "Slick.Formatters.Edit");
						else if(formatter.equalsIgnoreCase("message"))
							jsObj.put("formatter", "Slick.Formatters.Message");
						else if(formatter.equalsIgnoreCase("action"))
							jsObj.put("formatter", "Slick.Formatters.Action");
						else if(formatter.equalsIgnoreCase("waiting"))
							jsObj.put("formatter", "Slick.Formatters.Waiting");
						else
							jsObj.put("formatter", formatter);
					}
				}
				if(headerCssClass!=null && !headerCssClass.equals(""))
					jsObj.put("headerCssClass", headerCssClass);	
				// Width values are sent as whole pixels, so "120", "120px" and "120.5" become 120.
				// Any other non-numeric value throws NumberFormatException, which the JSONException
				// handler does not catch.
				if(maxWidth!=null && !maxWidth.equals(""))
					jsObj.put("maxWidth", (int) Double.parseDouble(maxWidth.replace("px", "")));	
				// minWidth and width go through the same px-stripping and truncation as maxWidth,
				// so "80.9px" becomes 80.
				if(minWidth!=null && !minWidth.equals(""))
					jsObj.put("minWidth", (int) Double.parseDouble(minWidth.replace("px", "")));		
				if(rerenderOnResize)
					jsObj.put("rerenderOnResize", rerenderOnResize);	
				if(resizable)
					jsObj.put("resizable", resizable);	
				if(selectable)
					jsObj.put("selectable", selectable);	
				if(sortable)
					jsObj.put("sortable", sortable);	
				if(toolTip!=null && !toolTip.equals(""))
					jsObj.put("toolTip", toolTip);
				if(validator!=null && !validator.equals(""))
					jsObj.put("validator", validator);
				if(width!=null && !width.equals(""))
					jsObj.put("width", (int) Double.parseDouble(width.replace("px", "")));				
				// The object goes to the same ancestor chosen above, so a column nested inside
				// both a grid and a sheet lands in the grid.
				if(grid!= null)
					grid.getColumnArray().put(jsObj);
				else
					sheet.getColumnArray().put(jsObj);
			}
		} catch (JSONException e) {
		    // The exception is only printed; when a put fails, the append above is skipped and the
		    // tag still ends normally.
		    e.printStackTrace();
		}
		// Returns the value from BodyTagSupport, EVAL_PAGE, so the rest of the page keeps being
		// processed.
		return super.doEndTag();
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAsyncPostRender() {
		return asyncPostRender;
	}

	public void setAsyncPostRender(String asyncPostRender) {
		this.asyncPostRender = asyncPostRender;
	}

	public String getBehavior() {
		return behavior;
	}

	public void setBehavior(String behavior) {
		this.behavior = behavior;
	}

	public String getCannotTriggerInsert() {
		return cannotTriggerInsert;
	}

	public void setCannotTriggerInsert(String cannotTriggerInsert) {
		this.cannotTriggerInsert = cannotTriggerInsert;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public boolean isDefaultSortAsc() {
		return defaultSortAsc;
	}

	public void setDefaultSortAsc(boolean defaultSortAsc) {
		this.defaultSortAsc = defaultSortAsc;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public boolean isFocusable() {
		return focusable;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public String getFormatter() {
		return formatter;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

	public String getHeaderCssClass() {
		return headerCssClass;
	}

	public void setHeaderCssClass(String headerCssClass) {
		this.headerCssClass = headerCssClass;
	}

	public String getMaxWidth() {
		return maxWidth;
	}

	/**
	 * Any string is accepted here; parsing happens only in doEndTag, so a bad value fails there
	 * and not when it is set.
	 */
	public void setMaxWidth(String maxWidth) {
		this.maxWidth = maxWidth;
	}

	public String getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(String minWidth) {
		this.minWidth = minWidth;
	}

	public boolean isRerenderOnResize() {
		return rerenderOnResize;
	}

	public void setRerenderOnResize(boolean rerenderOnResize) {
		this.rerenderOnResize = rerenderOnResize;
	}

	public boolean isResizable() {
		return resizable;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public String getValidator() {
		return validator;
	}

	public void setValidator(String validator) {
		this.validator = validator;
	}
	
	public String getWidth() {
		return width;
	}
	/**
	 * Stored raw, like maxWidth, and converted only at the end tag.
	 */
	public void setWidth(String width) {
		this.width = width;
	}	
}
