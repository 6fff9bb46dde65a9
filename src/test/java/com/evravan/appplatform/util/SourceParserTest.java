/*
 * Checks SourceParser.parseSource on a small class. IMPORTS holds the imported names in source
 * order, without the keyword or semicolon. BODY holds one entry per member: the field, and the
 * whole method including its body. The Javadoc and the trailing line comment are dropped.
 */
package com.evravan.appplatform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SourceParserTest {

	@Test
	public void sourceSplitsIntoImportsAndMembersWithoutComments() throws Exception {
		Map<String, List<String>> code = SourceParser.parseSource("package a.b;\n"
				+ "import java.util.List;\n"
				+ "import java.io.File;\n"
				+ "public class Order {\n"
				+ "  /** the lines */\n"
				+ "  private List lines;\n"
				+ "  public int size() { // count\n"
				+ "    return lines.size();\n"
				+ "  }\n"
				+ "}\n");

		assertEquals(Arrays.asList("java.util.List", "java.io.File"), code.get("IMPORTS"));
		List<String> body = code.get("BODY");
		// The list itself is the failure message, so a wrong split shows which members came out.
		assertEquals(body.toString(), 2, body.size());
		assertEquals("private List lines;", body.get(0).trim());
		assertTrue(body.get(1), body.get(1).contains("public int size()") && body.get(1).contains("return lines.size();"));
		// The word count appears only in the line comment after the method header.
		assertFalse(body.get(1), body.get(1).contains("count"));
	}
}
