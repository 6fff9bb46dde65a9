/*
 * Shared base for the JSP form tags. It looks up display text (label, placeholder, tooltip) in the
 * Struts message resources, using the locale of the session's USER_PROFILE. It also maps layout
 * and tooltip options to CSS class names read from the AppplatformCss.properties classpath
 * resource. Subclasses call these helpers while they render in doStartTag or doEndTag, so the
 * helpers need a live pageContext. Lookup failures are printed, and the helpers fall back to raw
 * text, an empty string or null.
 */
package com.evravan.appplatform.tag;

import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.web.util.SessionManager;
import com.evravan.base.exception.BaseException;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

public class BaseTag extends BodyTagSupport {
	private static final long serialVersionUID = -4424287163044351331L;
	private String label;
	private String labelkey;
	private String bundle;
	private String placeholder;
	private String tooltip;
	private String tooltipPosition;
	public int doEndTag() throws JspException {
		return super.doEndTag();
	}
	
	public int doStartTag() throws JspException {
		return super.doStartTag();
	}
	
	/**
	 * A non-empty labelkey wins over label, and its message for the user's locale overwrites the
	 * label field itself, so later calls return the resolved text. When labelkey is empty, the
	 * plain label is returned. A null result becomes an empty string.
	 */
	public String getLabel() throws JspException{
		SessionManager sessionManager = SessionManager.getInstance((HttpServletRequest) pageContext.getRequest(), (HttpServletResponse)pageContext.getResponse());
		ProfileVO profileVO = null;
		try {
			profileVO=(ProfileVO)sessionManager.getAttribute("USER_PROFILE");
		} catch (BaseException e) {
			throw new JspException(e);
		}
		
		Locale locale = profileVO.getUserLocale();
		if(labelkey!=null && !"".equals(labelkey)){
		MessageResources messageResources=(MessageResources)pageContext.getServletContext().getAttribute(Globals.MESSAGES_KEY);
		try{
			label=messageResources.getMessage(locale, labelkey);
		}catch(Exception e){
			// The lookup error is only printed, so label keeps whatever it held before.
			e.printStackTrace();
		}
		}
		if(label==null){
			label="";
		}
		
		return label;
	}
	
	public void setLabel(String label){
		this.label = label;
	}
	/**
	 * @return the labelkey
	 */
	public String getLabelkey() {
		return labelkey;
	}
	
	/**
	 * @param labelkey the labelkey to set
	 */
	public void setLabelkey(String labelkey) {
		this.labelkey = labelkey;
	}

	public String getBundle() {
		return bundle;
	}

