package com.evravan.appplatform.soap;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.ElementVO;
import com.predic8.schema.Schema;
import com.predic8.wsdl.Definitions;
import com.predic8.wsdl.Operation;
import com.predic8.wsdl.Port;
import com.predic8.wsdl.Service;
import com.predic8.wsdl.WSDLParser;
import com.predic8.wstool.creator.RequestCreator;
import com.predic8.wstool.creator.RequestTemplateCreator;
import com.predic8.wstool.creator.SOARequestCreator;

import groovy.xml.MarkupBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.xml.sax.SAXException;

/**
 * Wraps one WSDL, parsed once in the constructor. Each getXpathMap or getPrefixMap call overwrites
 * the parser fields, so an instance is not for concurrent use.
 */
public final class ProxyClient {

	private Definitions definitions = null;

	/** The parser. */
	private XpathParser parser = null;

	/** The namespace-aware parser. */
	private XpathNamespaceParser nsParser = null;

	/**
	 * The WSDL is read and parsed here, once. Every later call works on these definitions.
	 */
	public ProxyClient(String wsdlUrl) {
		WSDLParser wsdlParser = new WSDLParser();
		definitions = wsdlParser.parse(wsdlUrl);
	}

	public Object getNamespaceContext() {
		return definitions.getNamespaceContext();
	}

	public String getTargetNameSpace() {
		return definitions.getTargetNamespace();
	}

	/**
	 * To get all the operations using the WSDL
	 * 
	 * @return List of operations
	 */
	public List<Operation> getOperations() {
		return definitions.getOperations();
	}

	/**
	 * To get all the operation names using the WSDL
	 * 
	 * @return List of Operation names
	 */
	public List<String> getOperationNames() {
		List<String> opList = new LinkedList<String>();
		List<Operation> operations = getOperations();
		for (Operation operation : operations) {
			opList.add(operation.getName());
		}
		return opList;
	}

	/**
	 * To get all the operations in a map with operation name as key and
	 * operations as values
	 * 
	 * @return Map of operation names to operations
	 */
	public LinkedHashMap<String, Operation> getOperationsAsMap() {
		// Insertion order follows the operation list. When two operations share a name, the later
		// one replaces the earlier but keeps its position.
		LinkedHashMap<String, Operation> operationMap = new LinkedHashMap<String, Operation>();
		List<Operation> operations = getOperations();
		for (Operation operation : operations) {
			operationMap.put(operation.getName(), operation);
		}
		return operationMap;
	}

	/**
	 * To get all the Services using the WSDL
	 * 
	 * @return List of Services
	 */
	public List<Service> getServices() {
		return definitions.getServices();
	}

	/**
	 * To get the specific Service using the WSDL
	 * 
	 * @param serviceName
	 * @return the matching Service, or null
	 */
	public Service getService(String serviceName) {
		List<Service> serviceList = getServices();
		Service service = null;
		for (Service s : serviceList) {
			if (serviceName.equals(s.getName())) {
				service = s;
				break;
			}
		}
		return service;
	}

	/**
	 * To get all the Ports of a Service using the WSDL
	 * 
	 * @param serviceName
	 * @return List of Ports
	 */
	public List<Port> getPorts(String serviceName) {
		// getService returns null for an unknown name, so serviceName must name an existing
		// service.
		Service service = getService(serviceName);
		return service.getPorts();
	}

	/**
	 * To get the specific Port using the WSDL
	 * 
	 * @param serviceName
	 * @param portName
	 * @return the matching Port, or null
	 */
	public Port getPort(String serviceName, String portName) {
		List<Port> portList = getPorts(serviceName);
		Port port = null;
		// There is no break, so with duplicate port names the last one wins.
		for (Port portObj : portList) {
			if (portName.equals(portObj.getName())) {
				port = portObj;
			}
		}
		return port;
	}

	/**
	 * To get all the Schemas using the WSDL
	 * 
	 * @return List of Schemas
	 */
	public List<Schema> getSchemas() {
		return definitions.getSchemas();
	}

	/**
	 * To get the specific Schema using the WSDL
	 * 
	 * @param schemaName
	 * @return Schema
	 */
	public Schema getSchema(String schemaName) {
		return definitions.getSchema(schemaName);
	}

	/**
	 * To get the SoapRequest template
	 * 
	 * @param portName
	 * @param operationName
	 * @param bindingName
	 * @return String
	 */
	public String createSOAPRequestTemplate(String portName, String operationName, String bindingName) {
		StringWriter writer = new StringWriter();
		// Unlike createSOAPRequest, this uses RequestTemplateCreator, sets no form parameters and
		// skips the stylesheet pass.
		SOARequestCreator creator = new SOARequestCreator(definitions, new RequestTemplateCreator(),
				new MarkupBuilder(writer));
		creator.createRequest(portName, operationName, bindingName);
		return writer.toString();
	}

