/*
 * Starts a loopback HTTP server for each test and checks MicroServiceConsumer against it. Each
 * verb returns the response body and sends its entity. A 500 whose body names a business exception
 * is rethrown as BusinessException with its message details, and an empty 500 becomes
 * AppException. Each call closes its connection. The server's three contexts echo the request,
 * answer with the business error body, or answer with no body.
 */
package com.evravan.appplatform.microservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.rest.RestConsumerTest;
import com.evravan.appplatform.rest.RestService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MicroServiceConsumerTest {
	private HttpServer server;
	private String base;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; base is built from the one actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Echoes the method and the body, so a GET with no body gives "GET:".
		server.createContext("/echo", ex -> reply(ex, 200, ex.getRequestMethod() + ":" + read(ex.getRequestBody())));
		server.createContext("/business", ex -> reply(ex, 500, "{\"className\":\"businessexception\",\"message\":\"m\","
				+ "\"messageVO\":{\"code\":\"E1\",\"type\":\"ERROR\"},\"messageVOList\":[{\"message\":\"first\"},{\"message\":\"second\"}]}"));
		server.createContext("/empty", ex -> reply(ex, 500, ""));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange ex, int status, String body) throws java.io.IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		// A length of -1 tells the server there is no body, where 0 would mean a chunked body of
		// unknown length.
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		// Closing the body stream ends the exchange.
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	@Test
	public void eachVerbReturnsTheBodyAndSendsTheEntity() throws Exception {
		assertEquals("GET:", new MicroServiceConsumer(RestService.GET).consume(base + "/echo"));
		assertEquals("DELETE:", new MicroServiceConsumer(RestService.DELETE).consume(base + "/echo"));
		assertEquals("POST:{\"a\":1}", new MicroServiceConsumer(RestService.POST).consume(base + "/echo", new StringEntity("{\"a\":1}")));
		assertEquals("PUT:{\"b\":2}", new MicroServiceConsumer(RestService.PUT).consume(base + "/echo", new StringEntity("{\"b\":2}")));
	}

	@Test
	public void businessErrorBodyBecomesBusinessException() throws Exception {
		try {
			new MicroServiceConsumer(RestService.POST).consume(base + "/business", new StringEntity("{}"));
			fail();
		} catch (BusinessException e) {
			assertEquals("E1", e.getMessageVO().getCode());
			assertEquals("ERROR", e.getMessageVO().getType().name());
			// Both entries of messageVOList are kept, in order.
			assertEquals(2, e.getMessageVOList().size());
			assertEquals("second", e.getMessageVOList().get(1).getMessage());
		}
	}

	@Test
	public void emptyErrorBodyGivesAppException() throws Exception {
		try {
			new MicroServiceConsumer(RestService.GET).consume(base + "/empty");
			fail();
		} catch (AppException e) {
			// When the error body is empty, the status code appears in the message.
			assertTrue(e.getMessage(), e.getMessage().contains("HTTP error code : 500"));
		}
	}

	@Test
	public void eachCallClosesItsConnection() throws Exception {
		// The helper supplies a URL whose server answers "ok" and returns true when the connection
		// was closed after the call.
		assertTrue(RestConsumerTest.closesItsConnection(u -> assertEquals("ok", new MicroServiceConsumer(RestService.GET).consume(u))));
	}
}
