/*
 * Renders an HTML input for a JSP page and writes it straight to the page output in doEndTag,
 * after finding the enclosing Form tag. Each non-empty attribute becomes an HTML attribute, and a
 * non-empty label replaces the value. In ajax mode the input becomes a plain button. Its $.ajax
 * script from generateValidatorScript is stored in the Form's button map, and a click handler that
 * marks and submits the form goes to the Form through setBindBuffer. Both methods look up the Form
 * ancestor, so this tag must be nested inside a Form tag.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * This custom tag {@link Submit} is used to create the submit and button tag in
 * the jsp page. It generates the html for {@link Submit} tag by taking the
 * value from jsp page as an attribute and also generate the validator script
 * for the respective {@link Submit}. The generated code is stored in Form model
 * object.
 */
public final class Submit extends BaseTag {
	private static final long serialVersionUID = -8326727794713277609L;
	private String name;
	private String styleClass;
	private String tabIndex;
	private String size;
	private String autoFocus;
	private boolean disabled;
	private String value;
	private String id;
	private String formaction;
	private String formenctype;
	private String formmethod;
	private String formtarget;
	/**
	 * Only the value "ajax", in any letter case, changes the output; anything else renders a
	 * native submit.
	 */
	private String mode;
	private String forwardurl;
	/**
	 * A JavaScript expression that guards the ajax call, not a method reference.
	 */
	private String validationMethod;
	private String callBack;

