/*
 * Checks that HtmlToPdfUtil turns a small XHTML page into a one-page PDF whose extracted text
 * still holds the page's words, and that input producing no page comes back as AppException.
 */
package com.evravan.appplatform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.evravan.appplatform.exception.AppException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

public class HtmlToPdfUtilTest {

	@Test
	public void xhtmlPageBecomesAPdf() throws Exception {
		byte[] pdf = new HtmlToPdfUtil().generatePdfContent(
				"<html><body><h1>Invoice 42</h1><p>Total due: 10 EUR</p></body></html>");

		// Every PDF starts with the ASCII header %PDF, so this cheap check fails fast before the
		// bytes are parsed.
		assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
		PdfReader reader = new PdfReader(pdf);
		try {
			assertEquals(1, reader.getNumberOfPages());
			String text = PdfTextExtractor.getTextFromPage(reader, 1);
			assertTrue(text, text.contains("Invoice 42") && text.contains("Total due: 10 EUR"));
		} finally {
			// The reader is closed in finally so it is released even when an assertion fails.
			reader.close();
		}
	}

	@Test(expected = AppException.class)
	public void contentThatGivesNoPageIsWrappedAsAppException() throws Exception {
		// An empty string gives no page to render; the test passes only if the failure is raised
		// as AppException.
		new HtmlToPdfUtil().generatePdfContent("");
	}
}
