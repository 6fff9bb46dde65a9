/*
 * Renders a JSP custom tag as an HTML block plus an inline script that builds a SlickGrid
 * spreadsheet whose rows come from an AJAX POST. doStartTag resets the per-use buffers and column
 * array. doEndTag turns the attributes into a grid option object through setOptions, writes the
 * header, container and optional pager divs, then the script, and prints it all in one go. Every
 * generated JavaScript variable, function and element id is the name attribute plus a fixed
 * suffix, so two tags on one page stay apart only if their names differ. The action column and its
 * formatter function are generated together whenever view, edit or delete is set.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The container sets attribute values through the setters before doStartTag. After doStartTag has
 * created the buffer, setScriptBuffer appends to it instead of replacing it.
 */
public final class SpreadSheet extends BodyTagSupport {
	private static final long serialVersionUID = 876879472840144764L;

	/**
	 * This is the prefix of every generated JavaScript identifier and element id, so it must
	 * contain only characters valid in a JavaScript identifier; a null name produces prefixes such
	 * as null_grid.
	 */
	private String name;
	private boolean asyncEditorLoading;
	private String asyncEditorLoadDelay;
	private String asyncPostRenderDelay;
	private boolean autoEdit;
	private boolean autoHeight;
	private String cellFlashingCssClass;
	private String cellHighlightCssClass;
	private String defaultColumnWidth;
	private String defaultFormatter;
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
	 * This is the endpoint the generated script POSTs to, inserted verbatim between double quotes
	 * in the JavaScript.
	 */
	private String url;
	/**
	 * Holds extra JavaScript that is placed inside the AJAX success callback, after the grid and
	 * its handlers exist and just before buildGrid. It is recreated in doStartTag but not cleared
	 * in doEndTag.
	 */
	private StringBuffer scriptBuffer;
	private StringBuffer columnBuffer;
	/**
	 * Holds the column definitions serialized into the <name>_column variable; formatter and
	 * editor entries are written as function-name strings and turned into functions in the browser
	 * by eval.
	 */
	private JSONArray columnArray;
	private boolean pagination;
	private String height;
	private String width;
	private String title;
	private boolean undo;
	private String root;
	private boolean edit;
	private boolean view;
	private boolean delete;
	/**
	 * doStartTag sets this to name plus "_actionFormatter". Both the action column's formatter
	 * entry and the generated function use it, so the two always match.
	 */
	private String actionFormatterName;

	/**
	 * Fresh objects are created on every use, so nothing from an earlier use of the same tag
	 * instance carries over; from here on, setScriptBuffer and setColumnBuffer append rather than
	 * replace.
	 */
	public int doStartTag() throws JspException {
		scriptBuffer = new StringBuffer();
		columnBuffer = new StringBuffer();
		columnArray = new JSONArray();
		actionFormatterName = name + "_actionFormatter";
		// BodyTagSupport returns EVAL_BODY_BUFFERED here, so the body is evaluated into a buffer
		// rather than written straight to the page.
		return super.doStartTag();
	}

