/*
 * Converts an XHTML string into PDF bytes laid out on A4 pages using iText. A Document is bound to
 * an in-memory buffer through PdfWriter. It is then opened, filled by XMLWorker parsing the
 * markup, and closed. Any failure in these steps is rethrown as AppException. The declared
 * IOException can arise only from the close calls in the finally block.
 */
package com.evravan.appplatform.util;

import com.evravan.appplatform.exception.AppException;
import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class HtmlToPdfUtil {

	public byte[] generatePdfContent(final String htmlContent) throws AppException, IOException {

		PdfWriter writer = null;
		InputStream streamContent = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		byte[] pdfContent = null;

		try {
			Document document = new Document();
			document.setPageSize(PageSize.A4);
			byteArrayOutputStream = new ByteArrayOutputStream();

			writer = PdfWriter.getInstance(document, byteArrayOutputStream);
			// The document must be open before the parser can add content to it.
			document.open();
			streamContent = new ByteArrayInputStream(htmlContent.getBytes());

			XMLWorkerHelper.getInstance().parseXHtml(writer, document, streamContent);

			// Closing finishes the PDF structure, so it has to happen before the bytes are copied
			// out.
			document.close();

			pdfContent = byteArrayOutputStream.toByteArray();
		} catch (Exception exception) {
			// Records the class and method names together with the cause's message.
			throw new AppException("HtmlToPdfUtil", "generatePdfContent", exception.getMessage(), exception);
		} finally {
			if (streamContent != null) {
				streamContent.close();
			}

			if (byteArrayOutputStream != null) {
				byteArrayOutputStream.close();
			}
		}
		return pdfContent;
	}
}
