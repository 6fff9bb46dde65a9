/*
 * Renders one option entry for an enclosing Select, Radio or CheckBox tag and appends the markup
 * to that ancestor's option buffer instead of writing to the page. Under a Select, entries come
 * from one of three sources: a scoped attribute holding a collection, map or array, read through
 * getters; a named section of a properties resource, parsed into label/value JsonObjects; or this
 * tag's own value and label. Under a Radio or CheckBox it builds one input and its label, and
 * prefixes the name with the enclosing Form's root. The ancestor must already hold a buffer when
 * this tag's doEndTag runs; Radio creates its buffer in doStartTag.
 */
package com.evravan.appplatform.tag;

import com.evravan.base.util.EvravanReflection;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;

public final class Option extends BaseTag {
	private static final long serialVersionUID = 2282091237075247369L;
	private String name;
	private String styleClass;
	private String tabIndex;
	private boolean disabled;
	/**
	 * In the static, radio and checkbox branches this holds the literal value. In the collection
	 * and properties branches it names the property or JSON key read from each element, and
	 * "value" is used when it is empty.
	 */
	private String value;
	private String id;
	/**
	 * In the collection and properties branches this names the label property or key, defaulting
	 * to "label". In the static select branch it is the fallback text when the base label is
	 * empty.
	 */
	private String option;
	private boolean selected;
	private boolean readonly;
	private String placeholder;
	private boolean required;
	private String autoFocus;
	private String size;
	/**
	 * Attribute name passed to pageContext.findAttribute. Only a null check guards it, so any
	 * non-null value, even an empty one, selects the collection branch ahead of optionname.
	 */
	private String collection;
	/**
	 * Section key in the properties resource, framed by the lines #<optionname>:START and
	 * #<optionname>:END.
	 */
	private String optionname;
	/**
	 * Resource base name, loaded from the classpath root with .properties appended; when null or
	 * empty, AppplatformOptions is used.
	 */
	private String optionfilename;

