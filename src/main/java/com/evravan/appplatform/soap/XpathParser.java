/*
 * Builds the map while SAX events arrive. Comments between elements fill a pending ElementVO that
 * the next start tag adopts. startElement pushes a Frame with the element's path, and endElement
 * pops it and records leaves, with the type or default taken from their text. Repeating elements
 * are recorded when they open, so they precede their children in the map's insertion order. State
 * lives on the instance and is never reset, so one parser reads one template.
 */
package com.evravan.appplatform.soap;

import com.evravan.appplatform.vo.ElementVO;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Reads a soa-model request template (ProxyClient.createSOAPRequestTemplate) and keys each leaf and
 * each repeating element below the SOAP Body by its xpath, for example {@code xpath:/Order/Item/Id}
 * (local names, the form soa-model's RequestCreator looks up as form parameters). The value
 * describes the field as the template's placeholders and comments do.
 */
public class XpathParser extends DefaultHandler2 {

	/** Kept for the callers; the keys start at the Body's child, whatever the operation is. */
	protected final String operationName;

	/**
	 * true keeps prefixes, drops the xpath: root and numbers same-name siblings from the second
	 * one on.
	 */
	private final boolean withNamespace;
	private final Map<String, ElementVO> xpathMap = new LinkedHashMap<String, ElementVO>();

	/** One frame per open element below Body: its path, VO, child count, text. */
	private final Deque<Frame> frames = new ArrayDeque<Frame>();
	/** Depth of the Body element, -1 before it, MAX_VALUE once it is closed. */
	private int bodyDepth = -1;
	private int depth = 0;
	private ElementVO pending = null;
	private boolean pendingDefault = false;

	public XpathParser(String operationName) {
		this(operationName, false);
	}

	XpathParser(String operationName, boolean withNamespace) {
		this.operationName = operationName;
		this.withNamespace = withNamespace;
	}

	public void parse(byte[] xml) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		// Without this registration comment() is never called, so the optional, repeating and
		// default hints would be lost.
		parser.getXMLReader().setProperty("http://xml.org/sax/properties/lexical-handler", this);
		parser.parse(new InputSource(new ByteArrayInputStream(xml)), this);
	}

	public Map<String, ElementVO> getXpathMap() {
		return xpathMap;
	}

	/** Called with each xmlns:prefix declaration met. */
	protected void declare(String prefix, String uri) {
	}

	@Override
	public void startElement(String uri, String local, String qName, Attributes atts) {
		depth++;
		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getQName(i).startsWith("xmlns:")) {
				// substring(6) strips xmlns:. Declarations on Envelope are seen before Body is
				// reached, which is how s11 gets into the namespace map; a default xmlns has no
				// colon and is skipped.
				declare(atts.getQName(i).substring(6), atts.getValue(i));
			}
		}
		String name = withNamespace ? qName : qName.substring(qName.indexOf(':') + 1);
		// Body is matched by its local name under any prefix. It gets no frame, so the first path
		// step is Body's child.
		if (bodyDepth < 0 || bodyDepth == Integer.MAX_VALUE) {
			if (bodyDepth < 0 && "Body".equals(qName.substring(qName.indexOf(':') + 1))) {
				bodyDepth = depth;
			}
			return;
		}
		Frame parent = frames.peek();
		String step = name;
		if (parent != null) {
			// Counts same-name children per parent: three Item siblings get 1, 2 and 3, giving
			// Item, Item[2] and Item[3] with namespaces. Without namespaces all three share one
			// key and the last one put wins.
			Integer n = parent.childCounts.merge(name, 1, Integer::sum);
			if (withNamespace && n > 1) {
				step = name + "[" + n + "]";
			}
		}
		Frame frame = new Frame();
		// For example, Order under Body, then Item, then Id gives xpath:/Order/Item/Id, or
		// /ns:Order/ns:Item[2]/ns:Id with namespaces.
		frame.path = (parent == null ? (withNamespace ? "" : "xpath:") : parent.path) + "/" + step;
		frame.vo = pending != null ? pending : new ElementVO();
		frame.defaultData = pendingDefault;
		frame.vo.setElementName(qName);
		frame.vo.setXpath(frame.path);
		// Cleared so these comments don't carry over to the following element.
		pending = null;
		pendingDefault = false;
		if (parent != null) {
			parent.hasChildren = true;
		}
		if ("ComplexType".equals(frame.vo.getElementType())) {
			xpathMap.put(frame.path, frame.vo);
		}
		frames.push(frame);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (!frames.isEmpty()) {
			frames.peek().text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String local, String qName) {
		// The post-decrement compares the closing element's own depth with Body's depth.
		if (depth-- == bodyDepth) {
			bodyDepth = Integer.MAX_VALUE;
		}
		if (frames.isEmpty()) {
			return;
		}
		Frame frame = frames.pop();
		// A parent is not a leaf; a repeating parent was already recorded at its start tag.
		if (frame.hasChildren) {
			return;
		}
		String text = frame.text.toString().trim();
		if ("???".equals(text)) {
			frame.vo.setElementDataType("String");
		} else if ("?XXX?".equals(text)) {
			frame.vo.setElementDataType("String / Date");
		} else if ("?999?".equals(text)) {
			frame.vo.setElementDataType("int");
		} else if (frame.defaultData && !text.isEmpty()) {
			frame.vo.setData(text);
		}
		xpathMap.put(frame.path, frame.vo);
	}

	@Override
	public void comment(char[] ch, int start, int length) {
		if (bodyDepth < 0 || bodyDepth == Integer.MAX_VALUE) {
			return;
		}
		if (pending == null) {
			pending = new ElementVO();
		}
		String comment = new String(ch, start, length);
		// Because of the else-if chain, one comment sets at most one hint; several comments before
		// one element combine on the same pending VO.
		if (comment.contains("from 0 to unbounded")) {
			pending.setElementType("ComplexType");
		} else if (comment.contains("optional")) {
			pending.setMandatory(false);
		} else if (comment.contains("Max Length:") || comment.contains("Pattern:")) {
			pending.setTypeString(comment.trim());
		} else if (comment.toLowerCase().contains("this element has a default value")) {
			pendingDefault = true;
		}
	}

	private static final class Frame {
		String path;
		ElementVO vo;
		boolean hasChildren;
		boolean defaultData;
		final StringBuilder text = new StringBuilder();
		final Map<String, Integer> childCounts = new HashMap<String, Integer>();
	}
}
