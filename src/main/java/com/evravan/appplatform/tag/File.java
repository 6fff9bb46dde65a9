/*
 * Renders a file-upload field when its end tag is reached: a wrapper div with a label, an `<input
 * type="file">` carrying the configured attributes, an optional required marker, and a
 * progress-bar div. It also builds a jQuery script that attaches the fileupload plugin to the
 * input, posts to url, resizes the bar while uploading, resets it on completion and then runs the
 * optional callback. Inside a Form tag the script is passed to that Form through setBindBuffer and
 * lands in the Form's document-ready block. Otherwise it is written inline in its own
 * document-ready script. The container sets the attribute fields before doEndTag reads them.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * JSP tag handler. The output comes only from doEndTag, because doStartTag just delegates to the
 * parent.
 */
public final class File extends BaseTag{	
	private static final long serialVersionUID = -9172528387626127931L;
	//HTML Attributes
	private String name;
	private String styleClass;
	private String tabIndex;	
	private String size;	
	/**
	 * Any non-empty value, even "false", emits the bare autofocus attribute.
	 */
	private String autoFocus;
	private boolean disabled;
	private boolean readonly;
	private String min;
	private String max;
	private boolean multiple;
	private String pattern;
	private boolean required;
	private String value;
	/**
	 * Used for the label's for attribute, the input id and the jQuery selectors, so all three must
	 * agree.
	 */
	private String id;
	/**
	 * Written between single quotes as the plugin's url option.
	 */
	private String url;
	/**
	 * Either a function name, called as name(e,data), or a statement containing ")" that is
	 * inserted as written.
	 */
	private String callback;
	  
