package com.evravan.appplatform.rest;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * Response logging activity handler
 * 
 */
@Provider
public class RestResponseLogHandler implements ContainerResponseFilter {

	@Context
	HttpServletRequest request;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.ws.rs.container.ContainerResponseFilter#filter(javax.ws.rs.container
	 * .ContainerRequestContext, javax.ws.rs.container.ContainerResponseContext)
	 */
	@Override
	public void filter(final ContainerRequestContext reqContext,
			final ContainerResponseContext resContext) throws IOException {
		Object obj = resContext.getEntity();
		// Any entity that is not a String is expected to be a JAXBElement. Its value is marshalled
		// to XML, the text is discarded, and the response passes unchanged.
		if (!(obj instanceof String)) {
			JAXBElement<?> elem = (JAXBElement<?>) obj;
			RestUtils ru = new RestUtils();
			try {
				ru.objectToXml(elem.getValue());
			} catch (JAXBException e) {
				e.printStackTrace();
			}
		}
	}
}