	public void setBundle(String bundle) {
		this.bundle = bundle;
	}
	/**
	 * Multiplies colSpan by 24 divided by noOfCols to build a key.cols.N key, then returns the CSS
	 * class mapped to that key. For example, colSpan 2 in 4 columns gives key.cols.12. One column
	 * always gives key.cols.24, whatever the span. Any other noOfCols leaves the key empty.
	 */
	protected String getColsCssClassName(int colSpan,int noOfCols){
		String className = ""; 
		if(noOfCols == 24){
			className = "key.cols." + (1 * colSpan);
		}else if(noOfCols == 12){
			className = "key.cols." + (2 * colSpan);
		}else if(noOfCols == 8){
			className = "key.cols." + (3 * colSpan);
		}else if(noOfCols == 6){
			className = "key.cols." + (4 * colSpan);
		}else if(noOfCols == 4){
			className = "key.cols." + (6 * colSpan);
		}else if(noOfCols == 3){
			className = "key.cols." + (8 * colSpan);
		}else if(noOfCols == 2){
			className = "key.cols." + (12 * colSpan);
		}else if(noOfCols == 1){
			className = "key.cols." + (24);
		}
		// The file is reloaded on every call. A missing key yields null. A failed load is printed
		// and returns the key string itself.
		Properties property = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/AppplatformCss.properties")) {
			property.load(in);
			className = property.getProperty(className);
		} catch (Exception e) {
			e.printStackTrace();
		}
	return className;
}
	/**
	 * Returns null when the key is absent. Returns an empty string if reading the resource fails.
	 */
	public String getCssClassName(String key) {
		String className = "";
		Properties property = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/AppplatformCss.properties")) {
			property.load(in);

			className = property.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return className;
	}

	/**
	 * The placeholder is first treated as a message key. If no message is found, the raw
	 * placeholder text is returned. Unlike getLabel, this method does not overwrite the field.
	 */
	public String getPlaceholder() throws JspException {
		String value = null;
		SessionManager sessionManager = SessionManager.getInstance((HttpServletRequest) pageContext.getRequest(),
				(HttpServletResponse) pageContext.getResponse());
		ProfileVO profileVO = null;
		try {
			profileVO = (ProfileVO) sessionManager.getAttribute("USER_PROFILE");
		} catch (BaseException e) {
			throw new JspException(e);
		}
		Locale locale = profileVO.getUserLocale();
		if (placeholder != null && !"".equals(placeholder)) {
			MessageResources messageResources = (MessageResources) pageContext.getServletContext()
					.getAttribute(Globals.MESSAGES_KEY);
			try {
				value = messageResources.getMessage(locale, placeholder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (value == null) {
			value = placeholder == null ? "" : placeholder;
		}
		return value;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}
	/**
	 * Calls bean getters through reflection. A dotted path such as a.b calls getA() and then
	 * getB() on its result. Reflection failures are printed, and the method returns the last
	 * object reached; if the first step fails, that is the object passed in.
	 */
	public Object getMethodValue(String propertyName,Object execObject){
		Object[] args = null;
		Class[] argumentArray = null;
		Method propertyGet = null;
		try{
		if(propertyName.indexOf(".")!=-1){
			StringTokenizer tokenizer = new StringTokenizer(propertyName, ".");
			String propName = "";
			while( tokenizer.hasMoreTokens() ){
	        	propName = tokenizer.nextToken();
	        	// Only the first letter of each segment is uppercased, and the argument arrays are
	        	// null, so only no-argument getters match.
	        	propertyGet= execObject.getClass().getMethod("get"+propName.substring(0,1).toUpperCase()+propName.substring(1),argumentArray);
	        	execObject = propertyGet.invoke(execObject, args);
	        }
			return execObject;
		}
		propertyGet= execObject.getClass().getMethod("get"+propertyName.substring(0,1).toUpperCase()+propertyName.substring(1),argumentArray);
	    execObject = propertyGet.invoke(execObject, args);
		}catch (SecurityException e) {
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
		return execObject;
	}
	
	
	/**
	 * Uses the same key-then-raw-text fallback as getPlaceholder. Button uses the result as the
	 * title attribute.
	 */
	public String getTooltip() throws JspException {
		String value = null;
		SessionManager sessionManager = SessionManager.getInstance((HttpServletRequest) pageContext.getRequest(),
				(HttpServletResponse) pageContext.getResponse());
		ProfileVO profileVO = null;
		try {
			profileVO = (ProfileVO) sessionManager.getAttribute("USER_PROFILE");
		} catch (BaseException e) {
			throw new JspException(e);
		}
		Locale locale = profileVO.getUserLocale();
		if (tooltip != null && !"".equals(tooltip)) {
			MessageResources messageResources = (MessageResources) pageContext.getServletContext()
					.getAttribute(Globals.MESSAGES_KEY);
			try {
				value = messageResources.getMessage(locale, tooltip);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (value == null) {
			value = tooltip == null ? "" : tooltip;
		}
		return value;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * Builds the key key.tooltip.text.<position> and defaults to bottom when no position is set.
	 * If no class is mapped, the raw position or an empty string is returned instead.
	 */
	public String getTextTooltipStyle() {
		String value = null;
		try {
		if (tooltipPosition != null && !"".equals(tooltipPosition)) {
				value = getCssClassName("key.tooltip.text." + tooltipPosition);
			} else {
				value = getCssClassName("key.tooltip.text.bottom");
			}
		
			if (value == null) {
				value = tooltipPosition == null ? "" : tooltipPosition;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Same as getTextTooltipStyle, but uses the key.tooltip prefix. Button adds the result to its
	 * class attribute.
	 */
	public String getTooltipStyle() {
		String value = null;
		try {
			if (tooltipPosition != null && !"".equals(tooltipPosition)) {
				value = getCssClassName("key.tooltip." + tooltipPosition);
				
			} else {
				value = getCssClassName("key.tooltip.bottom");
			}
		
			if (value == null) {
				value = tooltipPosition == null ? "" : tooltipPosition;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public void setTooltipPosition(String tooltipPosition) {
		this.tooltipPosition = tooltipPosition;
	}

}
