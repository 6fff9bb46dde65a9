/*
 * Starts an embedded Tomcat in its constructor, serving src/main/webapp at /appplatform with its
 * working files under target/embedded-tomcat. url() builds each request address from the port the
 * connector actually bound. Each Client sends form posts through HttpURLConnection, keeps the
 * session cookie it is given, and returns the body with the status in a field.
 */
package com.evravan.appplatform.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;

/**
 * The web app in an embedded Tomcat 7 on a free port (NIO, as `mvn tomcat7:run`, for Comet), and a client that keeps one session cookie.
 */
public final class WebAppServer {
	public final Tomcat tomcat = new Tomcat();
	public final Context context;

	public WebAppServer() throws Exception {
		Connector connector = new Connector("org.apache.coyote.http11.Http11NioProtocol");
		// Port 0 lets the operating system choose a free port. url() reads it back with
		// getLocalPort.
		connector.setPort(0);
		tomcat.getService().addConnector(connector);
		// setConnector makes getConnector return this NIO connector, so url() reports its bound
		// port.
		tomcat.setConnector(connector);
		tomcat.setBaseDir(new File("target/embedded-tomcat").getAbsolutePath());
		context = tomcat.addWebapp("/appplatform", new File("src/main/webapp").getAbsolutePath());
		tomcat.start();
	}

	public String url(String path) {
		return "http://localhost:" + tomcat.getConnector().getLocalPort() + "/appplatform" + path;
	}

	/** One browser: its session cookie is kept between calls. */
	public final class Client {
		private String cookie;
		public int status;

		public String call(String path, String body, boolean xhr) throws Exception {
			HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
			if (cookie != null) {
				connection.setRequestProperty("Cookie", cookie);
			}
			if (xhr) {
				connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// The request is sent here, after any body has been written. The status is kept in a
			// field so callers can check it after call returns.
			status = connection.getResponseCode();
			String setCookie = connection.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				// Keeps only the name=value pair before the first ';', dropping attributes such as
				// Path and HttpOnly.
				cookie = setCookie.split(";")[0];
			}
			// Statuses of 400 and above are read from the error stream. That stream can be null,
			// which gives an empty string.
			try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				if (in != null) {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						bytes.write(buffer, 0, n);
					}
				}
				return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			}
		}

		public String sessionId() {
			// Gives the text after the first '=', so "JSESSIONID=ABC" yields "ABC". It is null
			// before any cookie is received.
			return cookie == null ? null : cookie.substring(cookie.indexOf('=') + 1);
		}
	}
}
