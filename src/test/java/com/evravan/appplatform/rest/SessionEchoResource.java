package com.evravan.appplatform.rest;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The resource put into RestResourceLoader's jar by RestApplicationTest: answers only an XML body
 * carrying a live session id, and refuses with no entity otherwise.
 */
@Path("echo")
public class SessionEchoResource extends BaseRestService {

	@POST
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.TEXT_PLAIN)
	public Response echo(final byte[] body) throws Exception {
		if (!validateSession(body)) {
			return Response.status(Response.Status.UNAUTHORIZED).build();
		}
		return Response.ok("hello " + reqMap.get("name") + " " + getSession().getId() + " " + getUserId()).build();
	}
}
