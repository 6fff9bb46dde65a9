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
		// A JAXBElement entity has its value marshalled to XML, the text is discarded, and the
		// response passes unchanged. No entity, a String or any other type is left alone.
		if (obj instanceof JAXBElement) {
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