	  @Override
		public int doEndTag() throws JspException {
			JspWriter jw = pageContext.getOut();
			StringBuffer cmpBfr = new StringBuffer();
			StringBuffer bindBuffer = new StringBuffer();
			Form form = null;
			// Yields null when there is no enclosing Form, and the script is then written inline
			// further down.
			form = (Form) findAncestorWithClass(this, Form.class);
			
			cmpBfr.append("\t\t\t <div class=\"" + getCssClassName("key.input.file") + "\">\n");
			cmpBfr.append("\t\t\t <label for=\"" + id + "\">" + getLabel() + "</label>\n");
			// A null or empty tabIndex still writes the attribute, as tabindex="".
			cmpBfr.append("\t\t\t<input type=\"file\" id = \"" + id + "\" tabindex = \"" + ((tabIndex != null && !tabIndex.equals("")) ? tabIndex : "") + "\" ");
			
			// chkMandatory is the class that Form's ajax mode later selects to add data-required
			// and data-description.
			cmpBfr.append(" class = \"" + ((styleClass != null && !styleClass.equals("")) ? styleClass : "") + " " + getTextTooltipStyle() + (required ? " chkMandatory" : "") + "\" ");
			// A null value becomes an empty attribute; any other value is HTML-escaped.
			// name is not checked, and later code also uses it in the progress bar's id.
			cmpBfr.append(" name=\"" + name + "\" value=\"" + ((value != null) ? StringEscapeUtils.escapeHtml(value) : "") + "\" ");
			if(readonly){
				cmpBfr.append(" readonly ") ;
			}
			if (size != null && !size.equals("")) {
				// The size value is written without quotes, for example size=20.
				cmpBfr.append(" size=" + size + " ");
			}
			
			if(autoFocus !=null && !autoFocus.equals("")){
				cmpBfr.append(" autofocus ") ;
			}
			if(disabled){
				cmpBfr.append(" disabled ") ;
			}
			
			if(min !=null && !min.equals("")){
				cmpBfr.append(" min = \"" + min + "\" ");
			}
			
			if(max != null && !max.equals("")){
				cmpBfr.append(" max = \"" + max + "\" ");
			}
			if(pattern != null && !pattern.equals("")){
				cmpBfr.append(" pattern=\"" + pattern + "\" ");
			}
			cmpBfr.append(" placeholder=\"" + getPlaceholder() + "\" ");
			cmpBfr.append(" title=\"" + getTooltip() + "\" ");
			if(required){
				cmpBfr.append(" required ") ;
			}
			if(multiple){
				cmpBfr.append(" multiple ") ;
			}
			cmpBfr.append("/>").append("\n");	
			if (required) {
				cmpBfr.append("<span class=\"" + getCssClassName("key.required") + "\"></span>");
			}
			
			// The bar's id is name plus "progress", for example "docprogress" for name "doc". The
			// selectors at the progress and complete handlers build the same string, so name must
			// form a usable id.
			cmpBfr.append("<div id=\"" + name + "progress\">\n");
			cmpBfr.append("<div class=\"bar\" style=\"width: 0%;\"></div>").append("\n");
			cmpBfr.append("</div>").append("\n");
			cmpBfr.append("\t\t\t</div>").append("\n");
			// The fileupload setup runs inside a click handler on the input (selected by its id),
			// so the plugin is attached when the input is clicked.
			bindBuffer.append("$('#" + id + "').on('click',function(){\n");
			
			bindBuffer.append("$('#" + id + "').fileupload({\n");
			bindBuffer.append("fileInput:$(this),").append("\n");
			bindBuffer.append("url:'" + url + "',\n");
			// Keeps the original input element in place rather than a replacement, so the element
			// matched by the id selector stays the same.
			bindBuffer.append("replaceFileInput:false,").append("\n");
			// Sends all selected files in one request, which matters when multiple is set.
			bindBuffer.append("singleFileUploads:false,").append("\n");
			bindBuffer.append("add: function (e, data) {").append("\n");
			bindBuffer.append(" console.log('in add');").append("\n");
			bindBuffer.append(" console.log(data);").append("\n");
			// Uploads start as soon as files are added, with no separate submit step.
			bindBuffer.append("data.submit();").append("\n");
			bindBuffer.append("},").append("\n");
			
			bindBuffer.append("change: function (e, data) {").append("\n");
			bindBuffer.append("},").append("\n");
			
			bindBuffer.append("send:function(e,data){").append("\n");
			bindBuffer.append("} ,").append("\n");
			
			bindBuffer.append("progress:function(e,data){").append("\n");
			// Example: 512 of 2048 bytes loaded gives 25, so the bar width becomes 25%.
			bindBuffer.append("var progress = parseInt(data.loaded / data.total * 100, 10);").append("\n");
			bindBuffer.append("$('#" + name + "progress .bar').css(");
			
			bindBuffer.append("'width',").append("progress + '%'");
			bindBuffer.append(");").append("\n");
			bindBuffer.append("},").append("\n");
			
			bindBuffer.append("complete:function(e,data){").append("\n");
			// Completion resets the bar to 0% before the callback runs.
			bindBuffer.append("$('#" + name + "progress .bar').css('width',0 + '%');\n");
			if(callback!=null && !"".equals(callback)){
				  // if callback has ()
				  if(callback.indexOf(")")!=-1){
					  // No semicolon is added here, so a callback such as "done(x)" is followed
					  // directly by the closing brace.
					  bindBuffer.append(callback);
				  }else{
					  // Example: callback "onDone" produces onDone(e,data);.
					  bindBuffer.append(callback + "(e,data);");
				  }
			  }
			
			bindBuffer.append("}").append("\n");
			
			// The first closing ends the fileupload options and call. The second ends the click
			// handler.
			bindBuffer.append("});").append("\n");
			bindBuffer.append("});").append("\n");
			
			if (form != null) {
				// Form appends to any script already collected, so several File tags in one form
				// accumulate in order.
				form.setBindBuffer(bindBuffer);
			} else {
				cmpBfr.append("<script>");
				cmpBfr.append("$(document).ready(function(){").append("\n");
				cmpBfr.append(bindBuffer);
				cmpBfr.append("});").append("\n");
				cmpBfr.append("</script>");
			}
			try {
				// An IOException is only printed, and the page still continues with EVAL_PAGE.
				jw.append(cmpBfr.toString());
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			
			return EVAL_PAGE;
		}
		@Override
		public int doStartTag() throws JspException {
		return super.doStartTag();
		}		
		/**
		 * The accessors below are the tag attribute properties read by doEndTag.
		 */
		public String getAutoFocus() {
			return autoFocus;
		}
		public String getId() {
			return id;
		}
		public String getMax() {
			return max;
		}
		public String getMin() {
			return min;
		}
		public String getName() {
			return name;
		}
		public String getPattern() {
			return pattern;
		}
		public String getSize() {
			return size;
		}
		public String getStyleClass() {
			return styleClass;
		}
		public String getTabIndex() {
			return tabIndex;
		}
		public String getUrl() {
			return url;
		}
		public String getValue() {
			return value;
		}
		public boolean isDisabled() {
			return disabled;
		}
		public boolean isMultiple() {
			return multiple;
		}
		public boolean isReadonly() {
			return readonly;
		}
		public boolean isRequired() {
			return required;
		}
		public void setAutoFocus(String autoFocus) {
			this.autoFocus = autoFocus;
		}
		public void setDisabled(boolean disabled) {
			this.disabled = disabled;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setMax(String max) {
			this.max = max;
		}
		public void setMin(String min) {
			this.min = min;
		}
		public void setMultiple(boolean multiple) {
			this.multiple = multiple;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setPattern(String pattern) {
			this.pattern = pattern;
		}
		public void setReadonly(boolean readonly) {
			this.readonly = readonly;
		}
		public void setRequired(boolean required) {
			this.required = required;
		}
		public void setSize(String size) {
			this.size = size;
		}	
		public void setStyleClass(String styleClass) {
			this.styleClass = styleClass;
		}
		
		public void setTabIndex(String tabIndex) {
			this.tabIndex = tabIndex;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setValue(String value) {
			this.value = value;
		}
	public String getCallback() {
		return callback;
	}
	/**
	 * The value is checked only for null or empty when the complete handler is built.
	 */
	public void setCallback(String callback) {
		this.callback = callback;
	}
	}