	/**
	 * Builds the whole output in one buffer and prints it once. An IOException from the writer is
	 * printed and swallowed, and the page still continues with EVAL_PAGE.
	 */
	public int doEndTag() throws JspException {
		StringBuffer contentBuffer = new StringBuffer();
		JspWriter writer = pageContext.getOut();
		JSONObject jsObj = new JSONObject();
		String grid = name + "_grid", option = name + "_option", column = name + "_column", data = name + "_data";
		String dataView = name + "_dataview", container = name + "_container", pager = name + "_pager";
		// Unlike the other identifiers, commandQueue has no underscore between name and suffix:
		// name "orders" gives orderscommandQueue. The undo link in createDivisions and the queue
		// declared in createScript both use this same string.
		String columnFilter = name + "_columnFilter", filter = name + "_Filter", commandQueue = name
				+ "commandQueue";
		String copyManager = name + "_copyManager";
		setOptions(jsObj);
		createDivisions(contentBuffer, grid, container, pager, commandQueue);
		createScript(contentBuffer, jsObj, grid, option, column, data, dataView, container, pager, columnFilter,
				filter, commandQueue, copyManager);
		try {
			writer.print(contentBuffer.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Column state is dropped after rendering; scriptBuffer is kept until the next doStartTag
		// replaces it.
		columnBuffer = null;
		columnArray = null;
		return EVAL_PAGE;
	}

	private void createScript(StringBuffer contentBuffer, JSONObject jsObj, String grid, String option, String column,
			String data, String dataView, String container, String pager, String columnFilter, String filter,
			String commandQueue, String copyManager) {
		// This must run before columnArray is serialized into the column variable, or the action
		// column would be missing from the generated list.
		addActionFormatter();
		contentBuffer.append("<script>");
		contentBuffer.append(" var " + grid + ";\n");
		contentBuffer.append(" var " + column + " = " + columnArray.toString() + ";\n");
		contentBuffer.append(" var " + option + " = " + jsObj + ";\n");
		contentBuffer.append(" var " + data + " = [];\n");
		contentBuffer.append(" var " + dataView + "= new Slick.Data.DataView();\n");
		contentBuffer.append(" var " + container + "=\"" + container + "\";\n");
		contentBuffer.append(" var " + columnFilter + "={};\n");
		contentBuffer.append(" var " + commandQueue + "=[];\n");
		contentBuffer.append(" var " + copyManager + " = new Slick.CellCopyManager();");
		// With undo on, every grid edit command is pushed onto the queue before it executes; that
		// queue is what the header's undo link receives. The function declaration is hoisted, so
		// assigning it to the option object before its declaration works. The option object is
		// passed to Slick.Grid later, so the handler is already present when the grid is
		// constructed.
		if (undo) {
			contentBuffer.append(option + ".editCommandHandler=" + name + "queueAndExecuteCommand;\n");
			contentBuffer.append("function " + name + "queueAndExecuteCommand(item, column, editCommand) {\n");
			contentBuffer.append(commandQueue + ".push(editCommand);\n");
			contentBuffer.append("editCommand.execute();\n");
			contentBuffer.append("}\n");
		}
		// Emits the ready handler first, then the filter function, then the startsWith polyfill
		// that the filter uses.
		addOnLoadDefinition(contentBuffer, grid, option, column, data, dataView, container, pager, columnFilter, filter,
				copyManager);
		addFilter(contentBuffer, grid, columnFilter, filter);
		addStartsWithPrototype(contentBuffer);
		contentBuffer.append("</script>");
	}

	/**
	 * Defines startsWith only where the browser lacks it, as a non-enumerable property so for-in
	 * loops do not see it. Example: "abc".startsWith("b", 1) computes indexOf("b", 1) = 1, which
	 * equals the position, so the result is true; position defaults to 0 when omitted.
	 */
	private void addStartsWithPrototype(StringBuffer contentBuffer) {
		contentBuffer.append("if (!String.prototype.startsWith) {\n");
		contentBuffer.append("Object.defineProperty(String.prototype, 'startsWith', {\n");
		contentBuffer.append("enumerable: false,\n");
		contentBuffer.append("configurable: false,\n");
		contentBuffer.append("writable: false,\n");
		contentBuffer.append("value: function (searchString, position) {\n");
		contentBuffer.append("position = position || 0;\n");
		contentBuffer.append("return this.indexOf(searchString, position) === position;\n");
		contentBuffer.append("}\n");
		contentBuffer.append("});\n");
		contentBuffer.append("}\n");

	}

	private void addOnLoadDefinition(StringBuffer contentBuffer, String grid, String option, String column,
			String data, String dataView, String container, String pager, String columnFilter, String filter,
			String copyManager) {
		// Everything that needs the container element waits for document ready. The action
		// formatter function is declared in this callback's scope, so the eval of its name further
		// down resolves to it.
		contentBuffer.append(" $(document).ready(function(){\n");
		contentBuffer.append(createActionFormatter().toString());
		contentBuffer.append("$.ajax({\n");
		contentBuffer.append("type:\"POST\",\n");
		contentBuffer.append("url:\"" + url + "\",\n");
		contentBuffer.append("datatype:\"text\",\n");
		contentBuffer.append("success:function(Response){\n");
		// The response text is parsed as JSON and its content property becomes the data array. A
		// body that is not valid JSON makes JSON.parse throw, and the rest of the callback,
		// including grid creation, does not run.
		contentBuffer.append("var result = JSON.parse(Response);\n");
		contentBuffer.append(data + "=result.content;\n");
		contentBuffer.append("i=0;");
		contentBuffer.append("keysToLowerCase(" + data + ");\n");
		// The "#" selector is built from the same string as the container div id written by
		// createDivisions, and the grid is given the data view rather than the raw array.
		contentBuffer.append(grid + "= new Slick.Grid(\"#" + container + "\"," + dataView + "," + column + ","
				+ option + ");\n");
		// The pager is created only under the same pagination flag that makes createDivisions
		// write the pager div, so the two tests must stay in step.
		if (pagination) {
			contentBuffer.append(" var " + pager + "= new Slick.Controls.Pager(" + dataView + ", " + grid + ",$(\"#"
					+ pager + "\"));\n");
		}
		contentBuffer.append(grid + ".registerPlugin(" + copyManager + ");\n");
		// Formatter and editor names, stored as strings in the column JSON, are evaluated into the
		// functions they name. A name with no matching function makes eval throw a ReferenceError.
		contentBuffer.append(" $.each(" + name + "_column, function(index, value) {\n");
		contentBuffer.append("if(typeof value.formatter != \"undefined\") {\n");
		contentBuffer.append("value.formatter = eval(value.formatter);\n");
		contentBuffer.append("} \n");
		contentBuffer.append("if(typeof value.editor != \"undefined\") {\n");
		contentBuffer.append("value.editor = eval(value.editor);\n");
		contentBuffer.append("} \n");
		contentBuffer.append("}); \n");
		contentBuffer.append(copyManager + ".onPasteCells.subscribe(function (e, args) {\n");
		// The paste handler throws unless there is exactly one source range and one target range.
		contentBuffer.append("if (args.from.length !== 1 || args.to.length !== 1) {\n");
		contentBuffer.append("throw \"This implementation only supports single range copy and paste operations\";\n");
		contentBuffer.append("}\n");
		contentBuffer.append("var from = args.from[0];\n");
		contentBuffer.append("var to = args.to[0];\n");
		contentBuffer.append("var val;\n");
		// Copies cell by cell at the same offsets, limited to the overlap with the target range.
		// Example: source rows 2 to 4 pasted onto target rows 10 to 11 gives i = 0..2. The target
		// test fails at i = 2, so rows 10 and 11 receive source rows 2 and 3.
		contentBuffer.append("for (var i = 0; i <= from.toRow - from.fromRow; i++) {\n");
		contentBuffer.append("for (var j = 0; j <= from.toCell - from.fromCell; j++) {\n");
		contentBuffer.append("if (i <= to.toRow - to.fromRow && j <= to.toCell - to.fromCell) {\n");
		// Cells are read and written through the data view's item at each grid row, with the field
		// name taken from the grid's current column at that position, so an active filter or sort
		// and a column reorder are followed.
		contentBuffer.append(
				"val = " + dataView + ".getItem(from.fromRow + i)[" + grid + ".getColumns()[from.fromCell + j].field];\n");
		contentBuffer.append(
				dataView + ".getItem(to.fromRow + i)[" + grid + ".getColumns()[to.fromCell + j].field] = val;\n");
		// Each written row is invalidated as it goes, and render runs once after all writes, so
		// the changed rows redraw together.
		contentBuffer.append(grid + ".invalidateRow(to.fromRow + i);\n");
		contentBuffer.append("}\n");
		contentBuffer.append("}\n");
		contentBuffer.append("}\n");
		contentBuffer.append(grid + ".render();\n");
		contentBuffer.append("});\n");
		contentBuffer.append(grid + ".onAddNewRow.subscribe(function (e, args) {\n");
		contentBuffer.append("var item = args.item;\n");
		contentBuffer.append("var column = args.column;\n");
		// The new item's id is the loaded array length plus one; with 5 rows loaded, the first
		// added row gets id 6. addItem, refresh, updateRowCount and render then make the row
		// appear in the grid.
		contentBuffer.append("item.id=(" + data + ".length+1);\n");
		contentBuffer.append(grid + ".invalidateRow(" + data + ".length);\n");
		contentBuffer.append(dataView + ".addItem(item);\n");
		contentBuffer.append(dataView + ".refresh();\n");
		contentBuffer.append(grid + ".updateRowCount();\n");
		contentBuffer.append(grid + ".render();\n");
		contentBuffer.append("});\n");
		// The extra script lands here, after the grid, plugin and handlers are set up, so it can
		// use those variables before buildGrid runs.
		contentBuffer.append(scriptBuffer + "\n");
		contentBuffer.append(" buildGrid(" + data + "," + option + "," + dataView + "," + column + "," + grid + ","
				+ container + "," + columnFilter + "," + filter + ");\n");
		contentBuffer.append("}\n");
		contentBuffer.append("});\n");
		// resizeCanvas runs once 1000 ms after document ready and again on every window resize, so
		// the grid follows its container's size.
		contentBuffer.append("setTimeout(function(){\n;");
		contentBuffer.append(grid+".resizeCanvas();\n");
		contentBuffer.append("},1000);");
		contentBuffer.append("$(window).resize(function() {\n");
		contentBuffer.append(grid+".resizeCanvas();\n");
		contentBuffer.append("});\n");
		contentBuffer.append("});\n");
	}

	/**
	 * In the generated filter, columnFilter maps a column id to filter text, and entries with
	 * empty text are skipped. The loop returns on the first entry with non-empty text, so that one
	 * column alone decides the result. String cells match by case-sensitive prefix. Other values
	 * use loose ==, so the number 5 matches text "5". With no non-empty entry, every item passes.
	 */
	private void addFilter(StringBuffer contentBuffer, String grid, String columnFilter, String filter) {
		contentBuffer.append("function " + filter + "(item) {\n");
		contentBuffer.append("for (var columnId in " + columnFilter + ") {\n");
		contentBuffer.append("if (columnId !== undefined && " + columnFilter + "[columnId] !== \"\") {\n");
		// The column is looked up by id through getColumnIndex, so the filter still finds the
		// right field after columns are reordered.
		contentBuffer.append(" var c = " + grid + ".getColumns()[" + grid + ".getColumnIndex(columnId)];\n");
		contentBuffer.append("if( typeof item[c.field] == \"string\"){\n");
		contentBuffer.append("if(item[c.field].startsWith(" + columnFilter + "[columnId]))\n");
		contentBuffer.append("return true;\n");
		contentBuffer.append("else\n");
		contentBuffer.append("return false;\n");
		contentBuffer.append("}else{\n");
		contentBuffer.append("if(item[c.field]==" + columnFilter + "[columnId])\n");
		contentBuffer.append("return true;\n");
		contentBuffer.append("else\n");
		contentBuffer.append("return false;\n");
		contentBuffer.append("}\n");
		contentBuffer.append("}\n");
		contentBuffer.append("}\n");
		contentBuffer.append("return true;\n");
		contentBuffer.append("}\n");
	}

	private void createDivisions(StringBuffer contentBuffer, String grid, String container, String pager,
			String commandQueue) {
		// An empty width or height counts as unset, and the values go into the style attribute
		// verbatim. Example: width "80%" and height "" give width:80%;height:300px on the
		// container.
		contentBuffer.append("<div class=\"cs-slick-top-block\"> </div>\n");
		contentBuffer.append("<div class=\"cs-hpad\">\n");
		contentBuffer.append("<div class=\"grid-header clearfix\" style=\"width:"
				+ ((width != null && !width.equals("")) ? width : "100%") + ";\">\n");
		// The title is inserted as is, and a null title prints the word null.
		contentBuffer.append("<h4 class=\"cs-inline\">" + title + "</h4>\n");
		contentBuffer.append("<div class=\"pull-right\">");
		if (undo) {
			// The undo and search links pass the grid and queue variables, by their generated
			// names, to the page-level functions undo and toggleFilterRow.
			contentBuffer.append("<a class=\"cs-ts-16 cs-grayc cs-tpad cs-inline cs-cur cs-hmar\"  onclick=\"undo(" + grid
					+ "," + commandQueue + ")\"><i class=\"fa fa-refresh\"></i></a>");
		}
		contentBuffer.append("<a class=\"cs-ts-16 cs-grayc cs-cur\"    onclick=\"toggleFilterRow(" + grid
				+ ")\" title=\"Toggle search panel\"><i class=\"fa fa-search\"></i></a>");
		contentBuffer.append("</div>\n");
		contentBuffer.append("</div>\n");
		contentBuffer.append("<div id=\"" + container + "\" style=\"width:"
				+ ((width != null && !width.equals("")) ? width : "100%") + ";height:"
				+ ((height != null && !height.equals("")) ? height : "300px") + ";\" class=\"cs-grid-data\">\n");
		contentBuffer.append("</div>\n");
		if (pagination) {
			contentBuffer.append("<div id = \"" + pager + "\" style=\"width:"
					+ ((width != null && !width.equals("")) ? width : "100%") + ";\" class=\"cs-line\">\n");
			contentBuffer.append("</div>\n");
		}
		contentBuffer.append("</div>\n");
	}

	/**
	 * Null or empty strings and false booleans are left out so the grid's own defaults apply.
	 * autoEdit, enableCellNavigation, enableColumnReorder and multiSelect are always written, so
	 * false is sent explicitly for them. String attributes go into the JSON as strings, so a
	 * rowHeight of "25" is emitted as "25", not 25; editable and showHeaderRow go in as booleans.
	 */
	private void setOptions(JSONObject jsObj) {
		// A JSONException stops the remaining puts, but the keys added before it stay, and the
		// object is still rendered.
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
				// Boolean.parseBoolean is true only for a case-insensitive "true": "TRUE" enables
				// it, "yes" disables it.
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
				// Parsed the same way as editable, so any text other than a case-insensitive
				// "true" sends false.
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isAsyncEditorLoading() {
		return asyncEditorLoading;
	}

	public void setAsyncEditorLoading(boolean asyncEditorLoading) {
		this.asyncEditorLoading = asyncEditorLoading;
	}

	public String getAsyncEditorLoadDelay() {
		return asyncEditorLoadDelay;
	}

	public void setAsyncEditorLoadDelay(String asyncEditorLoadDelay) {
		this.asyncEditorLoadDelay = asyncEditorLoadDelay;
	}

	public String getAsyncPostRenderDelay() {
		return asyncPostRenderDelay;
	}

	public void setAsyncPostRenderDelay(String asyncPostRenderDelay) {
		this.asyncPostRenderDelay = asyncPostRenderDelay;
	}

	public boolean isAutoEdit() {
		return autoEdit;
	}

	public void setAutoEdit(boolean autoEdit) {
		this.autoEdit = autoEdit;
	}

	public boolean isAutoHeight() {
		return autoHeight;
	}

	public void setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
	}

	public String getCellFlashingCssClass() {
		return cellFlashingCssClass;
	}

	public void setCellFlashingCssClass(String cellFlashingCssClass) {
		this.cellFlashingCssClass = cellFlashingCssClass;
	}

	public String getCellHighlightCssClass() {
		return cellHighlightCssClass;
	}

	public void setCellHighlightCssClass(String cellHighlightCssClass) {
		this.cellHighlightCssClass = cellHighlightCssClass;
	}

	public String getDefaultColumnWidth() {
		return defaultColumnWidth;
	}

	public void setDefaultColumnWidth(String defaultColumnWidth) {
		this.defaultColumnWidth = defaultColumnWidth;
	}

	public String getDefaultFormatter() {
		return defaultFormatter;
	}

	public void setDefaultFormatter(String defaultFormatter) {
		this.defaultFormatter = defaultFormatter;
	}

	public String getEditable() {
		return editable;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	public boolean isEnableAddRow() {
		return enableAddRow;
	}

	public void setEnableAddRow(boolean enableAddRow) {
		this.enableAddRow = enableAddRow;
	}

	public boolean isEnableAsyncPostRender() {
		return enableAsyncPostRender;
	}

	public void setEnableAsyncPostRender(boolean enableAsyncPostRender) {
		this.enableAsyncPostRender = enableAsyncPostRender;
	}

	public boolean isEnableCellNavigation() {
		return enableCellNavigation;
	}

	public void setEnableCellNavigation(boolean enableCellNavigation) {
		this.enableCellNavigation = enableCellNavigation;
	}

	public boolean isEnableColumnReorder() {
		return enableColumnReorder;
	}

	public void setEnableColumnReorder(boolean enableColumnReorder) {
		this.enableColumnReorder = enableColumnReorder;
	}

	public boolean isEnableTextSelectionOnCells() {
		return enableTextSelectionOnCells;
	}

	public void setEnableTextSelectionOnCells(boolean enableTextSelectionOnCells) {
		this.enableTextSelectionOnCells = enableTextSelectionOnCells;
	}

	public boolean isExplicitInitialization() {
		return explicitInitialization;
	}

	public void setExplicitInitialization(boolean explicitInitialization) {
		this.explicitInitialization = explicitInitialization;
	}

	public boolean isForceFitColumns() {
		return forceFitColumns;
	}

	public void setForceFitColumns(boolean forceFitColumns) {
		this.forceFitColumns = forceFitColumns;
	}

	public boolean isForceSyncScrolling() {
		return forceSyncScrolling;
	}

	public void setForceSyncScrolling(boolean forceSyncScrolling) {
		this.forceSyncScrolling = forceSyncScrolling;
	}

	public boolean isFullWidthRows() {
		return fullWidthRows;
	}

	public void setFullWidthRows(boolean fullWidthRows) {
		this.fullWidthRows = fullWidthRows;
	}

	public String getHeaderRowHeight() {
		return headerRowHeight;
	}

	public void setHeaderRowHeight(String headerRowHeight) {
		this.headerRowHeight = headerRowHeight;
	}

	public boolean isLeaveSpaceForNewRows() {
		return leaveSpaceForNewRows;
	}

	public void setLeaveSpaceForNewRows(boolean leaveSpaceForNewRows) {
		this.leaveSpaceForNewRows = leaveSpaceForNewRows;
	}

	public boolean isMultiColumnSort() {
		return multiColumnSort;
	}

	public void setMultiColumnSort(boolean multiColumnSort) {
		this.multiColumnSort = multiColumnSort;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public String getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(String rowHeight) {
		this.rowHeight = rowHeight;
	}

	public String getSelectedCellCssClass() {
		return selectedCellCssClass;
	}

	public void setSelectedCellCssClass(String selectedCellCssClass) {
		this.selectedCellCssClass = selectedCellCssClass;
	}

	public String getShowHeaderRow() {
		return showHeaderRow;
	}

	public void setShowHeaderRow(String showHeaderRow) {
		this.showHeaderRow = showHeaderRow;
	}

	public boolean isSyncColumnCellResize() {
		return syncColumnCellResize;
	}

	public void setSyncColumnCellResize(boolean syncColumnCellResize) {
		this.syncColumnCellResize = syncColumnCellResize;
	}

	public String getTopPanelHeight() {
		return topPanelHeight;
	}

	public void setTopPanelHeight(String topPanelHeight) {
		this.topPanelHeight = topPanelHeight;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public StringBuffer getScriptBuffer() {
		return scriptBuffer;
	}

	/**
	 * Appends to an existing buffer instead of replacing it, so repeated calls accumulate; it
	 * adopts the given buffer only when none exists. With an existing buffer, passing null appends
	 * the text null, as StringBuffer.append does.
	 */
	public void setScriptBuffer(StringBuffer scriptBuffer) {
		if (this.scriptBuffer != null) {
			this.scriptBuffer.append(scriptBuffer);
		} else {
			this.scriptBuffer = scriptBuffer;
		}
	}

	public StringBuffer getColumnBuffer() {
		return columnBuffer;
	}

	/**
	 * Follows the same append-or-adopt rule as setScriptBuffer, applied to columnBuffer.
	 */
	public void setColumnBuffer(StringBuffer columnBuffer) {
		if (this.columnBuffer != null) {
			this.columnBuffer.append(columnBuffer);
		} else {
			this.columnBuffer = columnBuffer;
		}
	}

	public JSONArray getColumnArray() {
		return columnArray;
	}

	/**
	 * Replaces the column array outright; doEndTag serializes whatever array is set here, after
	 * the action column has been appended to it.
	 */
	public void setColumnArray(JSONArray columnArray) {
		this.columnArray = columnArray;
	}

	public boolean isPagination() {
		return pagination;
	}

	public void setPagination(boolean pagination) {
		this.pagination = pagination;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isUndo() {
		return undo;
	}

	public void setUndo(boolean undo) {
		this.undo = undo;
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public boolean getEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public boolean getView() {
		return view;
	}

	public void setView(boolean view) {
		this.view = view;
	}

	public boolean getDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	/**
	 * Adds the action column only when view, edit or delete is set. createActionFormatter uses the
	 * same test, so a column is never emitted without its formatter function, nor the function
	 * without the column.
	 */
	private void addActionFormatter() {
		try {
			if (view || edit || delete) {
				JSONObject jsObj = new JSONObject();
				jsObj.put("id", "action");
				jsObj.put("name", "ACTION");
				// The column's field is id, so the value handed to the formatter, and passed on to
				// the link handlers, is the row item's id.
				jsObj.put("field", "id");
				jsObj.put("width", 50);
				// The formatter is stored as a function-name string; the generated ready callback
				// turns it into the function with eval.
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
	 * Returns an empty buffer when view, edit and delete are all false, so nothing is added to the
	 * ready callback.
	 */
	private StringBuffer createActionFormatter() {
		StringBuffer content = new StringBuffer();
		if (view || edit || delete) {
			content.append("function " + actionFormatterName + "(row, cell, value, columnDef, dataContext) {\n");
			content.append("var content = \"\";\n");
			// The value is JSON-encoded and then entity-escaped so it can sit inside a
			// single-quoted onclick attribute. Example: 7 becomes 7, and the string a'b becomes
			// &quot;a&#39;b&quot;.
			content.append("var arg = String(JSON.stringify(value)).replace(/&/g, \"&amp;\").replace(/'/g, \"&#39;\")"
					+ ".replace(/\"/g, \"&quot;\").replace(/</g, \"&lt;\").replace(/>/g, \"&gt;\");\n");
			// Each flag adds one link statement. The escaped quotes around +arg+ close and reopen
			// the JavaScript string literal, so the arg value is concatenated into the markup. The
			// browser decodes the entities in the onclick attribute, so an id of 7 calls
			// view_<name>(7), and a string id arrives as the original string.
			content.append("content+=\"<div class='pull-right'>\";");
			if (view) {
				content.append("content+=\"");
				content.append(
						"<a class='cs-ts-16 cs-grayc cs-tpad cs-inline cs-cur cs-hmar'  onclick='view_" + name
								+ "(\"+arg+\")'><i class='fa fa-folder-open-o'></i></a>");
				content.append("\";");
			}
			if (edit) {
				content.append("content+=\"");
				content.append(
						"<a class='cs-ts-16 cs-grayc cs-tpad cs-inline cs-cur cs-hmar'  onclick='edit_" + name
								+ "(\"+arg+\")'><i class='fa fa-edit (alias)'></i></a>");
				content.append("\";");
			}
			if (delete) {
				content.append("content+=\"");
				content.append(
						"<a class='cs-ts-16 cs-grayc cs-tpad cs-inline cs-cur cs-hmar'  onclick='delete_" + name
								+ "(\"+arg+\")'><i class='fa fa-trash-o'></i></a>");
				content.append("\";");
			}
			// The closing div and return are emitted for every generated function, so each row
			// gets one right-aligned group containing one link per enabled flag.
			content.append("content+=\"</div>\";");
			content.append("return content;\n");
			content.append("}\n");
		}
		return content;
	}
}
