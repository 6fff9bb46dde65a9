package com.evravan.appplatform.rest;

import com.evravan.appplatform.web.util.SessionInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Context;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * This class serves as the parent class for the REST service implementations
 * contains some common methods. It is not thread safe. Each thread must create
 * a new instance.
 */
public class BaseRestService {

	@Context
	HttpServletRequest request;

	/**
	 * Filled by the parse methods and never cleared, so keys from earlier calls on this instance
	 * stay, and a later element with the same name overwrites the value.
	 */
	protected final HashMap<String, Object> reqMap = new HashMap<String, Object>();

	protected HttpSession session = null;

	/**
	 * Keeps the parser from resolving external entities and external DTDs.
	 * 
	 * @param builder
	 */
	private static void disableExternalEntities(final SAXBuilder builder) {
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	/**
	 * This method used to validate session id is valid.If Session invalid
	 * return false otherwise creates hashmap which contains set key/value pair
	 * here each root sub elements considered as key and it value considered as
	 * value
	 * 
	 * @param buff
	 * @return
	 * @throws IOException
	 * @throws JDOMException
	 */
	public boolean validateSession(final byte[] buff) throws IOException,
			JDOMException {
		ByteArrayInputStream bais = null;
		SAXBuilder builder = null;
		builder = new SAXBuilder();
		disableExternalEntities(builder);
		bais = new ByteArrayInputStream(buff);
		Document document = builder.build(bais);
		Element rootElem = document.getRootElement();
		List<Element> childElem = rootElem.getChildren();
		// Only one level is flattened. A child with children of its own adds each grandchild under
		// its name, and the child's own name is not added. Deeper text is folded into the
		// grandchild's value.
		for (Element element : childElem) {
			if (element.getValue() != null) {
				List<Element> subElement = element.getChildren();
				if (subElement != null && subElement.size() > 0) {
					for (Element content : subElement) {
						reqMap.put(content.getName(), content.getValue().trim());
					}
				} else {
					reqMap.put(element.getName(), element.getValue().trim());
				}
			}
		}
		// The session id is read from the element named sessionId. If it is missing or not valid,
		// the method returns false and reqMap keeps the parsed values.
		if (reqMap.get("sessionId") != null
				&& SessionInfo.isValidSession((String) reqMap.get("sessionId"))) {
			session = SessionInfo.getSession((String) reqMap.get("sessionId"));
			reqMap.put("session", session);
			// Exposes the logged user's name to later processing of this request as the UserName
			// attribute.
			request.setAttribute("UserName",
					session.getAttribute("LoggedUserName"));
			return true;
		}
		return false;
	}

	/**
	 * This method used to add the values of the root sub elements to the
	 * hashmap, each sub element name considered as key and its value
	 * considered as value
	 * 
	 * @param buff
	 * @throws IOException
	 * @throws JDOMException
	 */
	public void addValueMap(final byte[] buff) throws IOException,
			JDOMException {
		ByteArrayInputStream bais = null;
		SAXBuilder builder = null;
		builder = new SAXBuilder();
		disableExternalEntities(builder);
		bais = new ByteArrayInputStream(buff);
		Document document = builder.build(bais);
		Element rootElem = document.getRootElement();
		List<Element> childElem = rootElem.getChildren();
		// Only direct children of the root are keyed. Any nested text is joined into that child's
		// value.
		for (Element element : childElem) {
			if (element.getValue() != null) {
				reqMap.put(element.getName(), element.getValue().trim());
			}
		}
	}

	/**
	 * This method used to validate session id is valid. If Session invalid
	 * return false otherwise creates hashmap which contains set key/value pair
	 * here each root sub elements considered as key and it value considered as
	 * value
	 * 
	 * @param buff
	 * @return
	 * @throws IOException
	 * @throws JDOMException
	 */
	public boolean validateSessionXmlInput(final byte[] buff)
			throws IOException, JDOMException {
		ByteArrayInputStream bais = null;
		SAXBuilder builder = null;
		builder = new SAXBuilder();
		disableExternalEntities(builder);
		bais = new ByteArrayInputStream(buff);
		Document document = builder.build(bais);
		Element rootElem = document.getRootElement();
		List<Element> childElem = rootElem.getChildren();
		for (Element element : childElem) {
			if (element.getValue() != null) {
				List<Element> subElement = element.getChildren();
				if (subElement != null && subElement.size() > 0) {
					for (Element content : subElement) {
						reqMap.put(content.getName(), content.getValue().trim());
					}
				} else {
					reqMap.put(element.getName(), element.getValue().trim());
				}
			}
		}
		// Same as validateSession, but reads the hyphenated session-id key.
		if (reqMap.get("session-id") != null
				&& SessionInfo
						.isValidSession((String) reqMap.get("session-id"))) {
			session = SessionInfo.getSession((String) reqMap.get("session-id"));
			reqMap.put("session", session);
			request.setAttribute("UserName",
					session.getAttribute("LoggedUserName"));
			return true;
		}
		return false;
	}

	/**
	 * This method used to convert object to JAXB element
	 * 
	 * @param <T>
	 * @param qName
	 * @param object
	 * @return
	 */
	public <T> JAXBElement<T> getElement(final String qName,
			final Object object) {
		// The declared type is the runtime class of object, so a null object throws.
		return new JAXBElement<T>(new QName(qName), (Class<T>) object.getClass(),
				(T) object);
	}

	/**
	 * This method used to convert String message object to JAXB element
	 * 
	 * @param message
	 * @return
	 */
	public JAXBElement<String> getErrorElement(final String message) {
		return new JAXBElement<String>(new QName("fault"), String.class, message);
	}

	/**
	 * This method message to JAXB element
	 * 
	 * @param message
	 * @return
	 */
	public JAXBElement<String> getMessageElement(final String message) {
		return new JAXBElement<String>(new QName("message"), String.class, message);
	}

	/**
	 * @return
	 */
	public HttpSession getSession() {
		return session;
	}

	/**
	 * @return
	 */
	public long getUserId() {
		// Unboxes LoggedUserId. This throws if no session was validated, or if the attribute is
		// missing or is not a Long.
		return (Long) session.getAttribute("LoggedUserId");
	}

	/**
	 * @return
	 */
	public String getHost() {
		// The full request URL, without the query string.
		return request.getRequestURL().toString();
	}

}
