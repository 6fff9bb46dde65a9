/*
 * Copies each incoming request body and its arrival time into request properties, then gives the
 * request a fresh copy of the body so the resource method still receives the full payload.
 */
package com.evravan.appplatform.rest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.ext.Provider;

import org.apache.commons.io.IOUtils;

/**
 * Generic request handler (logging activity) class for all rest requests
 * 
 */
@Provider
public class RestRequestLogHandler implements ContainerRequestFilter {

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.ws.rs.container.ContainerRequestFilter#filter(javax.ws.rs.
	 * container.ContainerRequestContext)
	 */
	@Override
	public void filter(final ContainerRequestContext reqContext) throws IOException {

		InputStream inputStream = reqContext.getEntityStream();
		// The whole body is read into memory. An empty body gives an empty array and an empty
		// payload string.
		byte[] buff = IOUtils.toByteArray(inputStream);
		reqContext.setProperty("REQUEST_PAYLOAD", new String(buff));
		reqContext.setProperty("START_TIME", new Timestamp(System.currentTimeMillis()));
		// Reading the bytes used up the original stream, so a new stream over the same bytes
		// replaces it.
		reqContext.setEntityStream(new ByteArrayInputStream(buff));
	}
}
