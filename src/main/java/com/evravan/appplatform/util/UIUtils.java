/*
 * Works out the pieces a form renderer needs for a field: its localized label, readonly flag,
 * inline style, span CSS classes, tab index and column classes. Labels come from a Properties
 * bundle. Column and other CSS class names are looked up by key in the /AppplatformCss.properties
 * resource, which is read afresh on each call.
 */
package com.evravan.appplatform.util;

import com.evravan.appplatform.vo.PfmFieldVO;

import java.util.Locale;
import java.util.Properties;

public class UIUtils {

	public String getLabelValue(PfmFieldVO fieldVO, Locale locale, Properties i18nObject) {
		String language = locale.getLanguage();
		String label = UIConstants.EMPTY_STRING;
		// English looks up the label code itself, while any other non-empty language prefixes it,
		// e.g. "fr" and "name" give "fr.name". A missing or empty entry, or no bundle at all,
		// falls back to the code.
		if (i18nObject != null) {
			if (language != null && "en".equalsIgnoreCase(language)) {
				label = i18nObject.getProperty(fieldVO.getLabel());
			} else if (!UIConstants.EMPTY_STRING.equals(language)) {
				label = i18nObject.getProperty(language + "." + fieldVO.getLabel());
			}

		}
		if (label == null || UIConstants.EMPTY_STRING.equals(label)) {
			label = fieldVO.getLabel();
		}

		return label;
	}

	public String getReadOnly(PfmFieldVO fieldVO) {
		if (fieldVO.getIsReadOnly() != null && fieldVO.getIsReadOnly().equals("Y")) {
			return "readonly";
		} else {
			return UIConstants.EMPTY_STRING;
		}
	}

	public String getElementStyle(PfmFieldVO fieldVO) {
		return fieldVO.getStyle() != null ? fieldVO.getStyle() : UIConstants.EMPTY_STRING;
	}

	/**
	 * Index 0 is always col-cs-8. Index 1 is null, chkMandatory, numericTextBox or both, e.g. a
	 * required int field gives "chkMandatory numericTextBox". Expects isRequired and dataType to
	 * be set.
	 */
	public String[] getSpanDetails(PfmFieldVO fieldVO) {
		String[] classArr = new String[2];
		classArr[0] = "col-cs-8";
		if (fieldVO.getIsRequired().equals("Y")) {
			classArr[1] = "chkMandatory";
		}
		if (fieldVO.getDataType().equals("int") || fieldVO.getDataType().equals("float")|| fieldVO.getDataType().equals("double")) {
			classArr[1] = classArr[1] == null ? "numericTextBox" : classArr[1] + " numericTextBox";
		}
		return classArr;
	}

	public String[] getImgTextSpanDetails(PfmFieldVO fieldVO) {
		String[] classArr = new String[2];
		classArr[0] = "col-cs-8";
		if (fieldVO.getIsRequired() != null && fieldVO.getIsRequired().equals("Y")) {
			classArr[1] = "chkMandatory";
		}
		return classArr;
	}
	
	public String[] getSpanDetailsForSelect(PfmFieldVO fieldVO) {
		String[] classArr = new String[2];
		classArr[0] = "col-cs-8";
		if (fieldVO.getIsRequired().equals("Y")) {
			classArr[1] = "chkMandatory";
		}
		return classArr;
	}
	
	public String[] getSpanDetailsForRadio(PfmFieldVO fieldVO) {
		String[] classArr = new String[2];
		classArr[0] = "col-cs-8";
		if (fieldVO.getIsRequired().equals("Y")) {
			classArr[1] = "chkMandatory";
		}
		return classArr;
	}

	public String getColsCssClassName(int colSpan, int noOfCols) {
		String className = UIConstants.EMPTY_STRING;

		// Maps the span onto a 24-unit grid with a multiplier of 24 / noOfCols, e.g. 4 columns
		// with colSpan 2 give "key.cols.12". A single column always gives 24, and any unlisted
		// count keeps the empty key.
		if (noOfCols == 24) {
			className = "key.cols." + 1 * colSpan;

		} else if (noOfCols == 12) {
			className = "key.cols." + 2 * colSpan;

		} else if (noOfCols == 8) {
			className = "key.cols." + 3 * colSpan;

		} else if (noOfCols == 6) {
			className = "key.cols." + 4 * colSpan;

		} else if (noOfCols == 4) {
			className = "key.cols." + 6 * colSpan;

		} else if (noOfCols == 3) {
			className = "key.cols." + 8 * colSpan;

		} else if (noOfCols == 2) {
			className = "key.cols." + 12 * colSpan;

		} else if (noOfCols == 1) {
			className = "key.cols.24";
		}
		Properties property = new Properties();

		try {
			property.load(this.getClass().getResourceAsStream("/AppplatformCss.properties"));
			// A key absent from the file gives null; if loading fails, the key string itself is
			// returned.
			className = property.getProperty(className);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return className;
	}

	public String getCssClassName(String key) {
		String className = UIConstants.EMPTY_STRING;
		Properties property = new Properties();

		try {
			property.load(this.getClass().getResourceAsStream("/AppplatformCss.properties"));
			className = property.getProperty(key);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return className;
	}

	public String generateTabIndex(PfmFieldVO fieldVO) {
		// Joins object id, "0" and display order as text, e.g. 12 and 5 give "1205".
		return fieldVO.getObjectId() + UIConstants.ZERO_STRING + fieldVO.getDisplayOrder();
	}

	public String getConAreaMainClass(int noOfCols) {
		// Cell width is 24 / noOfCols for 1 to 3 columns; any other count gives null.
		if (noOfCols == 3) {
			return "cs-cell-8";
		} else if (noOfCols == 2) {
			return "cs-cell-12";
		} else if (noOfCols == 1) {
			return "cs-cell-24";
		}

		return null;

	}
	
	/**
	 * Uses the same lookup and fallback as the field overload, with the code passed in directly.
	 */
	public String getLabelValue(String labelCode, Properties i18nObject,Locale locale) {
		String label = UIConstants.EMPTY_STRING;
		String language = locale.getLanguage();
		String key = language +"." + labelCode;
		if(i18nObject != null) {
			if (language != null && "en".equalsIgnoreCase(language)) {
				label = i18nObject.getProperty(labelCode);
			} else if (!UIConstants.EMPTY_STRING.equals(language)) {
				label = i18nObject.getProperty(key);
			}
		}
		if (label == null || UIConstants.EMPTY_STRING.equals(label)) {
			label = labelCode;
		}
		return label;
	}

}
