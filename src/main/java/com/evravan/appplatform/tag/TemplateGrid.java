/*
 * Renders a JSP tag as an HTML container followed by an inline script that builds a Slick.Grid in
 * the browser. The setters store tag attributes. doStartTag creates fresh script and column
 * buffers. doEndTag then turns the boolean and string attributes into a JSON options object,
 * writes the container (and optional pager) markup and then the script, and finally releases the
 * buffers. Every element id and script variable name is derived from the name attribute. The
 * script fetches row data by POST from url once the document is ready and hands the grid to
 * page-supplied functions such as buildTemplateGrid and resizeTemplateGrid.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.json.JSONException;
import org.json.JSONObject;

//Data is loaded from the url and the container is built
//On basis of input container type(list or div) we have to build container
public final class TemplateGrid extends BodyTagSupport {

	private static final long serialVersionUID = 1004085415247778404L;
	/**
	 * Prefix for every generated id and script variable, so two grids on one page need different
	 * names or their variables overwrite each other.
	 */
	private String name;
	private boolean asyncEditorLoading;
	private String asyncEditorLoadDelay;
	private String asyncPostRenderDelay;
	private boolean autoHeight;
	private String cellFlashingCssClass;
	private String cellHighlightCssClass;
	/**
	 * Only an empty string is replaced by a default class in createDivisions; null is left as is
	 * and is written into the class attribute as the text null.
	 */
	private String containerClass;
	/**
	 * The value "list" renders a ul container; any other value, including null, renders a div.
	 */
	private String containerType;
	private String defaultColumnWidth;
	private String defaultFormatter;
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
	/**
	 * Kept as text and parsed in setOptions, so only "true" in any letter case turns the header
	 * row on.
	 */
	private String showHeaderRow;
	private boolean syncColumnCellResize;
	private String topPanelHeight;
	/**
	 * Written unescaped between double quotes as the ajax POST target.
	 */
	private String url;
	/**
	 * Collects script text that is spliced into the ajax success callback, after column formatters
	 * are resolved and before buildTemplateGrid runs. It exists only between doStartTag and
	 * doEndTag.
	 */
	private StringBuffer scriptBuffer;
	/**
	 * Created and released together with scriptBuffer.
	 */
	private StringBuffer columnBuffer;
	/**
	 * Adds both the pager div and the Slick pager control, which looks that div up by id.
	 */
	private boolean pagination;
	private String height;
	/**
	 * Null or empty falls back to 100% for both the container and the pager.
	 */
	private String width;
	/**
	 * Becomes the display name of the single generated column, inserted as is between double
	 * quotes.
	 */
	private String title;
	private String root;
	/**
	 * Concatenated verbatim as the last buildTemplateGrid argument, so it must be valid script
	 * text; null is emitted as the literal null.
	 */
	private String filter;
	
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
	 * Appends instead of replacing, so several calls accumulate. It needs doStartTag to have run
	 * first, because the buffer is null before that and again after doEndTag.
	 */
	public void setScriptBuffer(StringBuffer scriptBuffer) {
		this.scriptBuffer.append(scriptBuffer);
	}
	public StringBuffer getColumnBuffer() {
		return columnBuffer;
	}
	public void setColumnBuffer(StringBuffer columnBuffer) {
		this.columnBuffer = columnBuffer;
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
	public String getRoot() {
		return root;
	}
	public void setRoot(String root) {
		this.root = root;
	}
	@Override
	public int doStartTag() throws JspException {
			// Fresh buffers for each tag invocation, so text appended for one grid does not leak
			// into the next.
			scriptBuffer = new StringBuffer();
			columnBuffer = new StringBuffer();
		  return super.doStartTag();
	}
	
	@Override
	public int doEndTag() throws JspException {
		StringBuffer contentBuffer = new StringBuffer();
		JspWriter writer = pageContext.getOut();
		JSONObject jsObj = new JSONObject();
		// With name "orders" these produce orders_grid, orders_option, orders_container,
		// orders_pager and so on; the command queue name has no underscore, giving
		// orderscommandQueue.
		String grid = name + "_grid";
		String option = name + "_option";
		String column = name + "_column";
		String data = name + "_data";
		String dataView = name + "_dataview";
		String container = name + "_container";
		String pager=name+"_pager";
		String columnFilter=name+"_columnFilter";
		String commandQueue=name+"commandQueue";
		// Options must be filled before createScript, which serializes jsObj into the script text.
		setOptions(jsObj);
		// The container markup goes out ahead of the script; the grid and pager later locate these
		// elements by id.
		createDivisions(contentBuffer,grid,container,pager,commandQueue);
		createScript(contentBuffer, jsObj, grid, option, column,
				data, dataView, container,pager,columnFilter,filter,commandQueue);
		try {
			writer.print(contentBuffer.toString());
		} catch (IOException e) {
			// A write failure is only printed, and the tag still returns EVAL_PAGE, so the rest of
			// the page is processed.
			e.printStackTrace();
		}
		// Dropping the buffers means any setScriptBuffer call after this point has no buffer to
		// append to until the next doStartTag.
		scriptBuffer = null;
		columnBuffer = null;
		return EVAL_PAGE;
	}
	/**
	 * Builds the global declarations: one column with the id user whose header carries a search
	 * button that toggles the filter row. It also declares the options from jsObj, an empty data
	 * array, a DataView, the container id string, an empty column filter and an empty command
	 * queue. It then appends the ready/resize handlers and the startsWith polyfill inside a single
	 * script element.
	 */
	private void createScript(StringBuffer contentBuffer, JSONObject jsObj,
			String grid, String option, String column, String data,
			String dataView, String container, String pager,String columnFilter,String filter,String commandQueue) {
		contentBuffer.append("<script>");
		contentBuffer.append(" var "+grid+";\n");
		contentBuffer.append(" var "+column+" = [{ ");
		// renderCell is referenced here before its definition, which works because a function
		// declaration is hoisted to the top of its script.
		contentBuffer.append(" id: \"user\", name: \""+getTitle()+"\", width:\"248\",formatter: renderCell,\n");
		contentBuffer.append(" header:{\n");
		contentBuffer.append(" buttons:[\n");
		contentBuffer.append(" {\n");
		contentBuffer.append(" image:\""+pageContext.getServletContext().getContextPath()+"/images/csbase/search-icon-sm2.png\","+
					  "tooltip:\""+"Search\",");
		contentBuffer.append("  handler: function(e) {\n");
		contentBuffer.append("  toggleFilterRow("+grid+")");
		contentBuffer.append("  }\n");
		contentBuffer.append(" }\n");
		contentBuffer.append(" ]\n");
		contentBuffer.append(" }\n");
		contentBuffer.append(" }];\n");
		// JSONObject string conversion yields JSON text, which is also a valid script object
		// literal, e.g. {"autoEdit":false,"multiSelect":false}.
		contentBuffer.append(" var "+option+" = "+jsObj+";\n");
		contentBuffer.append(" var "+data+" = [];\n");
		contentBuffer.append(" var "+dataView+"= new Slick.Data.DataView();\n");
		contentBuffer.append(" var "+container+"=\""+container+"\";\n");
		contentBuffer.append(" var "+columnFilter+"=\"\";\n");
		contentBuffer.append(" var "+commandQueue+"=[];\n");
		// Starts the DataView with an empty search string, so no rows are hidden before the user
		// types in the filter row.
		contentBuffer.append(dataView+".setFilterArgs({searchString: \"\"});\n");
		// The template is compiled once per page, and every cell render reuses it with the row's
		// data object.
		contentBuffer.append("var compiled_template = tmpl(\"cell_template\");\n");
		contentBuffer.append("function renderCell(row, cell, value, columnDef, dataContext) {\n");
		contentBuffer.append("return compiled_template(dataContext);\n");
		contentBuffer.append("}\n");
		addOnLoadDefinition(contentBuffer, grid, option, column, data, dataView,
						container, pager ,columnFilter,filter);
		addStartsWithPrototype(contentBuffer);
		contentBuffer.append("</script>");
	}
	/**
	 * Defines String.prototype.startsWith only when the browser lacks it. It returns true when
	 * searchString sits exactly at position, which defaults to 0: "abc".startsWith("b", 1) gives
	 * indexOf 1 === 1, so true.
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
	/**
	 * Emits the document-ready handler. It posts to url and evaluates the response, takes
	 * result.content as the rows and lowercases their keys, then builds the grid on the container
	 * element. After that it adds the pager when enabled, registers the header-buttons plugin that
	 * displays the search button, and turns each column's formatter and editor strings into
	 * functions. Finally it inserts scriptBuffer and calls buildTemplateGrid. It also schedules
	 * resizes after 1200 ms and on every window resize.
	 */
	private void addOnLoadDefinition(StringBuffer contentBuffer,
			String grid, String option, String column, String data,
			String dataView, String container, String pager,String columnFilter,String filter) {
		contentBuffer.append(" $(document).ready(function(){\n");
		contentBuffer.append("$.ajax({\n");
		contentBuffer.append("type:\"POST\",\n");
		contentBuffer.append("url:\""+url+"\",\n");
		contentBuffer.append("datatype:\"text\",\n");
		contentBuffer.append("success:function(Response){\n");

		contentBuffer.append("var result = eval('(' + Response +')');\n");
		contentBuffer.append(data+"=result.content;\n");
		contentBuffer.append("i=0;");
		contentBuffer.append("keysToLowerCase("+data+");\n");
		// The grid is assigned only inside the success callback, so it exists only after the
		// response arrives.
		contentBuffer.append(grid+"= new Slick.Grid(\"#"+container+"\","+dataView+","+column+","+option+");\n");
		if(pagination){
		// Emitted only together with the pager div from createDivisions; both depend on the same
		// pagination flag.
		contentBuffer.append(" var "+pager+"= new Slick.Controls.Pager("+dataView+", "+grid+",$(\"#"+pager+"\"));\n");
		}
		contentBuffer.append("var "+container+"_headerButtonsPlugin"+"=new Slick.Plugins.HeaderButtons();\n");
		contentBuffer.append(grid+".registerPlugin("+container+"_headerButtonsPlugin);");
		// Column definitions may name formatters and editors as strings; evaluating them swaps
		// each name for the function it refers to before the grid uses them.
		contentBuffer.append(" $.each("+name+"_column, function(index, value) {\n" );
		contentBuffer.append("if(typeof value.formatter != \"undefined\") {\n");
		contentBuffer.append("value.formatter = eval(value.formatter);\n");
		contentBuffer.append("} \n");
		contentBuffer.append("if(typeof value.editor != \"undefined\") {\n");
		contentBuffer.append("value.editor = eval(value.editor);\n");
		contentBuffer.append("} \n");
		contentBuffer.append("}); \n");
		// Buffered script runs after the grid, pager and plugin exist and before buildTemplateGrid
		// receives the data.
		contentBuffer.append(scriptBuffer+"\n");
		contentBuffer.append(" buildTemplateGrid("+data+","+option+","+dataView+","+column+","+grid+","+container+","+columnFilter+"," + filter +");\n");
		contentBuffer.append("}\n");
		contentBuffer.append("});\n");
		contentBuffer.append("setTimeout(function(){\n;");
		contentBuffer.append("resizeTemplateGrid();\n");
		contentBuffer.append(grid+".resizeCanvas();\n");
		contentBuffer.append("},1200);" );
		contentBuffer.append("});\n");
		contentBuffer.append("$(window).resize(function() {\n");
		contentBuffer.append("setTimeout(function(){\n;");
		contentBuffer.append("resizeTemplateGrid();\n");
		contentBuffer.append(grid+".resizeCanvas();\n");
		contentBuffer.append("});");
		contentBuffer.append("});\n");
	}
	/**
	 * The grid and commandQueue ids are passed in but not used in the markup written here.
	 */
	private void createDivisions(StringBuffer contentBuffer, String grid,
				String container, String pager,String commandQueue) {
		// Defaulting happens only for an exact empty string and writes back to the field:
		// containerType "list" with containerClass "" gives "cs-unstyled cs-slick-block"; any
		// other type gives "cs-grid-data".
		if(containerClass != null && containerClass.equals("")) {
			if(containerType != null && containerType.equals("list")) {
				containerClass = "cs-unstyled cs-slick-block";
			} else {
				containerClass = "cs-grid-data";
			}
		}
		if(containerType != null && containerType.equals("list")) {
			contentBuffer.append("<ul id=\""+container+"\" style=\"width:"+(width != null && !width.equals("") ? width :  "100%")+";\" class=\""+containerClass+"\" >\n");
			contentBuffer.append("</ul>\n");
		} else {
			contentBuffer.append("<div id=\""+container+"\" style=\"width:"+(width != null && !width.equals("") ? width :  "100%")+";\" class=\""+containerClass+"\" >\n");
			contentBuffer.append("</div>\n");
		}
		if(pagination){
			contentBuffer.append("<div id = \""+pager+"\" style=\"width:"+(width != null && !width.equals("") ? width :  "100%")+";\" class=\"cs-line\">\n" );
			contentBuffer.append("</div>\n");
		}		
	}
	/**
	 * Adds a key only when a boolean is true or a string is non-null and non-empty. The exceptions
	 * are autoEdit (always false), enableCellNavigation, enableColumnReorder and multiSelect,
	 * which are always written. String values stay JSON strings, so rowHeight "25" becomes
	 * "rowHeight":"25"; showHeaderRow goes in as a boolean.
	 */
	private void setOptions(JSONObject jsObj) {
		try {
			if(asyncEditorLoading) {
				jsObj.put("asyncEditorLoading",asyncEditorLoading);
			}
			if(asyncEditorLoadDelay != null && !asyncEditorLoadDelay.equals("")) {
				jsObj.put("asyncEditorLoadDelay", asyncEditorLoadDelay);
			}
			if(asyncPostRenderDelay != null && !asyncPostRenderDelay.equals("")) {
				jsObj.put("asyncPostRenderDelay", asyncPostRenderDelay);
			}
			jsObj.put("autoEdit",false);
			if(autoHeight) {
				jsObj.put("autoHeight",autoHeight);
			}
			if(cellFlashingCssClass != null && !cellFlashingCssClass.equals("")) {
				jsObj.put("cellFlashingCssClass",cellFlashingCssClass);
			}
			if(cellHighlightCssClass != null && !cellHighlightCssClass.equals("")) {
				jsObj.put("cellHighlightCssClass",cellHighlightCssClass);
			}
			if(defaultColumnWidth != null && !defaultColumnWidth.equals("")) {
				jsObj.put("defaultColumnWidth",defaultColumnWidth);
			}
			if(defaultFormatter != null && !defaultFormatter.equals("")) {
				jsObj.put("defaultFormatter",defaultFormatter);
			}
			if(enableAsyncPostRender) {
				jsObj.put("enableAsyncPostRender", enableAsyncPostRender);
			}
			jsObj.put("enableCellNavigation",enableCellNavigation);
			jsObj.put("enableColumnReorder",enableColumnReorder);
			if(enableTextSelectionOnCells) {
				jsObj.put("enableTextSelectionOnCells",enableTextSelectionOnCells);
			}
			if(explicitInitialization) {
				jsObj.put("explicitInitialization",explicitInitialization);
			}
			if(forceFitColumns) {
				jsObj.put("forceFitColumns",forceFitColumns);
			}
			if(forceSyncScrolling) {
				jsObj.put("forceSyncScrolling",forceSyncScrolling);
			}
			if(fullWidthRows) {
				jsObj.put("fullWidthRows",fullWidthRows);
			}
			if(headerRowHeight != null && !headerRowHeight.equals("")) {
				jsObj.put("headerRowHeight",headerRowHeight);
			}
			if(leaveSpaceForNewRows) {
				jsObj.put("leaveSpaceForNewRows",leaveSpaceForNewRows);
			}
			if(multiColumnSort) {
				jsObj.put("multiColumnSort",multiColumnSort);
			}
			jsObj.put("multiSelect",multiSelect);
			if(rowHeight != null && !rowHeight.equals("")) {
				jsObj.put("rowHeight",rowHeight);
			}
			if(selectedCellCssClass != null && !selectedCellCssClass.equals("")) {
				jsObj.put("selectedCellCssClass",selectedCellCssClass);
			}
			if(showHeaderRow != null && !showHeaderRow.equals("")) {
				// Boolean.parseBoolean turns "TRUE" into true and anything else, such as "yes",
				// into false. The key is therefore written as a JSON boolean rather than as a
				// string.
				jsObj.put("showHeaderRow",Boolean.parseBoolean(showHeaderRow));
			}
			if(syncColumnCellResize) {
				jsObj.put("syncColumnCellResize",syncColumnCellResize);
			}
			if(topPanelHeight != null && !topPanelHeight.equals("")) {
				jsObj.put("topPanelHeight",topPanelHeight);
			}
		} catch (JSONException e1) {
			// A failing put is only printed, so the options object keeps whatever keys were added
			// before the failure and rendering continues.
			e1.printStackTrace();
		}
	}
	public String getContainerType() {
		return containerType;
	}
	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}
	public String getContainerClass() {
		return containerClass;
	}
	public void setContainerClass(String containerClass) {
		this.containerClass = containerClass;
	}
	public String getFilter() {
		return filter;
	}
	public void setFilter(String filter) {
		this.filter = filter;
	}
}
