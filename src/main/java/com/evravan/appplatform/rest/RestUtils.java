package com.evravan.appplatform.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.odysseus.staxon.json.JsonXMLConfig;
import de.odysseus.staxon.json.JsonXMLConfigBuilder;
import de.odysseus.staxon.json.JsonXMLInputFactory;
import de.odysseus.staxon.json.JsonXMLOutputFactory;
import de.odysseus.staxon.xml.util.PrettyXMLEventWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.io.FileUtils;

/**
 * This class used to contains some common methods like
 * Json to object, Xml to object,
 * generic method for JAXBElement to Xml String, Xml to Json conversion.
 */
public final class RestUtils {

	/**
	 * This method used to converting json byte data to java object.
	 * 
	 * @param data
	 * @param typeClass
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public Object jsonToObject(final byte[] data, final Class<?> typeClass)
			throws JsonParseException, JsonMappingException, IOException,
			InstantiationException, IllegalAccessException {

		ObjectMapper mapper = new ObjectMapper();
		// typeClass needs an accessible no-argument constructor, because an instance is created
		// first even though the parsed result replaces it.
		Object object = typeClass.newInstance();
		object = mapper.readValue(data, typeClass);
		return object;
	}

	/**
	 * This method used to converting xml byte data to java object.
	 * 
	 * @param data
	 * @param typeClass
	 * @return
	 * @throws JAXBException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public Object xmlToObject(final byte[] data, final Class<?> typeClass)
			throws JAXBException, InstantiationException, IllegalAccessException {

		JAXBContext jc = JAXBContext.newInstance(typeClass);
		Unmarshaller u = jc.createUnmarshaller();
		// The same no-argument constructor rule applies as in jsonToObject.
		Object xmlObj = typeClass.newInstance();
		// external entities are not resolved while reading the input
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try {
			xmlObj = u.unmarshal(inputFactory.createXMLStreamReader(new ByteArrayInputStream(data)));
		} catch (XMLStreamException e) {
			// Stream errors are rethrown as JAXBException, so callers handle one exception type.
			throw new JAXBException(e);
		}
		return xmlObj;
	}

	/**
	 * This method used to converting java object to jaxb element.
	 * 
	 * @param qName
	 * @param object
	 * @return
	 */
	public JAXBElement objectToJAXB(final String qName, final Object object) {
		return new JAXBElement(new QName(qName), object.getClass(), object);
	}

	/**
	 * This method used to converting java object to xml string.
	 * 
	 * @param object
	 * @return
	 * @throws JAXBException
	 */
	public String objectToXml(final Object object) throws JAXBException {

		// A new context is built on every call, from the object's runtime class.
		JAXBContext jc = JAXBContext.newInstance(String.class, object.getClass());
		JAXBIntrospector introspector = jc.createJAXBIntrospector();
		Marshaller marshaller = jc.createMarshaller();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// No element name means the object is neither a JAXBElement nor annotated as a root
		// element. A String in that case is returned unchanged; anything else is wrapped in an
		// element named after its simple class name.
		if (introspector.getElementName(object) == null) {
			JAXBElement<?> jaxbElement = null;
			if (object instanceof String) {
				return (String) object;
			} else {
				jaxbElement = new JAXBElement(new QName(object.getClass().getSimpleName()), object.getClass(), object);
				marshaller.marshal(jaxbElement, baos);
			}
		} else {
			marshaller.marshal(object, baos);
		}
		// Decoded with the platform default charset.
		return baos.toString();
	}

	/**
	 * This method used to convert the given XML file to Json String.
	 * 
	 * @param xmlFile
	 * @return
	 * @throws IOException
	 * @throws XMLStreamException
	 * @throws FactoryConfigurationError
	 */
	public String xml2Json(final File xmlFile) throws IOException,
			XMLStreamException, FactoryConfigurationError {
		// The file is read with the platform default charset.
		return xml2Json(FileUtils.readFileToString(xmlFile));
	}

	/**
	 * This method used to convert the given XML String to Json String.
	 * 
	 * @param xml
	 * @return
	 * @throws IOException
	 * @throws XMLStreamException
	 * @throws FactoryConfigurationError
	 */
	public String xml2Json(final String xml) throws IOException,
			XMLStreamException, FactoryConfigurationError {
		// autoArray turns repeated sibling elements into JSON arrays. autoPrimitive writes numbers
		// and booleans unquoted. prettyPrint indents the output.
		JsonXMLConfig config = new JsonXMLConfigBuilder().autoArray(true)
				.autoPrimitive(true).prettyPrint(true).build();
		StringReader strReader = new StringReader(xml);
		StringWriter strWriter = new StringWriter();
		XMLEventReader reader = null;
		XMLEventWriter writer = null;
		String jsonStr = null;
		try {
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			// External entities are not resolved while reading the XML.
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			reader = inputFactory.createXMLEventReader(
					strReader);
			writer = new JsonXMLOutputFactory(config)
					.createXMLEventWriter(strWriter);
			writer.add(reader);
			// Flushed first, so that what the writer still buffers is in the string.
			writer.flush();
			jsonStr = strWriter.toString();
			reader.close();
			writer.close();
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (writer != null) {
				writer.close();
			}
			strReader.close();
			strWriter.close();
		}
		return jsonStr;
	}

	/**
	 * This method used to convert the given Json file to Xml String.
	 * 
	 * @param jsonFile
	 * @return
	 * @throws IOException
	 * @throws XMLStreamException
	 * @throws FactoryConfigurationError
	 */
	public String json2Xml(final File jsonFile) throws IOException,
			XMLStreamException, FactoryConfigurationError {
		// The file is read with the platform default charset.
		return json2Xml(FileUtils.readFileToString(jsonFile));
	}

	/**
	 * This method used to convert the given Json String to Xml String.
	 * 
	 * @param jsonString
	 * @return
	 * @throws XMLStreamException
	 * @throws FactoryConfigurationError
	 * @throws IOException
	 */
	public String json2Xml(final String jsonString)
			throws XMLStreamException, FactoryConfigurationError, IOException {
		// multiplePI(false) keeps xml-multiple processing instructions out of the XML written for
		// JSON arrays.
		JsonXMLConfig config = new JsonXMLConfigBuilder()
				.multiplePI(false).build();
		StringReader strReader = new StringReader(jsonString);
		StringWriter strWriter = new StringWriter();
		XMLEventReader reader = null;
		XMLEventWriter writer = null;
		String xmlStr = null;
		try {
			reader = new JsonXMLInputFactory(config)
					.createXMLEventReader(strReader);
			writer = XMLOutputFactory.newInstance().createXMLEventWriter(
					strWriter);
			// Wrapped so that the XML output is indented.
			writer = new PrettyXMLEventWriter(writer);
			writer.add(reader);
			// Flushed first, so that what the writer still buffers is in the string.
			writer.flush();
			xmlStr = strWriter.toString();
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (writer != null) {
				writer.close();
			}
			strReader.close();
			strWriter.close();
		}
		return xmlStr;
	}
}
