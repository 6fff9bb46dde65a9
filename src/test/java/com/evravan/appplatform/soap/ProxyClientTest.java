/*
 * Serves a one-operation document/literal WSDL on GET and an echo SOAP reply on POST from a local
 * HttpServer, then drives ProxyClient from reading the WSDL to invoking the service. The first
 * test builds the request two ways, from namespace-aware xpaths through createSOAPBody and from
 * local-name xpaths through createSOAPRequest. Each way sends non-ASCII values that must come back
 * in the greeting. Other tests check LexicalParser on comment-marked templates, XPathToXml on
 * indexed siblings, and that invokeService closes its connection.
 */
package com.evravan.appplatform.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evravan.appplatform.rest.RestConsumerTest;
import com.evravan.appplatform.vo.ElementVO;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProxyClientTest {

	private static final String TNS = "urn:test:echo";
	private HttpServer server;
	private String url;

	/**
	 * Built on each request, after start has set url, so soap:address points back at this server;
	 * name is required and note is optional.
	 */
	private String wsdl() {
		return "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
				+ " xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:tns='" + TNS + "' targetNamespace='" + TNS + "'>"
				+ "<types><xs:schema targetNamespace='" + TNS + "' elementFormDefault='qualified'>"
				+ "<xs:element name='Echo'><xs:complexType><xs:sequence><xs:element name='name' type='xs:string'/>"
				+ "<xs:element name='note' type='xs:string' minOccurs='0'/></xs:sequence></xs:complexType></xs:element>"
				+ "<xs:element name='EchoResponse'><xs:complexType><xs:sequence><xs:element name='greeting' type='xs:string'/>"
				+ "</xs:sequence></xs:complexType></xs:element></xs:schema></types>"
				+ "<message name='EchoIn'><part name='p' element='tns:Echo'/></message>"
				+ "<message name='EchoOut'><part name='p' element='tns:EchoResponse'/></message>"
				+ "<portType name='EchoPT'><operation name='Echo'><input message='tns:EchoIn'/><output message='tns:EchoOut'/></operation></portType>"
				+ "<binding name='EchoBinding' type='tns:EchoPT'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
				+ "<operation name='Echo'><soap:operation soapAction='urn:echo'/><input><soap:body use='literal'/></input>"
				+ "<output><soap:body use='literal'/></output></operation></binding>"
				+ "<service name='EchoService'><port name='EchoPort' binding='tns:EchoBinding'><soap:address location='" + url
				+ "'/></port></service></definitions>";
	}

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The url comes from the bound port before the handler is installed, because the WSDL
		// embeds it.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
		server.createContext("/echo", exchange -> {
			String out;
			// ProxyClient's ?wsdl fetch is a GET, and the query string does not change which
			// context handles it.
			if ("GET".equals(exchange.getRequestMethod())) {
				out = wsdl();
			} else {
				// Takes the first name element whether or not it has a prefix, and answers Hello ?
				// when none is found.
				Matcher m = Pattern.compile("[<:]name>([^<]*)<").matcher(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
				out = "<s11:Envelope xmlns:s11='http://schemas.xmlsoap.org/soap/envelope/'><s11:Body><EchoResponse xmlns='" + TNS
						+ "'><greeting>Hello " + (m.find() ? m.group(1) : "?") + "</greeting></EchoResponse></s11:Body></s11:Envelope>";
			}
			byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
			// Declares the charset of the UTF-8 bytes written below, which the non-ASCII greetings
			// depend on.
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void callsTheServiceFromTheWsdl() throws Exception {
		ProxyClient client = new ProxyClient(url + "?wsdl");
		String template = client.createSOAPRequestTemplate("EchoPort", "Echo", "EchoBinding");

		// Namespace-aware xpaths feed XPathToXml.
		Map<String, ElementVO> fields = client.getXpathMap("Echo", template, true);
		Map<String, String> data = new LinkedHashMap<String, String>();
		for (Map.Entry<String, ElementVO> field : fields.entrySet()) {
			// Fields marked mandatory get a non-ASCII value to test the UTF-8 round trip, and the
			// others stay empty.
			data.put(field.getKey(), field.getValue().isMandatory() ? "Zoë €" : "");
		}
		String body = client.createSOAPBody(data, client.getNamespaceMap());
		Map<String, String> answer = client.invokeService(url, body, false);
		assertTrue(answer.toString(), answer.get("MESSAGE").contains("<greeting>Hello Zoë €</greeting>"));

		// Local-name xpaths feed soa-model's RequestCreator.
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String key : client.getXpathMap("Echo", template).keySet()) {
			// Every key gets the same value, so whichever key is name carries it.
			params.put(key, "Åsa");
		}
		String request = client.createSOAPRequest("EchoPort", "Echo", "EchoBinding", params);
		// The password holds XML-special characters, and the greeting cut out of the reply must
		// match exactly.
		answer = client.invokeService(url, request, "user", "p<w>", true);
		assertEquals("Hello Åsa", answer.get("MESSAGE").replaceAll("(?s).*<greeting>(.*)</greeting>.*", "$1"));
	}

	@Test
	public void lexicalParserTakesACommentBeforeTheFirstElement() throws Exception {
		// Passes as long as parse does not throw on a comment placed before the operation's first
		// child.
		new LexicalParser("Echo").parse(("<s11:Envelope xmlns:s11='http://schemas.xmlsoap.org/soap/envelope/'><s11:Body>"
				+ "<Echo><!-- optional --><name>???</name></Echo></s11:Body></s11:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void lexicalParserKeepsEachElementAndADefaultOnlyForItsOwn() throws Exception {
		LexicalParser parser = new LexicalParser("Order");
		parser.parse(("<s11:Envelope xmlns:s11='http://schemas.xmlsoap.org/soap/envelope/'><s11:Body><Order>"
				+ "<!-- this element has a default value --><count>5</count><name>ann</name>"
				+ "<!-- from 0 to unbounded --><item><id>?999?</id></item></Order></s11:Body></s11:Envelope>").getBytes(StandardCharsets.UTF_8));
		List<String> names = new ArrayList<String>();
		for (ElementVO vo : parser.getElementList()) {
			names.add(vo.getElementName());
		}
		// The nested id follows its parent item in document order.
		assertEquals("[count, name, item, id]", names.toString());
		assertEquals("5", parser.getElementList().get(0).getData());
		// Only count has the default-value comment before it, so it keeps 5, while name holds text
		// but gets no data.
		assertNull(parser.getElementList().get(1).getData());
		assertEquals("ComplexType", parser.getElementList().get(2).getElementType());
		assertEquals("int", parser.getElementList().get(3).getElementDataType());
	}

	@Test
	public void xpathToXmlFillsTheSiblingMadeForAHigherIndex() {
		Map<String, String> data = new LinkedHashMap<String, String>();
		// Item[2] is put first; the expected output, with a before b, shows that building it adds
		// a first Item, which the plain Item key then fills rather than adding a third.
		data.put("/ns:Order/ns:Item[2]", "b");
		data.put("/ns:Order/ns:Item", "a");
		Map<String, String> ns = new LinkedHashMap<String, String>();
		ns.put("s11", "http://schemas.xmlsoap.org/soap/envelope/");
		ns.put("ns", TNS);
		String xml = new XPathToXml().buildXml(data, ns);
		// Whitespace is stripped so that the output's indentation does not matter.
		assertTrue(xml, xml.replaceAll("\\s", "").contains("<ns:Order><ns:Item>a</ns:Item><ns:Item>b</ns:Item></ns:Order>"));
	}

	@Test
	public void invokeServiceClosesItsConnection() throws Exception {
		// The client is built from this test's WSDL, but the call goes to the helper's socket,
		// which answers ok.
		assertTrue(RestConsumerTest.closesItsConnection(u -> assertEquals("ok", new ProxyClient(url + "?wsdl").invokeService(u, "<x/>", false).get("MESSAGE"))));
	}
}
