/*
 * Renders a form tag pair and collects script from nested tags. doStartTag resets per-use state
 * and writes the opening `<form>` tag, and the body is then included. While the body runs, nested
 * tags such as File hand script to setBindBuffer. doEndTag writes hidden audit fields and a
 * pageValueObject field, then closes the form. It follows with one document-ready script holding
 * the collected bindings, a validation setup in ajax mode, the page-value JSON, a fillPage call
 * and the logged user id. It then clears bindBuffer and buttonMap and sets the session attribute
 * VIEW to "N".
 */
package com.evravan.appplatform.tag;

import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.web.util.SessionManager;
import com.evravan.base.exception.BaseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class Form extends BaseTag {
	     private static final long serialVersionUID = -4383634606995254025L;
		//HTML Attributes
	     private String accept_charset;
	     private String action;
	     private String autocomplete;
	     private String enctype;
	     private String method;
	     private String name;
	     private boolean novalidate;
	     
	     private String root;
	     private String target;
	     
	     /**
	      * Null until the first setBindBuffer call after a reset. It is cleared at the end tag.
	      */
	     private StringBuffer bindBuffer;
	     /**
	      * Maps a button name to script that runs when the form validates and the clicked
	      * element's buttonname attribute equals that name.
	      */
	     private Map<String, String> buttonMap;
	  	private StringBuffer validationBuffer;
		private String styleclass;
		/**
		 * doStartTag resets this to false, so only a setAjaxMode(true) call made between the start
		 * and end tags enables the validation script.
		 */
		private boolean ajaxMode;
	     
		@Override
		public int doEndTag() throws JspException {
			JspWriter jw = pageContext.getOut();
			StringBuffer cmpBfr = new StringBuffer();
			// findAttribute searches page, request, session and application scope for an object
			// named like the form. The inherited getMethodValue reads its pageValueObject, which
			// is emitted as a JavaScript literal.
			Object formObj = pageContext.findAttribute(getName());
			// The session must hold a ProfileVO under USER_PROFILE, because its logged user id is
			// written into the script below.
			ProfileVO profileVO = (ProfileVO) pageContext.getSession().getAttribute("USER_PROFILE");
			SessionManager sessionManager = SessionManager.getInstance((HttpServletRequest)pageContext.getRequest(),(HttpServletResponse)pageContext.getResponse());
			
			// Names carry the root prefix, for example "order.createdBy" for root "order". The ids
			// are fixed, so the script's #createdBy and #lastModifiedBy selectors find them.
			cmpBfr.append("<input type=\"hidden\" name=\"" + getRoot() + ".createdBy\" id = \"createdBy\" value=\"\"/>\n");
			cmpBfr.append("<input type=\"hidden\" name=\"" + getRoot() + ".createdOn\" id = \"createdOn\" value=\"\"/>\n");
			cmpBfr.append("<input type=\"hidden\" name=\"" + getRoot() + ".lastModifiedBy\" id = \"lastModifiedBy\" value=\"\"/>\n");
			cmpBfr.append("<input type=\"hidden\" name=\"" + getRoot() + ".lastModifiedOn\" id = \"lastModifiedOn\" value=\"\"/>\n");
			cmpBfr.append("<input type=\"hidden\" name=\"" + getRoot() + ".GUID\" id = \"GUID\" value=\"\"/>\n");
			cmpBfr.append("<input type=\"hidden\" name=\"pageValueObject\" id = \"pageValueObject\" value=\"").append("\"/>").append("\n");
			cmpBfr.append("</form>");
			cmpBfr.append(" <script>").append("\n");
			cmpBfr.append(" $(document).ready(function(){").append("\n");
			if (isAjaxMode()) {
				// generateValidationScript returns an empty buffer when buttonMap is empty, so the
				// append adds nothing in that case.
				setBindBuffer(generateValidationScript(getButtonMap()));
				cmpBfr.append("$(\".chkMandatory\").attr(\"data-required\", \"\");\n");
				// The "mandateMsg" key matches the description entry defined in
				// generateValidationScript.
				cmpBfr.append("$(\".chkMandatory\").attr(\"data-description\", \"mandateMsg\");\n");
				cmpBfr.append("actNumRestrict(); \n");
				if (bindBuffer != null) {
					cmpBfr.append(bindBuffer);
				}
			} else {
				if (bindBuffer != null) {
					cmpBfr.append(bindBuffer);
				}
			}
			
			// Emitted after the collected bindings, so the page data is set after the nested tags'
			// handlers are attached.
			cmpBfr.append("var jsObj = " + this.getMethodValue("pageValueObject", formObj) + ";\n");
			cmpBfr.append(" $(\" #" + name + " #pageValueObject\").val(JSON.stringify(jsObj));");
			cmpBfr.append("fillPage('" + getName() + "');\n");
			cmpBfr.append(" $(\" #" + name + " #pageValueObject\").val(JSON.stringify(jsObj));");
			// createdBy is filled only when empty, which keeps an existing creator. lastModifiedBy
			// is overwritten every time.
			cmpBfr.append(" if($(\"#createdBy\").val()==\"\" || $(\"#createdBy\").val()==null){").append("\n");
			cmpBfr.append(" $(\"#createdBy\").val(\"" + profileVO.getLoggedUserId() + "\");");
			cmpBfr.append("}").append("\n");
			cmpBfr.append(" $(\"#lastModifiedBy\").val(\"" + profileVO.getLoggedUserId() + "\");");
			cmpBfr.append(" });").append("\n");
			cmpBfr.append("</script>").append("\n");
			try {
				jw.println(cmpBfr.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Tag handlers may be reused, so clearing these keeps one form's script and buttons
			// out of the next one.
			bindBuffer = null;
			buttonMap = null;
			try {
				sessionManager.setAttribute("VIEW", "N");
				} catch (BaseException exception) {
				// A session failure is rethrown as a JspException, which stops the page rather
				// than being only printed.
				throw new JspException(exception);
			}
			return EVAL_PAGE;
		}
		@Override
		public int doStartTag() throws JspException {
			// Fresh state for each use, so nested tags write into this form's own map and buffer.
			buttonMap = new HashMap<String, String>();
			validationBuffer = new StringBuffer();
			JspWriter jw = pageContext.getOut();
			StringBuffer cmpBfr = new StringBuffer();
            ajaxMode = false;
			cmpBfr.append("<form ");
			if(accept_charset !=null && !accept_charset.equals("")){
				cmpBfr.append("  accept-charset=\"" + accept_charset + "\" ");
			}
			
			if(action != null && !action.equals("")){
				cmpBfr.append(" action = \"" + action + "\" ");
			}
			if(autocomplete != null && !autocomplete.equals("")){
				cmpBfr.append(" autocomplete=\"" + autocomplete + "\" ");
			}
			if(enctype != null && !enctype.equals("")){
				cmpBfr.append(" enctype=\"" + enctype + "\" ");
			}
			if(method != null && !method.equals("")){
				cmpBfr.append(" method=\"" + method + "\" ");
			}
			if(name != null && !name.equals("")){
				cmpBfr.append(" name=\"" + name + "\" ");
			}
			if(novalidate){
				cmpBfr.append(" novalidate ") ;
			}
			if(target != null && !target.equals("")){
				cmpBfr.append(" target=\"" + target + "\" ");
			}
			if(styleclass != null && !"".equals(styleclass)){
					cmpBfr.append(" class=\"" + styleclass + "\" ");
			}
			// Add id to form element
			cmpBfr.append(" id=\"" + name + "\" ");
			cmpBfr.append(" >").append("\n");
			
			try {
				jw.print(cmpBfr.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The body is evaluated, so nested tags can find this form with findAncestorWithClass
			// and hand it script.
			return EVAL_BODY_INCLUDE;
		}
		/**
		 * The local bindBuffer shadows the field, so this method only builds and returns a new
		 * buffer. For a null or empty map the buffer stays empty. Otherwise it calls jQuery
		 * validate on #name, and the valid handler holds one branch per entry. Example:
		 * {"save":"doSave();"} yields a branch that, when the clicked element's buttonname is
		 * "save", shows modalLayer, adds modal-open to body and runs doSave();.
		 */
		public  StringBuffer generateValidationScript(Map<String, String> buttonMap) {
			StringBuffer bindBuffer = new StringBuffer();
			String messageVariable = "customMessage";
			if (buttonMap != null && buttonMap.size() > 0) {
				bindBuffer.append("var " + messageVariable + "=null;\n");
				bindBuffer.append("$(\"#" + name + "\")\n");
				bindBuffer.append(".validate({").append("\n");
				bindBuffer.append("onKeyup : true,").append("\n");
				bindBuffer.append("sendForm: false,").append("\n");
				bindBuffer.append("eachValidField : function() {").append("\n");
				bindBuffer.append("$(this).removeClass('error');").append("\n");
				bindBuffer.append("},").append("\n");
				bindBuffer.append("eachInvalidField : function() {").append("\n");
				bindBuffer.append("$(this).addClass('error');").append("\n");
				bindBuffer.append("},").append("\n");
				bindBuffer.append("eachField : function() {").append("\n");
				bindBuffer.append("if ($(this).attr('data-description') != undefined) {").append("\n");
				bindBuffer.append("$(this).addClass('error');").append("\n");
				bindBuffer.append("}").append("\n");
				bindBuffer.append("},").append("\n");
				bindBuffer.append("description : {").append("\n");
				bindBuffer.append("mandateMsg : {").append("\n");
				bindBuffer.append("required : ''").append("\n");
				bindBuffer.append("}").append("\n");
				bindBuffer.append("},").append("\n");
				bindBuffer.append("valid : function(event) {").append("\n");				
				for (Map.Entry<String, String> buttonEntry : buttonMap
						.entrySet()) {
					bindBuffer.append(" if($(\"#\"+event.target.id).attr(\"buttonname\")===\"" + buttonEntry.getKey() + "\"){\n");					
					bindBuffer.append("document.getElementById('modalLayer').style.visibility = 'visible';").append("\n");
					bindBuffer.append("$('body').addClass('modal-open');").append("\n");
					if (buttonEntry.getValue() != null && !buttonEntry.getValue().equals("")) {
						bindBuffer.append("\t\t\t\n" + buttonEntry.getValue() + "\n");
					}
					bindBuffer.append("}").append("\n");
				}
				// The event stops propagating after the button branches, whichever branch matched.
				bindBuffer.append("event.stopPropagation();");
				bindBuffer.append("},").append("\n");
				bindBuffer.append("invalid : function(event) {").append("\n");
				bindBuffer.append("console.log(event.target.id);");
				bindBuffer.append("console.log($(\"#\"+event.target.id).attr(\"buttonname\"));");
				// Invalid forms call the page-level showMessage function.
				bindBuffer.append("showMessage();").append("\n");
				bindBuffer.append("}").append("\n");
				bindBuffer.append("});").append("\n");
				return bindBuffer;
			} else {
				return bindBuffer;
			}
		}
		public String getAccept_charset() {
			return accept_charset;
		}
		public String getAction() {
			return action;
		}
		public String getAutocomplete() {
			return autocomplete;
		}
		public StringBuffer getBindBuffer() {
			return bindBuffer;
		}
		public Map<String, String> getButtonMap() {
			return buttonMap;
		}
		public StringBuffer getValidationBuffer() {
			return validationBuffer;
		}
		public String getEnctype() {
			return enctype;
		}
		public String getMethod() {
			return method;
		}
		public String getName() {
			return name;
		}
		public String getRoot() {
			return root;
		}
		public String getTarget() {
			return target;
		}
		public boolean isNovalidate() {
			return novalidate;
		}
		public void setAccept_charset(String accept_charset) {
			this.accept_charset = accept_charset;
		}
		public void setAction(String action) {
			this.action = action;
		}
		public void setAutocomplete(String autocomplete) {
			this.autocomplete = autocomplete;
		}
		/**
		 * The first call keeps the given StringBuffer object itself. Later calls append their
		 * contents to it, so nested tags' scripts join in call order.
		 */
		public void setBindBuffer(StringBuffer bindBuffer) {

			if(this.bindBuffer!=null){
			this.bindBuffer.append(bindBuffer);
			}else{
				this.bindBuffer = bindBuffer;
			}
		}
		/**
		 * Replaces the map created in doStartTag, so a call here before the body discards earlier
		 * entries.
		 */
		public void setButtonMap(Map<String, String> buttonMap) {
			this.buttonMap = buttonMap;
		}
		/**
		 * Works like setBindBuffer. doStartTag sets a new empty buffer, so calls made during the
		 * body always append.
		 */
		public void setValidationBuffer(StringBuffer validationBuffer) {
			if(this.validationBuffer!=null){
				this.validationBuffer.append(validationBuffer);
				}else{
					this.validationBuffer = validationBuffer;
				}
		}
		public void setEnctype(String enctype) {
			this.enctype = enctype;
		}
		public void setMethod(String method) {
			this.method = method;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setNovalidate(boolean novalidate) {
			this.novalidate = novalidate;
		}
		public void setRoot(String root) {
			this.root = root;
		}
		public void setTarget(String target) {
			this.target = target;
		}
		public String getStyleclass() {
			return styleclass;
		}
		public void setStyleclass(String styleclass) {
			this.styleclass = styleclass;
		}
		public boolean isAjaxMode() {
			return ajaxMode;
		}
		/**
		 * Only takes effect on the end tag when called after doStartTag, which resets the flag.
		 */
		public void setAjaxMode(boolean ajaxMode) {
			this.ajaxMode = ajaxMode;
		}
	}