	public String createSOAPRequest(String portName, String operationName, String bindingName, Map<String, String> xpathMap) throws Exception {
		StringWriter writer = new StringWriter();
		SOARequestCreator creator = new SOARequestCreator(definitions, new RequestCreator(), new MarkupBuilder(writer));
		// Form parameters are keyed by xpath. The output then goes through removeEmptyTags, which
		// returns "" if the transform fails.
		creator.setFormParams(xpathMap);
		creator.createRequest(portName, operationName, bindingName);
		return removeEmptyTags(writer.toString());
	}

	public String createSOAPBody(Map<String, String> xpathMap, Map<String, String> nsMap) {
		String xmlString = new XPathToXml().buildXml(xpathMap, nsMap);
		// buildXml returns null when writing fails, and that null is passed through untransformed.
		if (xmlString != null) {
			xmlString = removeEmptyTags(xmlString);
		}
		return xmlString;
	}

	/**
	 * Gets the xpath map.
	 * 
	 * @param xmlString
	 *            the xml string
	 * @return the xpath map
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the SAX exception
	 */
	public Map<String, ElementVO> getXpathMap(String operationName, String xmlString)
			throws IOException, ParserConfigurationException, SAXException {
		return getXpathMap(operationName, xmlString, false);
	}

	/**
	 * Gets the xpath map with xpath fragments as keys and ElementVO as value.
	 * 
	 * @param xmlString
	 *            the xml string
	 * @return the xpath map
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the SAX exception
	 */
	public Map<String, ElementVO> getXpathMap(String operationName, String xmlString, boolean isWithNamespace)
			throws IOException, ParserConfigurationException, SAXException {
		// Only this branch sets nsParser, which getNamespaceMap reads later.
		if (isWithNamespace) {
			nsParser = new XpathNamespaceParser(operationName);
			nsParser.parse(xmlString.getBytes());
			return nsParser.getXpathMap();
		} else {
			parser = new XpathParser(operationName);
			parser.parse(xmlString.getBytes());
			return parser.getXpathMap();
		}
	}

	/**
	 * Gets the namespace map constructed from the xml string passed while
	 * invoking the getXpathMap Make sure you are already made the call getXpathMap API
	 * 
	 * @return the namespace map
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public Map<String, String> getNamespaceMap() throws IOException, ParserConfigurationException, SAXException {
		// This is the map from the last namespace-aware getXpathMap call, even if later calls were
		// not namespace-aware. It is null if no such call was made.
		if (nsParser != null) {
			return nsParser.getNamespaceMap();
		}
		return null;
	}

	/**
	 * Same as getXpathMap without namespaces, and it also replaces the parser field.
	 */
	public Map<String, ElementVO> getPrefixMap(String operationName, String xmlString)
			throws IOException, ParserConfigurationException, SAXException {
		parser = new XpathParser(operationName);
		parser.parse(xmlString.getBytes());
		return parser.getXpathMap();
	}

