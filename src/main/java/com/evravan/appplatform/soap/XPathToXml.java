package com.evravan.appplatform.soap;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Builds an s11:Envelope document from xpath/value pairs, with each xpath taken relative to
 * /s11:Envelope/s11:Body.
 */
public final class XPathToXml {

    private static final Logger LOGGER = Logger.getLogger(XPathToXml.class.getName());

    private final String ROOT = "s11:Envelope";

    private final String BASE_XPATH = "/" + ROOT + "/s11:Body";

    /**
     * Create xml from the xpath.
     * 
     * @param dataMap
     *            contains xpath and value pair
     * @param nsMap
     *            contains namespace prefix and uri pair
     * @return the string
     */
    public String buildXml(Map<String, String> dataMap, Map<String, String> nsMap) {
        // Create the document
        Document document = DocumentHelper.createDocument();
        // The envelope namespace URI comes from the "s11" entry. Without nsMap the root gets none.
        // Every nsMap entry is then declared once, on the root.
        String envNS = nsMap != null ? nsMap.get("s11") : null;
        Element rootElement = document.addElement(ROOT, envNS);

        if (nsMap != null) {
            Iterator<String> nsIterator = nsMap.keySet().iterator();
            String key = null;
            while (nsIterator.hasNext()) {
                key = nsIterator.next();
                rootElement.addNamespace(key, nsMap.get(key));
            }
        }

        Iterator<String> iter = dataMap.keySet().iterator();
        String pathKey = null;
        String value = null;

        // Elements are created in dataMap iteration order, so sibling order in the output follows
        // the map's order, except that an indexed key takes its own position among same-name
        // siblings.
        while (iter.hasNext()) {
            pathKey = iter.next();
            value = dataMap.get(pathKey);
            addElementToParent(document, prependBase(pathKey), value);
        }

        return printDoc(document);
    }

    /**
     * Prepend the base XPath fragment to the xpath fragment.
     * 
     * @param xpath
     *            the xpath fragment
     * @return the string
     */
    private String prependBase(String xpath) {
        // Keys must start with "/". For example, "/ns:Order/ns:Id" becomes
        // "/s11:Envelope/s11:Body/ns:Order/ns:Id".
        return BASE_XPATH + xpath;
    }

    /**
     * Prints the document.
     * 
     * @param document
     *            the document
     * @return the string
     */
    private String printDoc(Document document) {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("UTF-8");
        StringWriter writer = new StringWriter();
        XMLWriter xmlwriter = new XMLWriter(writer, format);
        try {
            xmlwriter.write(document);
            return writer.getBuffer().toString();
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Adds the element to parent.
     * 
     * @param document
     *            the document
     * @param xpath
     *            the xpath
     * @param value
     *            the value
     * @return the node
     */
    private Node addElementToParent(Document document, String xpath, String value) {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("adding Element: " + xpath + " -> " + value);
        }
        // An element already made empty, for a higher-indexed sibling or for a child, is filled,
        // not added again.
        Node existing = document.selectSingleNode(xpath);
        if (existing != null) {
            if (value != null) {
                ((Element) existing).addText(value);
            }
            return existing;
        }
        String elementName = XPathUtils.getChildElementName(xpath);
        String parentXPath = XPathUtils.getParentXPath(xpath);
        Node parentNode = document.selectSingleNode(parentXPath);
        // Missing ancestors are created first through recursion up the path, each one empty,
        // s11:Body included.
        if (parentNode == null) {
            // node does not exist in this xpath, hence recursive call
            parentNode = addElementToParent(document, parentXPath, null);
        }

        Integer childIndex = XPathUtils.getChildElementIndex(xpath);
        if (childIndex > 1) {
            // create the missing preceding siblings first
            List<?> nodelist = document.selectNodes(XPathUtils.createPositionXpath(xpath, childIndex));
            // For example, index 3 with no matching siblings yet adds 3 - 0 - 1 = 2 empty
            // siblings, so the target becomes the third. A zero or negative count adds nothing.
            int nodesToCreate = childIndex - nodelist.size() - 1;
            for (int i = 0; i < nodesToCreate; i++) {
                ((Element) parentNode).addElement(elementName);
            }
        }
        // now add the child node
        Element created = ((Element) parentNode).addElement(elementName);

        // Ancestors created by the recursion get null here and stay without text.
        if (value != null) {
            created.addText(value);
        }
        return created;
    }
}
