/*
 * Emits, from a JSP body tag, the HTML blocks and an inline script that build a SlickGrid table
 * whose rows are loaded by a POST to the configured url. doStartTag resets the per-use buffers.
 * Attribute setters and setScriptBuffer/setColumnArray fill the state. doEndTag then runs
 * setOptions, createDivisions and createScript in that order and writes the result.
 * createDivisions must come before createScript, because it may fill columnArray and popupScript,
 * which createScript reads. Every generated JavaScript variable and function is prefixed with the
 * name attribute, so several grids on one page keep separate globals.
 */
package com.evravan.appplatform.tag;

import com.evravan.appplatform.popup.PopupVO;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlickGrid extends BodyTagSupport {

	private static final long serialVersionUID = -2228110304252043769L;
	private String name;// name of the grid

	/**
	 * Attributes copied into the grid option object by setOptions. The String ones are left out
	 * when null or empty, and false booleans are left out too, except autoEdit,
	 * enableCellNavigation, enableColumnReorder and multiSelect, which are always written.
	 */
	private boolean asyncEditorLoading;
	private String asyncEditorLoadDelay;
	private String asyncPostRenderDelay;
	private boolean autoEdit;
	private boolean autoHeight;
	private String cellFlashingCssClass;
	private String cellHighlightCssClass;
	private String defaultColumnWidth;
	private String defaultFormatter;
	/**
	 * Parsed with Boolean.parseBoolean in setOptions, so any non-empty value other than "true" in
	 * any letter case becomes false.
	 */
	private String editable;
	private boolean enableAddRow;
	private boolean enableAsyncPostRender;
	private boolean enableCellNavigation;
	private boolean enableColumnReorder;
	private boolean enableTextSelectionOnCells;
	private boolean explicitInitialization;
	private boolean forceFitColumns;
	private boolean forceSyncScrolling;
	private boolean fullWidthRows;
	private String headerRowHeight;
	private boolean leaveSpaceForNewRows;
	private boolean multiColumnSort;
	private boolean multiSelect;
	private String rowHeight;
	private String selectedCellCssClass;
	private String showHeaderRow;
	private boolean syncColumnCellResize;
	private String topPanelHeight;
	/**
	 * Target of the page-load POST; its response is evaluated as a JavaScript object whose content
	 * property becomes the rows and whose optional listContent property replaces the column
	 * definitions.
	 */
	private String url;
	/**
	 * Extra script appended inside the ajax success callback, after the grid is built; replaced in
	 * doStartTag and extended by setScriptBuffer.
	 */
	private StringBuffer scriptBuffer;// scripts to handle grid related contents
	private StringBuffer columnBuffer;// scripts to handle grid related contents
	/**
	 * Column definitions serialized into the <name>_column variable. Nested content may supply
	 * them; otherwise createDivisions fills them. If the array is still empty at output time, only
	 * a "No records found" message is emitted.
	 */
	private JSONArray columnArray;
	private boolean pagination;
	private String height;
	private String width;
	private String title;
	private boolean undo;
	/**
	 * Name of a scoped attribute found with findAttribute; its getPopupVO and getGridFieldList
	 * getters drive the popup column model in createDivisions.
	 */
	private String root; // main object like Form / composite /popup vo..
	/**
	 * Name of a scoped attribute holding the column field names; only String entries become
	 * columns, and this path wins over the popup path when both are set.
	 */
	private String collection; // List that contains collections of elements need to be displayed in the column

	private boolean edit;// it shows the edit action column
	private boolean view;// it shows the view action column
	private boolean delete;// it shows the delete action column
	private boolean addNew;
	/**
	 * Set in doStartTag to name + "_actionFormatter". The same text is the action column's
	 * formatter string and the generated function's name, so the browser-side eval of the
	 * formatter finds that function.
	 */
	private String actionFormatterName;
	private String scrollUrl;
	/**
	 * download adds a Download link to the action column; downloadAll and deleteAll add header
	 * links calling downloadAll_<name>() and deleteAll_<name>().
	 */
	private boolean download;
	private boolean downloadAll;
	private boolean deleteAll;

	public String getAsyncEditorLoadDelay() {
		return asyncEditorLoadDelay;
	}

	public String getAsyncPostRenderDelay() {
		return asyncPostRenderDelay;
	}

	public String getCellFlashingCssClass() {
		return cellFlashingCssClass;
	}

	public String getCellHighlightCssClass() {
		return cellHighlightCssClass;
	}

	public String getDefaultColumnWidth() {
		return defaultColumnWidth;
	}

	public String getDefaultFormatter() {
		return defaultFormatter;
	}

	public String getEditable() {
		return editable;
	}

	public String getHeaderRowHeight() {
		return headerRowHeight;
	}

	public String getName() {
		return name;
	}

	public String getRowHeight() {
		return rowHeight;
	}

	public String getSelectedCellCssClass() {
		return selectedCellCssClass;
	}

	public String getShowHeaderRow() {
		return showHeaderRow;
	}

	public String getTopPanelHeight() {
		return topPanelHeight;
	}

	public boolean isAsyncEditorLoading() {
		return asyncEditorLoading;
	}

	public boolean isAutoEdit() {
		return autoEdit;
	}

	public boolean isAutoHeight() {
		return autoHeight;
	}

	public boolean isEnableAddRow() {
		return enableAddRow;
	}

	public boolean isEnableAsyncPostRender() {
		return enableAsyncPostRender;
	}

	public boolean isEnableCellNavigation() {
		return enableCellNavigation;
	}

	public boolean isEnableColumnReorder() {
		return enableColumnReorder;
	}

	public boolean isEnableTextSelectionOnCells() {
		return enableTextSelectionOnCells;
	}

	public boolean isExplicitInitialization() {
		return explicitInitialization;
	}

	public boolean isForceFitColumns() {
		return forceFitColumns;
	}

	public boolean isForceSyncScrolling() {
		return forceSyncScrolling;
	}

	public boolean isFullWidthRows() {
		return fullWidthRows;
	}

	public boolean isLeaveSpaceForNewRows() {
		return leaveSpaceForNewRows;
	}

	public boolean isMultiColumnSort() {
		return multiColumnSort;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public boolean isSyncColumnCellResize() {
		return syncColumnCellResize;
	}

	public void setAsyncEditorLoadDelay(String asyncEditorLoadDelay) {
		this.asyncEditorLoadDelay = asyncEditorLoadDelay;
	}

	public void setAsyncEditorLoading(boolean asyncEditorLoading) {
		this.asyncEditorLoading = asyncEditorLoading;
	}

	public void setAsyncPostRenderDelay(String asyncPostRenderDelay) {
		this.asyncPostRenderDelay = asyncPostRenderDelay;
	}

	public void setAutoEdit(boolean autoEdit) {
		this.autoEdit = autoEdit;
	}

	public void setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
	}

	public void setCellFlashingCssClass(String cellFlashingCssClass) {
		this.cellFlashingCssClass = cellFlashingCssClass;
	}

	public void setCellHighlightCssClass(String cellHighlightCssClass) {
		this.cellHighlightCssClass = cellHighlightCssClass;
	}

	public void setDefaultColumnWidth(String defaultColumnWidth) {
		this.defaultColumnWidth = defaultColumnWidth;
	}

	public void setDefaultFormatter(String defaultFormatter) {
		this.defaultFormatter = defaultFormatter;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	public void setEnableAddRow(boolean enableAddRow) {
		this.enableAddRow = enableAddRow;
	}

	public void setEnableAsyncPostRender(boolean enableAsyncPostRender) {
		this.enableAsyncPostRender = enableAsyncPostRender;
	}

	public void setEnableCellNavigation(boolean enableCellNavigation) {
		this.enableCellNavigation = enableCellNavigation;
	}

	public void setEnableColumnReorder(boolean enableColumnReorder) {
		this.enableColumnReorder = enableColumnReorder;
	}

	public void setEnableTextSelectionOnCells(boolean enableTextSelectionOnCells) {
		this.enableTextSelectionOnCells = enableTextSelectionOnCells;
	}

	public void setExplicitInitialization(boolean explicitInitialization) {
		this.explicitInitialization = explicitInitialization;
	}

	public void setForceFitColumns(boolean forceFitColumns) {
		this.forceFitColumns = forceFitColumns;
	}

	public void setForceSyncScrolling(boolean forceSyncScrolling) {
		this.forceSyncScrolling = forceSyncScrolling;
	}

	public void setFullWidthRows(boolean fullWidthRows) {
		this.fullWidthRows = fullWidthRows;
	}

	public void setHeaderRowHeight(String headerRowHeight) {
		this.headerRowHeight = headerRowHeight;
	}

	public void setLeaveSpaceForNewRows(boolean leaveSpaceForNewRows) {
		this.leaveSpaceForNewRows = leaveSpaceForNewRows;
	}

	public void setMultiColumnSort(boolean multiColumnSort) {
		this.multiColumnSort = multiColumnSort;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRowHeight(String rowHeight) {
		this.rowHeight = rowHeight;
	}

	public void setSelectedCellCssClass(String selectedCellCssClass) {
		this.selectedCellCssClass = selectedCellCssClass;
	}

	public void setShowHeaderRow(String showHeaderRow) {
		this.showHeaderRow = showHeaderRow;
	}

	public void setSyncColumnCellResize(boolean syncColumnCellResize) {
		this.syncColumnCellResize = syncColumnCellResize;
	}

	public void setTopPanelHeight(String topPanelHeight) {
		this.topPanelHeight = topPanelHeight;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * This method will set a url of the grid.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public boolean getEdit() {
		return edit;
	}

	/**
	 * This method shows/hide the Edit icon of the action column
	 */
	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public boolean getView() {
		return view;
	}

	/**
	 * This method shows/hide the view icon of the action column
	 */
	public void setView(boolean view) {
		this.view = view;
	}

	public boolean getDelete() {
		return delete;
	}

	/**
	 * This method shows/hide the delete icon of the action column
	 */
	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isAddNew() {
		return addNew;
	}

	/**
	 * This method shows/hide add new icon
	 */
	public void setAddNew(boolean addNew) {
		this.addNew = addNew;
	}

	/**
	 * Gives each use of the tag fresh buffers so nothing from an earlier use of this instance
	 * carries over; name must already be set, since the formatter name is derived from it here.
	 */
	public int doStartTag() throws JspException {
		scriptBuffer = new StringBuffer();
		columnBuffer = new StringBuffer();
		columnArray = new JSONArray();
		actionFormatterName = name + "_actionFormatter";
		return super.doStartTag();
	}

	/**
	 * This method will print the grid
	 */
	public int doEndTag() throws JspException {
		StringBuffer contentBuffer = new StringBuffer();
		JspWriter writer = pageContext.getOut();
		JSONObject jsObj = new JSONObject();
		StringBuffer popupScript = new StringBuffer();
		// Derives the JavaScript identifiers from the grid name, e.g. name "orders" gives
		// orders_grid, orders_column, orders_data and orderscommandQueue (no underscore before
		// commandQueue).
		String grid = name + "_grid";
		String option = name + "_option";
		String column = name + "_column";
		String data = name + "_data";
		String dataView = name + "_dataview";
		String container = name + "_container";
		String pager = name + "_pager";
		String columnFilter = name + "_columnFilter";
		String filter = name + "_Filter";
		String commandQueue = name + "commandQueue";
		// Order matters: options first, then the divisions, which can add columns and popup
		// script, then the script that serializes those columns.
		setOptions(jsObj);
		createDivisions(contentBuffer, grid, container, pager, commandQueue, popupScript);
		createScript(contentBuffer, jsObj, grid, option, column, data, dataView, container, pager, columnFilter, filter,
				commandQueue, popupScript);
		try {
			// A write failure is only printed; the tag still returns EVAL_PAGE, so the rest of the
			// page is processed.
			writer.print(contentBuffer.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Column state is dropped after output; scriptBuffer stays until the next doStartTag
		// replaces it.
		columnBuffer = null;
		columnArray = null;
		return EVAL_PAGE;
	}

	/**
	 * This method will create scripts for the current grid
	 */
	private void createScript(StringBuffer contentBuffer, JSONObject jsObj, String grid, String option, String column,
			String data, String dataView, String container, String pager, String columnFilter, String filter,
			String commandQueue, StringBuffer popupScript) {
		// The globals are declared at the top level of the script block so the ready and ajax
		// callbacks, and page code, can reach them by name.
		contentBuffer.append("<script>");
		contentBuffer.append(" var " + grid + ";\n");
		contentBuffer.append(" var " + column + " = " + columnArray.toString() + ";\n");
		contentBuffer.append(" var " + option + " = " + jsObj + ";\n");
		contentBuffer.append(" var " + data + " = [];\n");
		contentBuffer.append(" var " + dataView + "= new Slick.Data.DataView();\n");
		contentBuffer.append(" var " + container + "=\"" + container + "\";\n");
		contentBuffer.append(" var " + columnFilter + "={};\n");
		contentBuffer.append(" var " + commandQueue + "=[];\n");
		// With no columns, no load code is emitted at all: no ajax call, filter or polyfill, just
		// the message in the container.
		if (columnArray != null && columnArray.length() > 0) {
			// With undo on, each cell edit is pushed onto the command queue before it executes, so
			// the queue passed to the Undo link's undo(grid, queue) call holds the edits in order.
			// The handler is assigned before its declaration, which works because JavaScript
			// hoists top-level function declarations.
			if (undo) {
				contentBuffer.append(option + ".editCommandHandler=" + name + "queueAndExecuteCommand;\n");
				contentBuffer
						.append("function " + name + "queueAndExecuteCommand(item, column, editCommand) {\n");
				contentBuffer.append(commandQueue + ".push(editCommand);\n");
				contentBuffer.append("editCommand.execute();\n");
				contentBuffer.append("}\n");
			}
			addOnLoadDefinition(contentBuffer, grid, option, column, data, dataView, container, pager, columnFilter,
					filter, popupScript);
			addFilter(contentBuffer, grid, columnFilter, filter);
			// The polyfill is installed at load, before any filtering can run, because the
			// generated filter calls startsWith on strings.
			addStartsWithPrototype(contentBuffer);
		} else {
			contentBuffer.append("$('#" + container + "').text('Sorry,No records found.');");
		}
		contentBuffer.append("</script>");
	}

	private void addStartsWithPrototype(StringBuffer contentBuffer) {
		// Adds startsWith only where the browser lacks it: "abc".startsWith("ab") gives indexOf =
		// 0 === 0, true; "abc".startsWith("bc") gives 1, false; position defaults to 0.
		contentBuffer.append("if (!String.prototype.startsWith) {" + "\n");
		contentBuffer.append("Object.defineProperty(String.prototype, 'startsWith', {" + "\n");
		contentBuffer.append("enumerable: false," + "\n");
		contentBuffer.append("configurable: false," + "\n");
		contentBuffer.append("writable: false," + "\n");
		contentBuffer.append("value: function (searchString, position) {" + "\n");
		contentBuffer.append("position = position || 0;" + "\n");
		contentBuffer.append("return this.indexOf(searchString, position) === position;" + "\n");
		contentBuffer.append("}" + "\n");
		contentBuffer.append("});" + "\n");
		contentBuffer.append("}" + "\n");
	}

	/**
	 * This method creates the on load definition for the grid
	 *
	 */
	private void addOnLoadDefinition(StringBuffer contentBuffer, String grid, String option, String column,
			String data, String dataView, String container, String pager,String columnFilter,String filter,StringBuffer popupScript) {
		// Holds a counter starting at 1 that is handed, with scrollUrl, to buildGrid for grids
		// other than the popup grid.
		String loop = name + "_loop";
		contentBuffer.append("var " + loop + "= 1;\n");
		contentBuffer.append(" $(document).ready(function(){\n");
		// create action formatter that provides the action column content
		contentBuffer.append(createActionFormatter());
		// The action formatter is declared inside the ready callback, and the success callback
		// below is nested in it. The eval of value.formatter can therefore still resolve that
		// local function by name.
		contentBuffer.append("$.ajax({\n");
		contentBuffer.append("type:\"POST\",\n");
		contentBuffer.append("url:\"" + url + "\",\n");
		contentBuffer.append("datatype:\"text\",\n");
		contentBuffer.append("success:function(Response){\n");
		// The response is wrapped in parentheses so that an object literal is parsed as an
		// expression, not as a block.
		contentBuffer.append("var result = eval('(' + Response +')');\n");
		contentBuffer.append(data + "=result.content;\n");
		contentBuffer.append("if(result.hasOwnProperty('listContent')){\n");
		contentBuffer.append(column+ "= result.listContent;\n");
		contentBuffer.append("}\n");
		// Key lower-casing runs only for grids without popup script; popup rows keep their keys,
		// which is why the popup click handler checks both RESULT and result.
		if (popupScript == null || popupScript.length() == 0) {
			contentBuffer.append("i=0;");
			contentBuffer.append("keysToLowerCase(" + data + ");\n");
		}
		// The grid is created after listContent may have replaced the column variable, so
		// server-sent columns take effect.
		contentBuffer.append(grid + "= new Slick.Grid(\"#" + container + "\"," + dataView + "," + column + ","
				+ option + ");\n");
		// The pager is built only with pagination on; createDivisions emits its div under the same
		// condition.
		if (pagination)
			contentBuffer.append(" var " + pager + "= new Slick.Controls.Pager(" + dataView + ", " + grid + ",$(\"#"
					+ pager + "\"));\n");
		/**
		 * Evaluate the formatter , editor, asyncpostrenderer, validator if any
		 * these properties defined in preloading the column, it is received as
		 * string object and will be evaluated from here
		 */
		contentBuffer.append(" $.each(" + name + "_column, function(index, value) {\n");
		// evaluate formatter
		contentBuffer.append("if(typeof value.formatter != \"undefined\") {\n");
		// Column properties arrive as strings such as "Slick.Editors.Text" or the action
		// formatter's name; eval turns each into the function it names, changing the column
		// objects in place.
		contentBuffer.append("value.formatter = eval(value.formatter);\n");
		contentBuffer.append("} \n");
		// evaluate editor
		contentBuffer.append("if(typeof value.editor != \"undefined\") {\n");
		contentBuffer.append("value.editor = eval(value.editor);\n");
		contentBuffer.append("} \n");
		// evaluate async post render
		contentBuffer.append("if(typeof value.asyncPostRender != \"undefined\") {\n");
		contentBuffer.append("value.asyncPostRender = eval(value.asyncPostRender);\n");
		contentBuffer.append("} \n");
		// evaluate validator
		contentBuffer.append("if(typeof value.validator != \"undefined\") {\n");
		contentBuffer.append("value.validator = eval(value.validator);\n");
		contentBuffer.append("} \n");
		contentBuffer.append("}); \n");

		// if add row is enabled, this function is invoked on adding a new row
		if (enableAddRow) {
			contentBuffer.append(grid + ".onAddNewRow.subscribe(function (e, args) {\n");
			contentBuffer.append("var item = args.item;\n");
			contentBuffer.append("var column = args.column;\n");
			contentBuffer.append("item.id=" + data + ".length+1;\n");
			contentBuffer.append(grid + ".invalidateRow(" + data + ".length);\n");
			contentBuffer.append(dataView + ".addItem(item);\n");
			contentBuffer.append(dataView + ".refresh();\n");
			contentBuffer.append("validateRow(args.grid, args.grid.getActiveCell().row);");
			contentBuffer.append(grid + ".updateRowCount();\n");
			contentBuffer.append(grid + ".render();\n");
			contentBuffer.append("console.log(" + data + ");\n");
			contentBuffer.append("console.log(" + grid + ".getDataLength());\n");
			contentBuffer.append("});\n");
		}
		// popupScript is non-empty only for a PopupVO-driven grid; it already holds the dialog
		// title script from createDivisions. A row click picks RESULT or result from the row,
		// closes the dialog with id dd, and passes the value to setValues with the value of the
		// element with id fields.
		if (popupScript != null && popupScript.length() > 0) {
			popupScript.append(grid + ".onClick.subscribe(function (e,args){\n");
			popupScript.append("var item = this.getDataItem(args.row);\n");
			popupScript.append("if(item.hasOwnProperty(\"RESULT\")){");
			popupScript.append("result = item.RESULT;");	
			popupScript.append("}else{");
			popupScript.append("result = item.result;");
			popupScript.append("}");
			popupScript.append("$('#dd').dialog().dialog('close');");
			popupScript.append("setValues(result, document.getElementById('fields').value); \n");
			popupScript.append("});\n");
			contentBuffer.append(popupScript);
		}
		contentBuffer.append(this.scriptBuffer + "\n");
		// The grid named PopupSlick gets special handling: zero rows show the message, and exactly
		// one row is picked at once as if clicked. More rows are built with null scroll url and
		// counter, while every other grid passes scrollUrl and the counter.
		if (grid.equals("PopupSlick_grid")) {
			contentBuffer.append("if(PopupSlick_data.length==0){\n");
			contentBuffer.append("$('#" + container + "').text('Sorry,No records found.');");
			contentBuffer.append("}");
			contentBuffer.append("else if(PopupSlick_data.length==1){\n");
			contentBuffer.append("var item = PopupSlick_data[0];\n");
			contentBuffer.append("if(item.hasOwnProperty(\"RESULT\")){");
			contentBuffer.append("result = item.RESULT;");
			contentBuffer.append("}else{");
			contentBuffer.append("result = item.result;");
			contentBuffer.append("}");
			contentBuffer.append("$('#dd').dialog().dialog('close');\n");
			contentBuffer.append("setValues(result, document.getElementById('fields').value);\n");
			contentBuffer.append("}else{\n");
			contentBuffer.append(" buildGrid(" + data + "," + option + "," + dataView + "," + column + "," + grid + ","
					+ container + "," + columnFilter + "," + filter + ",null,null);\n");
			contentBuffer.append("}\n");
		} else {
			contentBuffer.append(" buildGrid(" + data + "," + option + "," + dataView + "," + column + "," + grid
					+ "," + container + "," + columnFilter + "," + filter + ",\"" + scrollUrl + "\"," + loop + ");\n");
		}
		contentBuffer.append("}\n");
		contentBuffer.append("});\n");
		// This timer starts when the document is ready, not when the ajax call returns; both it
		// and the window-resize handler call resizeCanvas on the grid variable.
		contentBuffer.append("setTimeout(function(){\n");
		contentBuffer.append(grid + ".resizeCanvas();\n");
		contentBuffer.append("},1000);");
		contentBuffer.append("});\n");
		contentBuffer.append("$(window).resize(function() {\n");
		contentBuffer.append(grid + ".resizeCanvas();\n");
		contentBuffer.append("});\n");
	}

	/**
	 * This method will create a filter to handle the filter by column
	 * @param filter name of the generated filter function
	 * @param columnFilter name of the object holding the filter value per column
	 */
	private void addFilter(StringBuffer contentBuffer, String grid, String columnFilter, String filter) {
		// An item is kept only if it passes every column whose filter value is non-empty. String
		// cells must start with the filter, ignoring case, e.g. "ab" keeps "Abc". Other cells use
		// loose !=, so a numeric 5 passes the filter "5".
		contentBuffer.append("function " + filter + "(item) {\n");
		contentBuffer.append("for (var columnId in " + columnFilter + ") {\n");
		contentBuffer.append("if (columnId !== undefined && " + columnFilter + "[columnId] !== \"\") {\n");
		contentBuffer.append(" var c = " + grid + ".getColumns()[" + grid + ".getColumnIndex(columnId)];\n");
		contentBuffer.append("if( typeof item[c.field] == \"string\"){\n");
		contentBuffer.append("if(!(item[c.field].toUpperCase()).startsWith((" + columnFilter
				+ "[columnId]).toUpperCase()))\n");
		contentBuffer.append("return false;\n");
		contentBuffer.append("}else{\n");
		contentBuffer.append("if(item[c.field]!=" + columnFilter + "[columnId])\n");
		contentBuffer.append("return false;\n");
		contentBuffer.append("}\n");
		contentBuffer.append("}\n");
		contentBuffer.append("}\n");
		contentBuffer.append("return true;\n");
		contentBuffer.append("}\n");
	}

	/**
	 * This method will create the division element for the grid rendering
	 */
	private void createDivisions(StringBuffer contentBuffer, String grid, String container, String pager,
			String commandQueue, StringBuffer popupScript) {
		// Columns are generated here only when none were supplied. Otherwise just the action
		// column is appended, in the else branch.
		boolean showHeader = true;
		if (columnArray != null && columnArray.length() == 0) {
			Object formObj = null;
			PopupVO popupVO = null;
			// getMethodValue returns null when the getter is missing or fails, leaving popupVO
			// null and the popup path skipped.
			if (getRoot() != null && !"".equals(getRoot())) {
				formObj = pageContext.findAttribute(getRoot());
				if (formObj != null)
					popupVO = (PopupVO) getMethodValue("popupVO", formObj);
			}
			if (getCollection() != null && !"".equals(getCollection())) {
				Object objCollection = pageContext.findAttribute(getCollection());
				if (objCollection != null)
					fillColumnArray(asCollection(objCollection));
			} else if (popupVO != null) {
				// The popup grid hides the header block and takes its size from the VO, e.g. width
				// 600 and height 500 give "600px" and "420px" (height minus 80).
				showHeader = false;
				LinkedList<String> gridFieldList = (LinkedList<String>) getMethodValue("gridFieldList", formObj);
				setGridColumnModel(popupVO, gridFieldList);
				this.width = popupVO.getWidth() + "px";
				this.height = (popupVO.getHeight() - 80) + "px";
				title = popupVO.getTitle();
				// JSONObject.quote makes the title a JavaScript string literal, so quotes in it
				// don't end the argument early.
				popupScript.append("$('div[aria-describedby=dd] .ui-dialog-title').text("
						+ JSONObject.quote(popupVO.getTitle()) + ");\n");
				// This markup sits inside a single-quoted JavaScript string, so it uses only
				// double quotes.
				popupScript.append("$('div[aria-describedby=dd] .ui-dialog-title').after('");
				popupScript.append("<div class=\"cs-hmar cs-hpad cs-pull-right\">");
				popupScript
						.append("<a class=\"cs-tsmar cs-grayc cs-cur\"    onclick=\"toggleFilterRow(" + grid + ")\" title=\"Search\"><i class=\"fa fa-search\"></i></a>");
				popupScript.append("</div>");
				popupScript.append("');\n");
			}
		} else {
			addActionFormatter();
		}

		contentBuffer.append("<div class=\"cs-slick-top-block\"> </div>\n");
		contentBuffer.append("<div class=\"cs-hpad\">\n");
		// The header shows the title and optional links calling page functions named
		// addNew_<name>, downloadAll_<name> and deleteAll_<name>, plus undo(grid, queue); the
		// search link is always present.
		if (showHeader) {
			contentBuffer.append("<div class=\"grid-header clearfix\" style=\"width:"
					+ (width == null || width.equals("") ? "100%" : width) + ";\">\n");
			contentBuffer.append("<h4 class=\"cs-inline\">" + title + "</h4>\n");
			contentBuffer.append("<div class=\"pull-right\">");
			if (addNew) {
				contentBuffer.append("<a class=\"cs-ts-16 cs-grayc cs-tpad cs-inline cs-cur cs-hmar cs-tooltip-top\" "
						+ " title=\"New\" onclick=\"addNew_" + name
						+ "()\"><i class=\"fa fa-plus\"></i></a>");
			}
			if (downloadAll) {
				contentBuffer.append("<a class=\"cs-ts-16 cs-grayc cs-tpad cs-inline cs-cur cs-hmar cs-tooltip-top\" "
						+ " title=\"Download All\" onclick=\"downloadAll_" + name
						+ "()\"><i class=\"fa fa-download\"></i></a>");
			}
			if (deleteAll) {
				contentBuffer.append("<a class=\"cs-ts-16 cs-grayc cs-tpad cs-inline cs-cur cs-hmar cs-tooltip-top\""
						+ " title=\"Delete All\" onclick=\"deleteAll_" + name
						+ "()\"><i class=\"fa fa-trash\"></i></a>");
			}
			if (undo) {
				contentBuffer.append("<a class=\"cs-ts-16 cs-grayc cs-tpad cs-inline cs-cur cs-hmar cs-tooltip-top\""
						+ " title=\"Undo\" onclick=\"undo(" + grid + "," + commandQueue
						+ ")\"><i class=\"fa fa-refresh\"></i></a>");
			}
			contentBuffer
					.append("<a class=\"cs-ts-16 cs-grayc cs-cur cs-tooltip-top\"   onclick=\"toggleFilterRow("+grid+")\" title=\"Search\"><i class=\"fa fa-search\"></i></a>");
			contentBuffer.append("</div>\n");
			contentBuffer.append("</div>\n");
		}
		// Width defaults to 100% and height to 300px when unset or empty; the popup path has
		// already overwritten both.
		contentBuffer.append("<div id=\"" + container + "\" style=\"width:"
				+ (width == null || width.equals("") ? "100%" : width) + ";height:"
				+ (height == null || height.equals("") ? "300px" : height) + ";\" class=\"cs-grid-data\" >\n");
		contentBuffer.append("</div>\n");

		if (pagination) {
			contentBuffer.append("<div id = \"" + pager + "\" style=\"width:"
					+ (width == null || width.equals("") ? "100%" : width) + ";\" class=\"cs-line\">\n");
			contentBuffer.append("</div>\n");

		}
		contentBuffer.append("</div>\n");
	}

	/**
	 * This method will set the options for the current grid
	 */
	private void setOptions(JSONObject jsObj) {
		// One try covers every put, so a JSONException stops all later options from being set.
		// Size options such as rowHeight are put as strings and appear quoted in the JSON, e.g.
		// "rowHeight":"30".
		try {
			if (asyncEditorLoading) {
				jsObj.put("asyncEditorLoading", asyncEditorLoading);
			}
			if (asyncEditorLoadDelay != null && !asyncEditorLoadDelay.equals("")) {
				jsObj.put("asyncEditorLoadDelay", asyncEditorLoadDelay);
			}
			if (asyncPostRenderDelay != null && !asyncPostRenderDelay.equals("")) {
				jsObj.put("asyncPostRenderDelay", asyncPostRenderDelay);
			}

			if (autoEdit) {
				jsObj.put("autoEdit", autoEdit);
			} else {
				jsObj.put("autoEdit", autoEdit);
			}

			if (autoHeight) {
				jsObj.put("autoHeight", autoHeight);
			}

			if (cellFlashingCssClass != null && !cellFlashingCssClass.equals("")) {
				jsObj.put("cellFlashingCssClass", cellFlashingCssClass);
			}
			if (cellHighlightCssClass != null && !cellHighlightCssClass.equals("")) {
				jsObj.put("cellHighlightCssClass", cellHighlightCssClass);
			}

			if (defaultColumnWidth != null && !defaultColumnWidth.equals("")) {
				jsObj.put("defaultColumnWidth", defaultColumnWidth);
			}
			if (defaultFormatter != null && !defaultFormatter.equals("")) {
				jsObj.put("defaultFormatter", defaultFormatter);
			}
			if (editable != null && !editable.equals("")) {
				jsObj.put("editable", Boolean.parseBoolean(editable));
			}
			if (enableAddRow) {
				jsObj.put("enableAddRow", enableAddRow);
			}
			if (enableAsyncPostRender) {
				jsObj.put("enableAsyncPostRender", enableAsyncPostRender);
			}

			jsObj.put("enableCellNavigation", enableCellNavigation);

			jsObj.put("enableColumnReorder", enableColumnReorder);

			if (enableTextSelectionOnCells) {
				jsObj.put("enableTextSelectionOnCells", enableTextSelectionOnCells);
			}
			if (explicitInitialization) {
				jsObj.put("explicitInitialization", explicitInitialization);
			}
			if (forceFitColumns) {
				jsObj.put("forceFitColumns", forceFitColumns);
			}
			if (forceSyncScrolling) {
				jsObj.put("forceSyncScrolling", forceSyncScrolling);
			}

			if (fullWidthRows) {
				jsObj.put("fullWidthRows", fullWidthRows);
			}
			if (headerRowHeight != null && !headerRowHeight.equals("")) {
				jsObj.put("headerRowHeight", headerRowHeight);
			}
			if (leaveSpaceForNewRows) {
				jsObj.put("leaveSpaceForNewRows", leaveSpaceForNewRows);
			}

			if (multiColumnSort) {
				jsObj.put("multiColumnSort", multiColumnSort);
			}

			jsObj.put("multiSelect", multiSelect);

			if (rowHeight != null && !rowHeight.equals("")) {
				jsObj.put("rowHeight", rowHeight);
			}
			if (selectedCellCssClass != null && !selectedCellCssClass.equals("")) {
				jsObj.put("selectedCellCssClass", selectedCellCssClass);
			}
			if (showHeaderRow != null && !showHeaderRow.equals("")) {
				jsObj.put("showHeaderRow", Boolean.parseBoolean(showHeaderRow));
			}
			if (syncColumnCellResize) {
				jsObj.put("syncColumnCellResize", syncColumnCellResize);
			}
			if (topPanelHeight != null && !topPanelHeight.equals("")) {
				jsObj.put("topPanelHeight", topPanelHeight);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	public StringBuffer getScriptBuffer() {
		return scriptBuffer;
	}

	/**
	 * Later calls append instead of replacing, so several contributors accumulate script. If
	 * called while the buffer is null, the passed buffer itself is adopted, and doStartTag later
	 * replaces it.
	 */
	public void setScriptBuffer(StringBuffer scriptBuffer) {
		if (this.scriptBuffer != null)
			this.scriptBuffer.append(scriptBuffer);
		else
			this.scriptBuffer = scriptBuffer;
	}

	public StringBuffer getColumnBuffer() {
		return columnBuffer;
	}

	public void setColumnBuffer(StringBuffer columnBuffer) {
		if (this.columnBuffer != null)
			this.columnBuffer.append(columnBuffer);
		else
			this.columnBuffer = columnBuffer;
	}

	public JSONArray getColumnArray() {
		return columnArray;
	}

	/**
	 * Replaces the whole array; createDivisions later appends the action column to whatever array
	 * is set here.
	 */
	public void setColumnArray(JSONArray columnArray) {
		this.columnArray = columnArray;
	}

	/**
	 * @return the pagination
	 */
	public boolean isPagination() {
		return pagination;
	}

	/**
	 * @param pagination
	 *            the pagination to set
	 */
	public void setPagination(boolean pagination) {
		this.pagination = pagination;
	}

	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the undo
	 */
	public boolean isUndo() {
		return undo;
	}

	/**
	 * @param undo
	 *            the undo to set
	 */
	public void setUndo(boolean undo) {
		this.undo = undo;
	}

	/**
	 * @return the scrollUrl
	 */
	public String getScrollUrl() {
		return scrollUrl;
	}

	/**
	 * @param scrollUrl
	 *            the scrollUrl to set
	 */
	public void setScrollUrl(String scrollUrl) {
		this.scrollUrl = scrollUrl;
	}

	/** This method will return the value for the given property of the provided object
     * @param propertyName 
     * @param execObject Object 
     * @return Object whose value needs to be returned
     */
	private Object getMethodValue(String propertyName, Object execObject) {
		// Builds the getter name by capitalizing the first letter, e.g. "popupVO" becomes
		// getPopupVO(); null argument arrays mean a no-argument call. Reflection failures are
		// printed and give null, but an empty propertyName throws from substring.
		Object propertyValue = null;
		Object[] args = null;
		Class<?> argumentArray[] = null;
		try {

			Method propertyGet = execObject.getClass().getMethod(
					"get" + propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1), argumentArray);
			propertyValue = propertyGet.invoke(execObject, args);

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return propertyValue;
	}

	/**
	 * This method loads the predefined popup columns: id, heading, field and
	 * column width.
	 *
	 */
	private void setGridColumnModel(PopupVO popupVO, LinkedList<String> gridFieldList) {
		// Headings are upper-cased once so that popup type "O" can match field names to headings
		// ignoring case.
		LinkedList<String> colList = popupVO.getColumnHeadingList();
		List<String> upperCaseColList = colList.stream().map(String::toUpperCase).collect(Collectors.toList());
		JSONObject jsObj = null;
		int index = 0;
		try {
			if (gridFieldList != null) {
				for (int i = 0; i < gridFieldList.size(); i++) {
					jsObj = new JSONObject();
					// The RESULT field is never added as a column (see the check below), but its
					// value stays in each row for the click and single-row handlers.
					if (gridFieldList.get(i).equalsIgnoreCase("RESULT")) {
						jsObj.put("id", gridFieldList.get(i).toLowerCase());
						jsObj.put("name", gridFieldList.get(i).toUpperCase());
						jsObj.put("field", gridFieldList.get(i));
						jsObj.put("width", 0);
					} else {
						// For type "O", headings are matched by name, e.g. headings [Code, Name]
						// and fields [name, code] give NAME from heading 1, then CODE from heading
						// 0. An unmatched field gets index -1 and no column. Other types pair
						// heading i with field i, so they need at least as many headings as
						// fields.
						if (popupVO.getPopupType() != null && popupVO.getPopupType().equals("O")) {
							index = upperCaseColList.indexOf(gridFieldList.get(i).toUpperCase());
							if (index != -1) {
								jsObj.put("id", gridFieldList.get(i).toLowerCase());
								jsObj.put("name", colList.get(index).toUpperCase());
								jsObj.put("field", gridFieldList.get(i));
							}
						} else {
							index = i;
							jsObj.put("id", gridFieldList.get(i).toLowerCase());
							jsObj.put("name", colList.get(i).toUpperCase());
							jsObj.put("field", gridFieldList.get(i));
						}
						// The width is that of the heading matched above (index), as the widths
						// follow the heading order.
						if (index != -1) {
							if (popupVO.getWidthList() != null) {
								// A null or empty width entry falls back to 150; a present entry
								// is put as stored, so it may be a string.
								jsObj.put("width", (popupVO.getWidthList().get(index) != null)
										&& !popupVO.getWidthList().get(index).equals("") ? popupVO.getWidthList().get(index)
												: 150);
							} else {
								jsObj.put("width", 150);
							}
						}
					}
					// index keeps its value across iterations, but a RESULT field is excluded from
					// the array anyway.
					if (index != -1) {
						jsObj.put("editor", "Slick.Editors.Text");
						jsObj.put("rerenderOnResize", true);
						jsObj.put("resizable", true);
						jsObj.put("sortable", true);
						if(!gridFieldList.get(i).equalsIgnoreCase("RESULT"))
						columnArray.put(jsObj);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the root
	 */
	public String getRoot() {
		return root;
	}

	/**
	 * @param root
	 *            the root to set
	 */
	public void setRoot(String root) {
		this.root = root;
	}

	/**
	 * @return the collection
	 */
	public String getCollection() {
		return collection;
	}

	/**
	 * @param collection the collection to set
	 */
	public void setCollection(String collection) {
		this.collection = collection;
	}

	/** This method returns the collection of elements that contains in the given object 
	 * @param object Object that extends Collection or any interface that extends collection
	 * @return Collection
	 */
	private Collection<Object> asCollection(Object object) {
		// Maps and Hashtables contribute their values, and object arrays are wrapped as a list.
		// Any other type gives null.
		Collection<Object> collection = null;
		if (object instanceof java.util.Collection<?>) {
			collection = (Collection<Object>) object;
		} else if (object instanceof java.util.Hashtable) {
			collection = ((Hashtable) object).values();
		} else if (object instanceof java.util.Map<?, ?>) {
			collection = ((Map) object).values();
		} else if (object.getClass().isArray()) {
			collection = Arrays.asList((Object[]) object);
		} else if (object instanceof java.util.ArrayList) {
			collection = ((ArrayList) object);
		}
		return collection;
	}

	/**
	 * This method will fill the column Array. This array can be used for
	 * generate the entire column by just calling on it. no need to specify the
	 * columns inside the grid like pre-column loading
	 */

	private void fillColumnArray(Collection<Object> collection) {
		JSONObject jsObj = null;
		try {
			// Column order is fixed: a serial-number column capped at 45 wide, then one column per
			// String entry, then the action column.
			columnArray.put(fillJsonObject("sl.no", 45));
			for (Object object : collection) {
				if (object instanceof String) {
					jsObj = fillJsonObject(object, 0);
					columnArray.put(jsObj);
				}
				System.out.println(object);
			}

			addActionFormatter();
		} catch (JSONException exe) {
			exe.printStackTrace();
		}

	}

	/**
	 * For "custName" this gives id "custname", name "CUSTNAME" and field "custName", with width
	 * 50; maxWidth is written only when positive.
	 */
	private JSONObject fillJsonObject(Object object, int maxWidth) throws JSONException {
		JSONObject jsObj = new JSONObject();
		jsObj.put("id", String.valueOf(object).toLowerCase());
		jsObj.put("name", String.valueOf(object).toUpperCase());
		jsObj.put("field", String.valueOf(object));
		jsObj.put("width", 50);
		if (maxWidth > 0)
			jsObj.put("maxWidth", maxWidth);
		jsObj.put("rerenderOnResize", true);
		jsObj.put("resizable", true);
		jsObj.put("sortable", true);
		return jsObj;
	}

	/**
	 * This method will add the action column to the column array. Only
	 * view, edit, download and delete are considered; based on the boolean
	 * properties these icons will be displayed.
	 */
	private void addActionFormatter() {
		try {
			// Uses the same condition as createActionFormatter, so this column only exists when
			// its formatter function is generated. Its field is id, so each row's id reaches the
			// formatter as value.
			if (view || edit || delete || download) {
				JSONObject jsObj = new JSONObject();
				jsObj.put("id", "action");
				jsObj.put("name", "Action");
				jsObj.put("field", "id");
				jsObj.put("width", 50);
				jsObj.put("formatter", actionFormatterName);
				jsObj.put("rerenderOnResize", true);
				jsObj.put("resizable", true);
				jsObj.put("sortable", true);
				columnArray.put(jsObj);
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * This method will crate a action formatter. This method will add the
	 * conditional statements inside the formatter.
	 */

	private StringBuffer createActionFormatter() {
		// Returns an empty buffer when no action flag is set. Otherwise it builds a function whose
		// links embed the cell value, e.g. value 7 on grid "orders" gives
		// onclick='view_orders(7)'; the links appear in the order View, Edit, Download, Delete.
		StringBuffer content = new StringBuffer();
		if (view || edit || delete || download) {
			content.append("function " + actionFormatterName + "(row, cell, value, columnDef, dataContext) {\n");
			content.append("var content = \"\";\n");
			content.append("content+=\"<div class='pull-right'>\";");
			if (view) {
				content.append("content+=\"");
				content.append("<a class='cs-ts-16 cs-grayc cs-inline cs-cur cs-hmar cs-tooltip-top'  title='View' onclick='view_"
						+ name + "(\"+value+\")'><i class='fa fa-folder-open-o'></i></a>");
				content.append("\";");
			}
			if (edit) {
				content.append("content+=\"");
				content.append("<a class='cs-ts-16 cs-grayc cs-inline cs-cur cs-hmar cs-tooltip-top'  title='Edit' onclick='edit_"
						+ name + "(\"+value+\")'><i class='fa fa-edit (alias)'></i></a>");
				content.append("\";");
			}
			if (download) {
				content.append("content+=\"");
				content.append("<a class='cs-ts-16 cs-grayc cs-inline cs-cur cs-hmar cs-tooltip-top' title='Download' onclick='download_" + name
						+ "(\"+value+\")'><i class='fa fa-download'></i></a>");
				content.append("\";");
			}
			if (delete) {
				content.append("content+=\"");
				content.append("<a class='cs-ts-16 cs-grayc cs-inline cs-cur cs-hmar cs-tooltip-top' title='Delete' onclick='delete_"
						+ name + "(\"+value+\")'><i class='fa fa-trash-o'></i></a>");
				content.append("\";");
			}
			content.append("content+=\"</div>\";");
			content.append("return content;\n");
			content.append("}\n");
		}
		return content;
	}

	/**
	 * @return the download
	 */
	public boolean isDownload() {
		return download;
	}

	/**
	 * @param download
	 *            the download to set
	 */
	public void setDownload(boolean download) {
		this.download = download;
	}

	/**
	 * @return the downloadAll
	 */
	public boolean isDownloadAll() {
		return downloadAll;
	}

	/**
	 * @param downloadAll
	 *            the downloadAll to set
	 */
	public void setDownloadAll(boolean downloadAll) {
		this.downloadAll = downloadAll;
	}

	/**
	 * @return the deleteAll
	 */
	public boolean isDeleteAll() {
		return deleteAll;
	}

	/**
	 * @param deleteAll
	 *            the deleteAll to set
	 */
	public void setDeleteAll(boolean deleteAll) {
		this.deleteAll = deleteAll;
	}

}
