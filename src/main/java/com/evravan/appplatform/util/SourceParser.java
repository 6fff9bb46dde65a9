/*
 * Splits Java source into its import names and its member declarations using JavaParser. Text and
 * file inputs are turned into bytes and share one parsing method, which returns a map with the
 * keys IMPORTS and BODY.
 */
package com.evravan.appplatform.util;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseException;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public final class SourceParser {

	public static Map<String, List<String>> parseSource(String source) throws ParseException, IOException {
		// Encodes the text with the platform default charset.
		return parseSource(source.getBytes());
	}

	public static Map<String, List<String>> parseSource(File sourceFile) throws ParseException, IOException {
		return parseSource(FileUtils.readFileToByteArray(sourceFile));
	}

	public static Map<String, List<String>> parseSource(byte[] sourceContent) throws ParseException, IOException {
		Map<String, List<String>> codeMap = new HashMap<>();

		List<String> importList = new ArrayList<>();

		List<String> bodyList = new ArrayList<>();

		// Throws ParseException when the source isn't valid Java, before anything is added to the
		// map.
		CompilationUnit cu = JavaParser.parse(new ByteArrayInputStream(sourceContent));

		List<ImportDeclaration> impList = cu.getImports();

		for (ImportDeclaration importDeclaration : impList) {
			importList.add(importDeclaration.getName().toString());
		}
		codeMap.put("IMPORTS", importList);

		String bodyString = null;

		List<TypeDeclaration> typeList = cu.getTypes();
		// Members of every top-level type go into one flat list in source order. Nested types come
		// as single whole members, and blank printouts are skipped.
		for (TypeDeclaration typeDeclaration : typeList) {
			List<BodyDeclaration> bdList = typeDeclaration.getMembers();
			for (BodyDeclaration bodyDeclaration : bdList) {
				// javaparser 2.5.1 still prints a member's javadoc (twice) without comments, so drop it first.
				bodyDeclaration.setComment(null);
				bodyString = bodyDeclaration.toStringWithoutComments();
				if (bodyString != null && !"".equals(bodyString.trim())) {
					bodyList.add(bodyString);
				}
			}
		}
		codeMap.put("BODY", bodyList);

		return codeMap;
	}

}
