package com.evravan.appplatform.soap;

import com.evravan.appplatform.vo.ElementVO;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Builds ElementVOs from the elements, text and XML comments found after the operation's element;
 * getElementList gives them after parse. It extends DefaultHandler2 so that comment() can be called.
 */
public class LexicalParser extends DefaultHandler2 {
	private String tagData = "";
	private String comments = "";
	private List<ElementVO> elementList = null;
	private Stack<ElementVO> elementStack = null;
	private Stack<List<ElementVO>> elementListStack = null;
	private boolean isPayload = false;// set to true once the operation's
										// element has been reached
	private boolean hasDefaultData = false;
	private boolean hasComments = false;
	private final String operationName;

	private ElementVO elementVO = null;

	public LexicalParser(String operationName) {
		this.operationName = operationName;
	}

	public void parse(byte[] buff) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// external entities are never resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		ByteArrayInputStream bais = new ByteArrayInputStream(buff);
		try {
			XMLReader xmlReader = parser.getXMLReader();
			// Comments arrive only through the lexical handler. Without this property comment()
			// never runs, and no type, optionality or default flag is recorded.
			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", this);
			parser.parse(new InputSource(bais), this);
		} finally {
			if (bais != null) {
				bais.close();
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		elementStack = new Stack<>();
		elementListStack = new Stack<>();
		elementList = new LinkedList<>();
	}

	@Override
	public void startElement(String uri, String local, String qName, Attributes att) throws SAXException {
		// Recording starts only after the element whose qName contains operationName, which is a
		// substring match. That element and everything before it are skipped.
		if (isPayload) {
			System.out.println("QName: " + qName);
			if (elementVO != null && elementVO.getElementType().equals("ComplexType") && !hasComments) {
				elementStack.push(elementVO);
			}
			// A pending comment has already created the ElementVO for this element, so it is
			// reused rather than replaced.
			if (!hasComments) {
				elementVO = new ElementVO();
			}
			hasComments = false;
			elementVO.setElementName(qName);
			// Every element after the operation's one is kept, in document order.
			elementList.add(elementVO);

		}
		if (qName.contains(operationName)) {
			isPayload = true;
		}
	}

	@Override
	public void characters(char[] text, int start, int length) throws SAXException {
		tagData = "";
		// set the data element.
		if (isPayload) {
			// Whitespace-only runs trim to "" and never become data.
			tagData = new String(text, start, length);
			if (tagData != null) {
				tagData = tagData.trim();
			}
			if (tagData.equals("???")) {
				elementVO.setElementDataType("String");
			} else if (tagData.equals("?XXX?")) {
				elementVO.setElementDataType("String / Date");
			} else if (tagData.equals("?999?")) {
				elementVO.setElementDataType("int");
			}
			if (hasDefaultData && !"".equals(tagData)) {
				elementVO.setData(tagData);
				hasComments = false;
			}
			System.out.println(tagData);
		}
	}

	@Override
	public void endElement(String uri, String tagName, String qName) throws SAXException {

		if (isPayload) {
			tagData = "";
			// A default-value comment applies only to the element it precedes.
			hasDefaultData = false;
		}
	}

	/** The ElementVOs of the elements after the operation's element, in document order. */
	public List<ElementVO> getElementList() {
		return elementList;
	}

	@Override
	public void comment(char[] ch, int start, int length) {
		if (isPayload) {
			// The first comment before an element pushes the current VO, if any, and starts a fresh
			// one. Further comments before the same element keep adding to that fresh VO.
			if (!hasComments) {
				if (elementVO != null) {
					elementStack.push(elementVO);
				}
				elementVO = new ElementVO();
			}
			hasComments = true;
			comments = new String(ch, start, length);
			// Only the first matching phrase applies, so a comment holding both "from 0 to
			// unbounded" and "optional" sets only ComplexType.
			if (comments.contains("from 0 to unbounded")) {
				elementVO.setElementType("ComplexType");
			} else if (comments.contains("optional")) {
				elementVO.setMandatory(false);
			} else if (comments.contains("Max Length:") || comments.contains("Pattern:")) {
				elementVO.setTypeString(comments);
			} else if (comments.toLowerCase().contains("this element has a default value")) {
				hasDefaultData = true;
			}
			System.out.println("Comment: " + comments);
			comments = "";
		}
	}
}