	@Override
	public int doEndTag() throws JspException {
		Form form = null;
		StringBuffer bindBuffer = new StringBuffer();
		// The result is used below without a null check, so the tag must sit inside a Form tag.
		form = (Form) findAncestorWithClass(this, Form.class);
		JspWriter jw = pageContext.getOut();
		StringBuffer cmpBfr = new StringBuffer();
		String label = getLabel();
		// This overwrites the field, so getValue returns the label afterwards; for example, label
		// "Save" with value "Go" renders value="Save".
		value = label != null && !"".equals(label) ? label : value;
		// In ajax mode the type is "button", so the browser does not submit by itself; the click
		// handler bound below submits instead. A null id is concatenated as the text "null".
		cmpBfr.append("			<input type=\"" + (mode != null && mode.equalsIgnoreCase("ajax") ? "button" : "submit") + "\" id = \"" + id
				+ "\" tabindex = \"" + ((tabIndex != null && !tabIndex.equals("")) ? tabIndex : "") + "\" ");

		cmpBfr.append(" class = \"" + ((styleClass != null && !styleClass.equals("")) ? styleClass : "") + "\" ");

		cmpBfr.append(" name=\"" + name + "\" value=\"" + (value != null ? value : "") + "\" ");
		if (size != null && !size.equals("")) {
			// The size is written without quotes, exactly as given.
			cmpBfr.append(" size=" + size + " ");
		}

		if (autoFocus != null && !autoFocus.equals("")) {
			// Any non-empty text, even "false", emits the bare autofocus attribute.
			cmpBfr.append(" autofocus ");
		}
		if (disabled) {
			cmpBfr.append(" disabled ");
		}
		if (getPlaceholder() != null && !getPlaceholder().equals("")) {
			cmpBfr.append(" placeholder=\"" + getPlaceholder() + "\" ");
		}
		if (formaction != null && !formaction.equals("")) {
			cmpBfr.append(" formaction=\"" + formaction + "\"");
		}
		if (formenctype != null && !formenctype.equals("")) {
			cmpBfr.append(" formenctype=\"" + formenctype + "\"");
		}
		if (formmethod != null && !formmethod.equals("")) {
			cmpBfr.append(" formmethod=\"" + formmethod + "\"");
		}
		if (formtarget != null && !formtarget.equals("")) {
			cmpBfr.append(" formtarget=\"" + formtarget + "\"");
		}
		cmpBfr.append("/>\n");

		// The form's validation text, gathered before this tag ends, is wrapped in a click handler
		// on this button's id.
		if (form.getValidationBuffer() != null && form.getValidationBuffer().length() > 0) {
			bindBuffer.append("\n$(\"#" + id + "\").click(function() {\n");
			bindBuffer.append(form.getValidationBuffer());
			bindBuffer.append("});\n ");

		}
		// Only in ajax mode is the built bind buffer handed to the form, which appends it to
		// what it holds already.
		if (mode != null && mode.equalsIgnoreCase("ajax")) {
			form.setAjaxMode(true);
			// The generated ajax script is stored in the form's button map under this button's
			// id, the value the click handler below puts into "buttonname".
			form.getButtonMap().put(id, generateValidatorScript().toString());
			// jQuery runs click handlers in the order they were bound, so the validation handler
			// above runs before this one marks the button and submits.
			bindBuffer.append("\n$(\"#" + id + "\").click(function() {\n");
			bindBuffer.append("$(\"#" + form.getName() + "\").attr(\"buttonname\",\"" + id + "\");\n");
			bindBuffer.append("$(\"#" + form.getName() + "\").submit(); \n");
			bindBuffer.append("});\n ");
			form.setBindBuffer(bindBuffer);
		}
		// The form's state is updated before output is written. An IOException is only printed,
		// and EVAL_PAGE is still returned, so the rest of the page keeps rendering.
		try {
			jw.append(cmpBfr.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	@Override
	public int doStartTag() throws JspException {
		// Delegates unchanged to BaseTag.
		return super.doStartTag();
	}

	/**
	 * Generate a validation script for {@link Submit} tag and return it in
	 * StringBuffer
	 * 
	 * @return StringBuffer generated validation script for submit tag
	 */
	public StringBuffer generateValidatorScript() {
		StringBuffer bindBuffer = new StringBuffer();
		StringBuffer finalBuffer = new StringBuffer();
		Form form = null;
		form = (Form) findAncestorWithClass(this, Form.class);

		bindBuffer.append("$.ajax({\n");
		// Falls back to POST when formmethod is empty, and to the enclosing form's action when
		// formaction is empty.
		bindBuffer.append("type: \"" + (formmethod != null && !formmethod.equals("") ? formmethod : "POST") + "\",\n");
		bindBuffer.append("url: \"" + ((formaction != null && !formaction.equals("")) ? formaction : form.getAction()) + "\",\n");
		bindBuffer.append("data: serializeForm(\"" + form.getName() + "\"),\n");
		bindBuffer.append("success: function(data){\n");
		bindBuffer.append("document.getElementById('modalLayer').style.visibility = 'hidden';\n");
		bindBuffer.append("$('body').removeClass('modal-open');\n");
		// A response containing "<form" is treated as HTML and goes to an empty branch. Any other
		// response is parsed as JSON, tagged with type "status", stored into the form's hidden
		// pageValueObject field and passed to invokeTransactionMessage.
		bindBuffer.append("if(data!=null && data.indexOf(\"<form\")!=-1){\n");
		bindBuffer.append("}\n");
		bindBuffer.append("else{\n");
		bindBuffer.append("var valObj = data;\n");
		bindBuffer.append("var jsObj = JSON.parse(valObj);\n");
		bindBuffer.append("jsObj.type=\"status\";\n");
		bindBuffer.append("$(\" #" + form.getName() + " #pageValueObject\").val(JSON.stringify(jsObj.valueObject));\n");
		bindBuffer.append(" invokeTransactionMessage(jsObj);\n");
		// The emitted return false ends the success function, so fillPage and the callback after
		// it never run when a forward URL is set.
		if (getForwardurl() != null && !"".equals(getForwardurl())) {
			bindBuffer.append("location.href=\"" + getForwardurl() + "\";");
			bindBuffer.append("return false;");
		}
		bindBuffer.append("}\n");
		
		// Emitted outside the JSON branch, so it runs after both kinds of response.
		bindBuffer.append(" fillPage('" + form.getName() + "');\n");
		
		
		// jsObj is set only by the JSON branch above; after a form response it is undefined.
		bindBuffer.append("if(jsObj!=null) $(\" #" + form.getName() + " #pageValueObject\").val(JSON.stringify(jsObj.valueObject));\n");
		if (callBack != null && !"".equals(callBack)) {
			// The callback is emitted as a bare function name followed by (); for example,
			// callBack "refreshGrid" gives refreshGrid();.
			bindBuffer.append(callBack + "();\n");
		}
		bindBuffer.append("},\n");
		bindBuffer.append("error: function(xhr,status,error){\n");
		bindBuffer.append("document.getElementById('modalLayer').style.visibility = 'hidden';\n");
		// The exact body "Session-out" calls logOut. Any other error body is parsed as JSON and
		// shown through invokeTransactionMessage.
		bindBuffer.append("if(xhr.responseText==\"Session-out\"){\n");
		bindBuffer.append("logOut();\n");
		bindBuffer.append("}else{\n");
		bindBuffer.append("var jsObj=JSON.parse(xhr.responseText);\n");
		bindBuffer.append("invokeTransactionMessage(jsObj);\n");
		bindBuffer.append("}\n");
		bindBuffer.append("},\n");
		// With dataType "html", jQuery hands data to the success function as a string, which is
		// what indexOf and JSON.parse above need.
		bindBuffer.append("dataType: \"html\"\n");
		bindBuffer.append("});\n");

		if (getValidationMethod() != null && !"".equals(getValidationMethod())) {
			// The expression goes in verbatim; for example, "checkForm()" gives if(checkForm()){
			// $.ajax(...) }. When it is false, the modal layer is hidden and modal-open is removed
			// from body.
			finalBuffer.append("if(" + getValidationMethod() + "){\n");
			finalBuffer.append(bindBuffer);
			finalBuffer.append("}else{document.getElementById('modalLayer').style.visibility = 'hidden';\n$('body').removeClass('modal-open');\n}\n");
		} else {
			finalBuffer.append(bindBuffer);
		}

		return finalBuffer;
	}

	public String getAutoFocus() {
		return autoFocus;
	}

	public String getFormaction() {
		return formaction;
	}

	public String getFormenctype() {
		return formenctype;
	}

	public String getFormmethod() {
		return formmethod;
	}

	public String getFormtarget() {
		return formtarget;
	}

	public String getId() {
		return id;
	}

	public String getMode() {
		return mode;
	}

	public String getName() {
		return name;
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

	/**
	 * After doEndTag this holds the label if one was set, not the attribute that was passed in.
	 */
	public String getValue() {
		return value;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setAutoFocus(String autoFocus) {
		this.autoFocus = autoFocus;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setFormaction(String formaction) {
		this.formaction = formaction;
	}

	public void setFormenctype(String formenctype) {
		this.formenctype = formenctype;
	}

	public void setFormmethod(String formmethod) {
		this.formmethod = formmethod;
	}

	public void setFormtarget(String formtarget) {
		this.formtarget = formtarget;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setValue(String value) {
		this.value = value;
	}

	public String getForwardurl() {
		return forwardurl;
	}

	public void setForwardurl(String forwardurl) {
		this.forwardurl = forwardurl;
	}

	public String getValidationMethod() {
		return validationMethod;
	}

	public void setValidationMethod(String validationMethod) {
		this.validationMethod = validationMethod;
	}

	public String getCallBack() {
		return callBack;
	}

	/**
	 * Stores the name of a JavaScript function that is called with no arguments after a successful
	 * response.
	 */
	public void setCallBack(String callBack) {
		this.callBack = callBack;
	}

	
	
}
