package com.evravan.appplatform.soap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Like XpathParser, but the keys are prefixed xpaths relative to the SOAP Body, such as
 * {@code /ns:Order/ns:Item[2]/ns:Id}: the form XPathToXml.buildXml takes. getNamespaceMap gives
 * every xmlns:prefix declared in the template, s11 included.
 */
public class XpathNamespaceParser extends XpathParser {

	private final Map<String, String> namespaceMap = new LinkedHashMap<String, String>();

	public XpathNamespaceParser(String operationName) {
		super(operationName, true);
	}

	public Map<String, String> getNamespaceMap() {
		return namespaceMap;
	}

	@Override
	protected void declare(String prefix, String uri) {
		namespaceMap.put(prefix, uri);
	}
}