	/**
	 * All three ancestor lookups run before any branch is chosen. With no matching ancestor
	 * nothing is emitted, and the parent's doEndTag result is returned.
	 */
	@Override
	public int doEndTag() throws JspException {
		Select select = null;
		Radio radio = null;
		CheckBox checkBox = null;
		StringBuffer cmpBfr = new StringBuffer();// Used to Append Local
													// Values
		select = (Select) findAncestorWithClass(this, Select.class);
		radio = (Radio) findAncestorWithClass(this, Radio.class);
		checkBox = (CheckBox) findAncestorWithClass(this, CheckBox.class);
		// Select is tested first, then Radio, then CheckBox, so an option nested inside several of
		// these renders only for the Select.
		if (select != null) {
			try {
				if (collection != null) {
					Object selectList = pageContext.findAttribute(getCollection());
					Collection<Object> selectCollection = null;
					// When no scope holds the attribute, nothing is appended and this tag adds no
					// entries.
					if (selectList != null) {
						selectCollection = asCollection(selectList);// for retrieve data from list

						for (Object object : selectCollection) {

							// In this branch, value and option name the properties read from each
							// element through EvravanReflection, defaulting to "value" and
							// "label". The name, class, tabindex, disabled, id and selected
							// settings are applied to every generated entry alike.
							cmpBfr.append("\t\t\t\t<option value=\"" + escapeHtml(EvravanReflection.executeGetterMethod(object,
									(value != null && !value.equals("") ? this.value : "value"))) + "\" ");
							if (name != null && !name.equals(""))
								cmpBfr.append(" name=\"" + name + "\" ");
							if (styleClass != null && !styleClass.equals(""))
								cmpBfr.append(" class=\"" + styleClass + "\" ");
							if (tabIndex != null && !tabIndex.equals(""))
								cmpBfr.append(" tabindex=\"" + tabIndex + "\" ");
							if (disabled)
								cmpBfr.append(" disabled ");
							if (id != null && !id.equals(""))
								cmpBfr.append(" id =\"" + id + "\"");
							if (selected)
								cmpBfr.append(" selected ");
							cmpBfr.append(" >\n");
							cmpBfr.append(escapeHtml(EvravanReflection.executeGetterMethod(object,
									(option != null && !option.equals("") ? this.option : "label"))));
							cmpBfr.append("</option>");
						}
						// The batch is appended only after the loop finishes, so a reflection
						// failure on any element leaves the select buffer without any of this
						// tag's entries.
						select.getOptionBuffer().append(cmpBfr);

					}
				} else if (optionname != null && !optionname.equals("")) {
					// With optionname colors and no optionfilename, entries come from the colors
					// section of /AppplatformOptions.properties.
					String filename = (optionfilename != null && !optionfilename.equals(""))
							? this.optionfilename
							: "AppplatformOptions";
					ArrayList<Object> optionCollection = getOptionCollection(optionname, filename);
					if (optionCollection != null && optionCollection.size() > 0)
						for (Object object : optionCollection) {

							// getOptionCollection fills only the keys label and value, so a custom
							// value or option attribute must name one of those two keys.
							JsonObject jsObj = (JsonObject) object;

							cmpBfr.append("\t\t\t\t<option value=\"" + jsObj
									.get((value != null && !value.equals("") ? this.value : "value")).getAsString()
									+ "\" ");
							if (name != null && !name.equals(""))
								cmpBfr.append(" name=\"" + name + "\" ");
							if (styleClass != null && !styleClass.equals(""))
								cmpBfr.append(" class=\"" + styleClass + "\" ");
							if (tabIndex != null && !tabIndex.equals(""))
								cmpBfr.append(" tabindex=\"" + tabIndex + "\" ");
							if (disabled)
								cmpBfr.append(" disabled ");
							if (id != null && !id.equals(""))
								cmpBfr.append(" id =\"" + id + "\"");
							if (selected)
								cmpBfr.append(" selected ");
							cmpBfr.append(" >\n");
							cmpBfr.append(jsObj
									.get((option != null && !option.equals("") ? this.option : "label")).getAsString());
							cmpBfr.append("</option>");
						}

					select.getOptionBuffer().append(cmpBfr);

				} else {
					// A null value gives an empty value attribute; otherwise the text is escaped,
					// e.g. a&b becomes a&amp;b.
					cmpBfr.append("\t\t\t\t<option value=\"" + (value != null ? escapeHtml(value) : "") + "\" ");
					if (name != null && !name.equals(""))
						cmpBfr.append(" name=\"" + name + "\" ");
					if (styleClass != null && !styleClass.equals(""))
						cmpBfr.append(" class=\"" + styleClass + "\" ");
					if (tabIndex != null && !tabIndex.equals(""))
						cmpBfr.append(" tabindex=\"" + tabIndex + "\" ");
					if (disabled)
						cmpBfr.append(" disabled ");
					if (id != null && !id.equals(""))
						cmpBfr.append(" id =\"" + id + "\"");
					if (selected)
						cmpBfr.append(" selected ");
					cmpBfr.append(" >\n");
					// The base label wins when non-empty; e.g. with no label and option Yes, the
					// entry text is Yes.
					cmpBfr.append(getLabel() != null && !"".equals(getLabel()) ? getLabel() : option);
					cmpBfr.append("</option>");
					select.getOptionBuffer().append(cmpBfr);
				}
			} catch (NoSuchFieldException | SecurityException exe) {

				exe.printStackTrace();
			}
		} else if (radio != null) {
			Form form = null;
			// With a Form whose root is user and the name gender, the input is named user.gender;
			// with no Form the bare name is used.
			form = (Form) findAncestorWithClass(this, Form.class);
			cmpBfr.append("\t\t\t<input type=\"radio\" id = \"" + id + "\" tabindex = \""
					+ (tabIndex != null && !tabIndex.equals("") ? tabIndex : "") + "\" ");
			cmpBfr.append(" class = \"" + (styleClass != null && !styleClass.equals("") ? styleClass : "")
					+ (radio.isRequired() ? " chkMandatory" : "") + "\" ");
			cmpBfr.append(" name=\"" + (form != null ? form.getRoot() + ".": "") + name
					+ "\" value=\"" + (value != null ? escapeHtml(value) : "") + "\" ");
			if (readonly)
				cmpBfr.append(" readonly ");
			if (size != null && !size.equals(""))
				cmpBfr.append(" size=" + size + " ");
			// Any non-empty autoFocus value, including false, emits the bare autofocus attribute.
			if (autoFocus != null && !autoFocus.equals(""))
				cmpBfr.append(" autofocus ");
			if (disabled)
				cmpBfr.append(" disabled ");
			if (placeholder != null && !placeholder.equals(""))
				cmpBfr.append(" placeholder=\"" + placeholder + "\" ");
			if (radio.isRequired()) {
				cmpBfr.append(" required ");
			}

			cmpBfr.append("/>\n");
			cmpBfr.append("\t\t\t <label class = \"" + getTextTooltipStyle() + "\" title=\"" + getTooltip()
					+ "\" for=\"" + id + "\">" + getLabel() + "</label>\n");
			// Radio writes this buffer inside its clearfix div when its own doEndTag runs, so
			// inputs appear in the order of the Option tags.
			radio.getOptionBuffer().append(cmpBfr);
		}

		else if (checkBox != null) {
			Form form = null;
			form = (Form) findAncestorWithClass(this, Form.class);
			// Mirrors the radio branch, with type checkbox and the required state read from the
			// enclosing CheckBox.
			cmpBfr.append("\t\t\t<input type=\"checkbox\" id = \"" + id + "\" tabindex = \""
					+ (tabIndex != null && !tabIndex.equals("") ? tabIndex : "") + "\" ");
			cmpBfr.append(" class = \"" + (styleClass != null && !styleClass.equals("") ? styleClass : "")
					+ (checkBox.isRequired() ? " chkMandatory" : "") + "\" ");
			cmpBfr.append(" name=\"" + (form != null ? form.getRoot() + ".": "") + name
					+ "\" value=\"" + (value != null ? escapeHtml(value) : "") + "\" ");
			if (readonly)
				cmpBfr.append(" readonly ");
			if (size != null && !size.equals(""))
				cmpBfr.append(" size=" + size + " ");
			if (autoFocus != null && !autoFocus.equals(""))
				cmpBfr.append(" autofocus ");
			if (disabled)
				cmpBfr.append(" disabled ");
			if (placeholder != null && !placeholder.equals(""))
				cmpBfr.append(" placeholder=\"" + placeholder + "\" ");
			if (checkBox.isRequired()) {
				cmpBfr.append(" required ");
			}

			cmpBfr.append("/>\n");
			cmpBfr.append("\t\t\t <label class = \"" + getTextTooltipStyle() + "\" title=\"" + getTooltip()
					+ "\" for=\"" + id + "\">" + getLabel() + "</label>\n");
			checkBox.getOptionBuffer().append(cmpBfr);
		}

		// Every branch, and the case with no ancestor, returns whatever the base tag's doEndTag
		// returns.
		return super.doEndTag();
	}

