/*
 * Packs the compiled SessionEchoResource class into the jar RestResourceLoader reads, starts the
 * web app and posts XML bodies to check that only a body carrying a logged-in session id is
 * answered. Other tests call the response filter with a context whose every method returns null,
 * and check RestUtils.objectToXml on a class without a root annotation. A loader test reads a jar
 * whose classes come before their supertypes, then deletes and rebuilds the shared jar so the echo
 * resource is back before it returns.
 */
package com.evravan.appplatform.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;
import javax.ws.rs.container.ContainerResponseContext;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evravan.appplatform.web.WebAppServer;

/**
 * The REST application in the running web app, with its resource read from the jar the loader
 * reads; the response filter on a response with no entity; RestUtils' JAXB conversion.
 */
public class RestApplicationTest {

	/** Where RestResourceLoader reads its jar (a relative path on this platform). */
	private static final File JAR = new File("D:/zrest.jar");

	@BeforeClass
	public static void buildJar() throws Exception {
		// mkdirs lets the jar be written even when its folder is absent, and the entry path
		// mirrors the package so the loader finds the class by its name.
		JAR.getParentFile().mkdirs();
		String entry = SessionEchoResource.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream out = new JarOutputStream(new java.io.FileOutputStream(JAR));
				InputStream in = SessionEchoResource.class.getClassLoader().getResourceAsStream(entry)) {
			out.putNextEntry(new JarEntry(entry));
			IOUtils.copy(in, out);
		}
	}

	@AfterClass
	public static void removeJar() {
		JAR.delete();
		// Deleting a folder only succeeds when it is empty, so a folder that holds other files
		// stays.
		JAR.getParentFile().delete();
	}

	/**
	 * Status of the last post, set there and read by the test after each call.
	 */
	private static int status;

	/** Posts an XML body without any cookie: the session comes only from the body. */
	private static String post(WebAppServer server, String xml) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url("/rest/echo")).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/xml");
		try (OutputStream out = c.getOutputStream()) {
			out.write(xml.getBytes(StandardCharsets.UTF_8));
		}
		// From status 400 up the body is on the error stream, which can be null when the server
		// sends no body, as for the refused posts.
		status = c.getResponseCode();
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
			return in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
		}
	}

	@Test
	public void resourceFromTheJarAcceptsALiveSessionIdAndRefusesOthers() throws Exception {
		WebAppServer server = new WebAppServer();
		try {
			WebAppServer.Client browser = server.new Client();
			// Logging in as user 1 creates the server session whose id is then sent inside the XML
			// rather than as a cookie.
			browser.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
			String id = browser.sessionId();

			String answer = post(server, "<req><sessionId>" + id + "</sessionId><name>ann</name></req>");
			assertEquals(answer, 200, status);
			// The resource echoes the name, the session id it validated and the user id 1 from the
			// login.
			assertEquals("hello ann " + id + " 1", answer);

			// A body without a session id and one with an unknown id are both refused with 401.
			post(server, "<req><name>ann</name></req>");
			assertEquals(401, status);
			post(server, "<req><sessionId>NO-SUCH-SESSION</sessionId></req>");
			assertEquals(401, status);
		} finally {
			server.tomcat.stop();
		}
	}

	@Test
	public void responseFilterLeavesAResponseWithoutEntityAlone() throws Exception {
		// Every method of this proxy returns null, so getEntity gives no entity; the test passes
		// if filter returns without throwing, here also with a null request context.
		ContainerResponseContext noEntity = (ContainerResponseContext) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { ContainerResponseContext.class },
				(proxy, method, args) -> null);
		new RestResponseLogHandler().filter(null, noEntity);
	}

	public static class Item {
		public String name = "pen";
	}

	@Test
	public void objectToXmlWrapsANonRootObjectInAnElementNamedAfterItsClass() throws Exception {
		// Item has no root annotation, so the XML is expected to be wrapped in an element named
		// after its simple class name.
		String xml = new RestUtils().objectToXml(new Item());
		assertTrue(xml, xml.contains("<Item><name>pen</name></Item>"));
	}

	@Test
	public void loaderDefinesAClassListedBeforeItsSupertypesAndFailsWithoutItsJar() throws Exception {
		Path dir = Files.createTempDirectory("zrest");
		Files.write(dir.resolve("Base.java"), "package zrest; public class Base {}".getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("Api.java"), "package zrest; public interface Api {}".getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("Sub.java"), "package zrest; public class Sub extends Base implements Api {}".getBytes(StandardCharsets.UTF_8));
		// The system compiler returns 0 on success and writes the three classes under dir/zrest.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(),
				dir.resolve("Base.java").toString(), dir.resolve("Api.java").toString(), dir.resolve("Sub.java").toString()));
		try {
			try (JarOutputStream out = new JarOutputStream(new java.io.FileOutputStream(JAR))) {
				// Sub is written before Base and Api, so a loader that defines classes in jar
				// order meets a class whose supertypes it has not yet read.
				for (String name : new String[] { "Sub", "Base", "Api" }) {
					out.putNextEntry(new JarEntry("zrest/" + name + ".class"));
					out.write(Files.readAllBytes(dir.resolve("zrest").resolve(name + ".class")));
				}
			}
			Set<String> names = new HashSet<String>();
			for (Class<?> c : new RestResourceLoader().getClasses()) {
				names.add(c.getName());
			}
			assertTrue(names.toString(), names.contains("zrest.Sub") && names.contains("zrest.Base") && names.contains("zrest.Api"));

			JAR.delete();
			try {
				// With the jar gone, building a loader must fail with IllegalStateException
				// wrapping the IOException from reading the jar.
				new RestResourceLoader();
				fail();
			} catch (IllegalStateException e) {
				assertTrue(e.getCause() instanceof java.io.IOException);
			}
		} finally {
			// Rewrites the jar with the echo resource so the shared file is as buildJar left it,
			// for the other tests and for removeJar.
			buildJar();
			org.apache.commons.io.FileUtils.deleteQuietly(dir.toFile());
		}
	}
}
