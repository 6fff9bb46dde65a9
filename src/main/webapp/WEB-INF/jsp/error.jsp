<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evravan.appplatform.web.util.SessionManager,com.evravan.base.exception.BaseException" %>
<%-- Plain view of forward.error (and unexpected_error): prints the message of EXCEPTION_OBJECT,
     stored by BaseAction/BaseDispatchAction in the session cache through SessionManager. --%>
<%!
	private static String esc(Object o) {
		if (o == null) return "";
		String s = String.valueOf(o);
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '&': b.append("&amp;"); break;
			case '"': b.append("&quot;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}
%>
<%
	Object exceptionObject = null;
	String readError = null;
	// SessionManager reads nothing without an existing HttpSession (getSession(false)).
	if (request.getSession(false) != null) {
		try {
			exceptionObject = SessionManager.getInstance(request, response).getAttribute("EXCEPTION_OBJECT");
		} catch (Exception e) {
			readError = e.toString();
		}
	}
	if (exceptionObject == null) {
		// An exception of an action, handed over by the global exception handler of Struts.
		exceptionObject = request.getAttribute(org.apache.struts.Globals.EXCEPTION_KEY);
	}
	String message = null;
	String cause = null;
	if (exceptionObject instanceof Throwable) {
		message = ((Throwable) exceptionObject).getMessage();
		if (exceptionObject instanceof BaseException && ((BaseException) exceptionObject).getPrevious() != null) {
			cause = String.valueOf(((BaseException) exceptionObject).getPrevious());
		}
	} else if (exceptionObject != null) {
		message = String.valueOf(exceptionObject);
	}
%>
<html>
<head><title>Error</title></head>
<body>
<h1>An error occurred</h1>
<% if (exceptionObject != null) { %>
<p id="EXCEPTION_OBJECT"><%= esc(message) %></p>
<% if (cause != null) { %><p id="cause"><%= esc(cause) %></p><% } %>
<% } else { %>
<p id="noException">No error details are available.<%= readError != null ? " (" + esc(readError) + ")" : "" %></p>
<% } %>
</body>
</html>