	/**
	 * To add WS-Header to the envelope for plain text type token
	 * 
	 * @param xmlString
	 * @param username
	 * @param plainPassword
	 * @param isTimestampRequired
	 * @return WS-Header added xml as string
	 */
	private String addHeader(String xmlString, String username, String plainPassword, boolean isTimestampRequired) {
		StringBuffer headerBuffer = new StringBuffer();
		// Both values are escaped before going into element text, so a password holding "<" or "&"
		// keeps the header well-formed.
		username = escapeXml(username);
		plainPassword = escapeXml(plainPassword);
		headerBuffer.append("\n<s11:Header>\n");
		headerBuffer.append("<wsse:Security xmlns:wsse=");
		headerBuffer.append(
				"\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" ");
		headerBuffer.append(
				"xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">\n");
		if (isTimestampRequired) {
			headerBuffer.append("\t<wsu:Timestamp>\n");
			String[] timeStr = getTime();
			headerBuffer.append("\t\t<wsu:Created>" + timeStr[0] + "</wsu:Created>\n");
			headerBuffer.append("\t\t<wsu:Expires>" + timeStr[1] + "</wsu:Expires>\n");
			headerBuffer.append("\t</wsu:Timestamp>\n");
		}
		headerBuffer.append("\t<wsse:UsernameToken>\n");
		headerBuffer.append("\t\t<wsse:Username>" + username + "</wsse:Username>\n");
		headerBuffer.append(
				"\t\t<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">"
						+ plainPassword + "</wsse:Password>\n");
		headerBuffer.append("\t</wsse:UsernameToken>\n");
		headerBuffer.append("</wsse:Security>\n");
		headerBuffer.append("</s11:Header>");
		StringBuffer xmlBuffer = new StringBuffer(xmlString);
		// The header goes right after the first '>', so xmlString must begin with the envelope
		// start tag.
		xmlBuffer.insert(xmlBuffer.indexOf(">") + 1, headerBuffer);
		return xmlBuffer.toString();
	}

	/**
	 * Escapes the characters that are special in XML element text.
	 */
	private static String escapeXml(String text) {
		// "&" is replaced first. Done later, it would turn the "&" of "&lt;" into "&amp;lt;". A
		// null text throws, which invokeService avoids by checking both credentials.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	private String[] getTime() {
		String[] timeStr = new String[2];
		long currentTime = System.currentTimeMillis();
		// Times are UTC to the millisecond with a literal Z appended, e.g. 12:00:00.000Z. Adding
		// 15 * 60 * 1000 = 900000 ms gives 12:15:00.000Z.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		timeStr[0] = sdf.format(new Date(currentTime)) + "Z";
		// the timestamp expires 15 minutes after creation
		timeStr[1] = sdf.format(new Date(currentTime + 15 * 60 * 1000)) + "Z";
		return timeStr;
	}

	public Map<String, String> invokeService(String wsdlUrl, String requestXml, boolean isTimestampRequired)
			throws AppException {
		// With no credentials no header is added, so isTimestampRequired has no effect through
		// this overload.
		return invokeService(wsdlUrl, requestXml, null, null, isTimestampRequired);
	}

	/**
	 * To invoke the soap service
	 * 
	 * @param wsdlUrl
	 * @param requestXml
	 *            as string
	 * @param isTimestampRequired
	 * @return Map (Success Response/Fault Response)
	 * @throws AppException
	 */
	public Map<String, String> invokeService(String wsdlUrl, String requestXml, String username, String plainPassword,
			boolean isTimestampRequired) throws AppException {
		Map<String, String> responseMap = new HashMap<String, String>();
		System.out.println("Soap Input Envelope " + requestXml);
		// The WS-Security header is added only when both username and password are non-null.
		if (username != null && plainPassword != null) {
			requestXml = addHeader(requestXml, username, plainPassword, isTimestampRequired);
		}

		HttpPost httpPost = null;
		HttpEntity httpEntity = null;
		CloseableHttpClient httpClient = null;
		HttpResponse httpResponse = null;
		String responseString = null;

		try {
			httpPost = new HttpPost(wsdlUrl);
			httpPost.setHeader("soapaction", "SOAP_ACTION");
			httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
			httpEntity = new StringEntity(requestXml, StandardCharsets.UTF_8);
			if (httpEntity != null) {
				httpPost.setEntity(httpEntity);
			}
			httpClient = HttpClientBuilder.create().build();
			httpResponse = httpClient.execute(httpPost);
			// The body is read fully before releaseConnection, because the content stream cannot
			// be read after the connection is released.
			responseString = IOUtils.toString(new InputStreamReader(httpResponse.getEntity().getContent()));
			httpPost.releaseConnection();
			// Any status other than exactly 200, other 2xx codes included, yields RESPONSE_CODE
			// and RESPONSE_MESSAGE, and the body is dropped. Only 200 yields MESSAGE.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				responseMap.put("RESPONSE_CODE",
						String.valueOf(httpResponse.getStatusLine().getStatusCode()));
				responseMap.put("RESPONSE_MESSAGE",
						String.valueOf(httpResponse.getStatusLine().getReasonPhrase()));
			} else {
				responseMap.put("MESSAGE", responseString);
			}

		} catch (Exception exception) {
			// Any failure, whether a bad URL, an I/O error or a missing response entity, reaches
			// the caller as AppException, not as a map.
			exception.printStackTrace();
			responseMap.put("EXCEPTION", exception.getMessage());
			throw new AppException("ProxyClient", "invokeService", exception.getMessage(), exception);
		} finally {
			// The call's own client is closed with its connections.
			IOUtils.closeQuietly(httpClient);
		}
		return responseMap;
	}

	/**
	 * Applies the classpath stylesheet /XMLEscapeRemover.xslt. On any failure, a missing
	 * stylesheet included, the error is printed and "" is returned, not the input.
	 */
	private String removeEmptyTags(String xmlString) {
		InputStream inputStream = null;
		StringWriter stringWriter = null;
		String envelopeBody = "";
		try {
			stringWriter = new StringWriter();
			inputStream = this.getClass().getResourceAsStream("/XMLEscapeRemover.xslt");
			StreamSource xmlSource = new StreamSource(new StringReader(xmlString));
			StreamSource stylesource = new StreamSource(inputStream);
			Transformer transformer = TransformerFactory.newInstance().newTransformer(stylesource);
			transformer.transform(xmlSource, new StreamResult(stringWriter));
			envelopeBody = stringWriter.toString();
		} catch (Exception exe) {
			exe.printStackTrace();
		} finally {
			try {
				if (stringWriter != null) {
					stringWriter.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return envelopeBody;
	}
}
