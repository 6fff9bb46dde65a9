package com.evravan.appplatform.soap;

import com.predic8.schema.Element;
import com.predic8.schema.Schema;
import com.predic8.schema.SimpleType;

import java.util.List;

/**
 * Thin wrapper over a parsed Schema. Every call delegates, so a null schema fails on first use
 * rather than in the constructor.
 */
public final class SchemaParser {

	Schema schema = null;

	public SchemaParser(Schema schema) {
		this.schema = schema;
	}

	/**
	 * To get all the elements using the schema
	 * 
	 * @return List of elements
	 */
	public List<Element> getElements() {
		return schema.getAllElements();
	}

	/**
	 * To get the specific element using the schema
	 * 
	 * @param elementName
	 * @return Element
	 */
	public Element getElement(String elementName) {
		return schema.getElement(elementName);
	}

	/**
	 * To get all the simple types using the schema
	 * 
	 * @return List of Simple Types
	 */
	public List<SimpleType> getSimpleTypes() {
		return schema.getSimpleTypes();
	}
}
