package com.evravan.appplatform.soap;

/**
 * Splits simple absolute xpaths such as /s11:Envelope/s11:Body/ns:Order/ns:Item[3]/ns:Id.
 * Predicates must not contain '/'.
 */
final class XPathUtils {

	private XPathUtils() {
	}

	/** The last step without its [n] predicate, e.g. ns:Id. */
	static String getChildElementName(String xpath) {
		String step = xpath.substring(xpath.lastIndexOf('/') + 1);
		int bracket = step.indexOf('[');
		return bracket < 0 ? step : step.substring(0, bracket);
	}

	/** The xpath without its last step, ancestor predicates kept. */
	static String getParentXPath(String xpath) {
		return xpath.substring(0, xpath.lastIndexOf('/'));
	}

	/** The n of the last step's [n], or 1 when there is none. */
	static Integer getChildElementIndex(String xpath) {
		String step = xpath.substring(xpath.lastIndexOf('/') + 1);
		int bracket = step.indexOf('[');
		if (bracket < 0 || !step.endsWith("]")) {
			return 1;
		}
		try {
			return Integer.valueOf(step.substring(bracket + 1, step.length() - 1).trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** Selects the same-name siblings that come before position childIndex. */
	static String createPositionXpath(String xpath, Integer childIndex) {
		return getParentXPath(xpath) + "/" + getChildElementName(xpath) + "[position() < " + childIndex + "]";
	}
}
