/*
 * Runs a JDK HttpServer on a free loopback port, with /echo answering the request method and body
 * and /fail answering 404. Tests check RestConsumer's result for each verb and its error on a
 * non-OK status. closesItsConnection serves one request on a raw socket and reports whether the
 * client then closed the connection, and ProxyClientTest reuses it.
 */
package com.evravan.appplatform.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RestConsumerTest {
	private HttpServer server;
	private String base;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", ex -> {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(in);
			// GET and DELETE send no body, so their reply is just the method and a colon, as in
			// GET:.
			reply(ex, 200, ex.getRequestMethod() + ":" + in.toString(StandardCharsets.UTF_8));
		});
		server.createContext("/fail", ex -> reply(ex, 404, "{\"className\":\"BusinessException\"}"));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static void reply(HttpExchange ex, int status, String body) throws java.io.IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	@Test
	public void eachVerbReturnsTheBodyAndSendsTheEntity() throws Exception {
		assertEquals("GET:", new RestConsumer(RestService.GET).consume(base + "/echo"));
		assertEquals("DELETE:", new RestConsumer(RestService.DELETE).consume(base + "/echo"));
		assertEquals("POST:<x/>", new RestConsumer(RestService.POST).consume(base + "/echo", new StringEntity("<x/>")));
		assertEquals("PUT:{\"b\":2}", new RestConsumer(RestService.PUT).consume(base + "/echo", new StringEntity("{\"b\":2}")));
	}

	@Test
	public void nonOkStatusThrowsWithTheCode() throws Exception {
		try {
			new RestConsumer(RestService.GET).consume(base + "/fail");
			fail();
		} catch (RuntimeException e) {
			// Only the status code is reported, not the response body.
			assertEquals("Failed : HTTP error code : 404", e.getMessage());
		}
	}

	public interface Call {
		void run(String url) throws Exception;
	}

	/**
	 * Serves one request answering "ok" on a kept-alive HTTP/1.1 connection and tells whether the
	 * client closed that connection after the call.
	 */
	public static boolean closesItsConnection(Call call) throws Exception {
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The server side runs on its own thread while call runs on the test thread, and get
			// waits at most ten seconds for its answer.
			FutureTask<Boolean> closed = new FutureTask<Boolean>(() -> {
				try (Socket s = ss.accept()) {
					InputStream in = s.getInputStream();
					String head = "";
					// Reads the request head byte by byte up to the blank line that ends it.
					while (!head.endsWith("\r\n\r\n")) {
						head += (char) in.read();
					}
					java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
					// Consumes the body named by Content-Length, matched without regard to case,
					// so the whole request is read before answering.
					in.readNBytes(m.find() ? Integer.parseInt(m.group(1)) : 0);
					// The fixed Content-Length of 2 lets the client read ok in full while the
					// server keeps the socket open, so any close comes from the client.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.US_ASCII));
					s.setSoTimeout(3000);
					try {
						// End of stream within three seconds means the client closed; a timeout
						// means it kept the connection open.
						return in.read() == -1;
					} catch (SocketTimeoutException e) {
						return false;
					}
				}
			});
			new Thread(closed).start();
			call.run("http://127.0.0.1:" + ss.getLocalPort() + "/ok");
			return closed.get(10, TimeUnit.SECONDS);
		}
	}

	@Test
	public void eachCallClosesItsConnection() throws Exception {
		assertTrue(closesItsConnection(u -> assertEquals("ok", new RestConsumer(RestService.GET).consume(u))));
	}
}