	@Override
	public int doStartTag() throws JspException {
		return super.doStartTag();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOption() {
		return option;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public String getTabIndex() {
		return tabIndex;
	}

	public String getValue() {
		return value;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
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

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	@Override
	public String getPlaceholder() {
		return placeholder;
	}

	@Override
	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getAutoFocus() {
		return autoFocus;
	}

	public void setAutoFocus(String autoFocus) {
		this.autoFocus = autoFocus;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getOptionname() {
		return optionname;
	}

	public void setOptionname(String optionname) {
		this.optionname = optionname;
	}

	/**
	 * Converts a collection, map or array attribute into a collection of its
	 * elements (map values for maps).
	 */
	@SuppressWarnings("unchecked")
	private Collection<Object> asCollection(Object object) {

		Collection<Object> selectCollection = null;

		if (object instanceof Collection<?>) {
			selectCollection = ((Collection<Object>) object);

		} else if (object instanceof Hashtable) {

			// Hashtable and any other Map contribute only their values, in the map's own iteration
			// order; keys are dropped.
			selectCollection = ((Hashtable<Object, Object>) object).values();
		} else if (object instanceof Map) {

			selectCollection = ((Map<Object, Object>) object).values();
		} else if (object.getClass().isArray()) {
			// Arrays.asList wraps a reference array as a fixed-size list backed by it; a primitive
			// array such as int[] fails the Object[] cast.
			selectCollection = Arrays.asList((Object[]) object);
		}

		// Any other object type leaves the result null.
		return selectCollection;
	}

	/**
	 * Reads the "label=value" lines between "#selection:START" and
	 * "#selection:END" in the given properties resource.
	 */
	private ArrayList<Object> getOptionCollection(String selection, String propertyFileName) {
		ArrayList<Object> optionCollection = new ArrayList<Object>();
		// The leading slash resolves the name from the classpath root. A missing resource gives a
		// null stream, the reader construction throws, and the catch below returns an empty list.
		try (InputStream ipStream = Option.class.getResourceAsStream("/" + propertyFileName + ".properties");
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ipStream));) {
			boolean readFlag = false;
			String strLine = null;
			String startString = "#" + selection + ":START";
			while ((strLine = bufferedReader.readLine()) != null) {
				// The marker is compared after trimming, and the next line is read at once, so the
				// START line itself is never parsed as an entry.
				if (strLine.trim().equals(startString)) {
					readFlag = true;
					strLine = bufferedReader.readLine();
				}

				// The END test runs before the readFlag test, so an END line met before START
				// stops reading with an empty list. startsWith also accepts trailing text after
				// the marker.
				if (strLine.startsWith("#" + selection + ":END")) {
					break;
				}
				// Blank lines inside the section are skipped; they carry no entry.
				if (readFlag && !strLine.trim().isEmpty()) {
					JsonObject obj = new JsonObject();
					// The tokenizer splits on each = and skips empty tokens, so "Red = R" gives
					// label Red and value R. With A=1=B=2, the second pass overwrites the pair
					// with B and 2. An odd token count throws NoSuchElementException into the
					// catch below.
					StringTokenizer tokenizer = new StringTokenizer(strLine, "=");
					while (tokenizer.hasMoreElements()) {
						obj.addProperty("label", tokenizer.nextToken().trim());
						obj.addProperty("value", tokenizer.nextToken().trim());
					}
					optionCollection.add(obj);
				}

			}
		} catch (Exception e) {
			// Failures are printed and swallowed, so the caller always receives a list, possibly
			// empty or holding only the entries parsed before the failure.
			e.printStackTrace();
		}
		return optionCollection;
	}

	/**
	 * This escapes the five HTML-significant characters, e.g. Tom & "Jerry" becomes Tom &amp;
	 * &quot;Jerry&quot;. Non-string input is converted with String.valueOf first.
	 */
	private static String escapeHtml(Object input) {
		String text = String.valueOf(input);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getOptionfilename() {
		return optionfilename;
	}

	public void setOptionfilename(String optionfilename) {
		this.optionfilename = optionfilename;
	}

}
