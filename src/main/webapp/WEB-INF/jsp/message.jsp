<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List,java.util.Locale,org.apache.struts.Globals,org.apache.struts.util.MessageResources,com.evravan.appplatform.vo.MessageVO" %>
<%-- Plain view of forward.success (and failure/logout/unauthorized): shows the request
     attributes TRNMESSAGE (MessageVO, String or TransactionMessage) and TRNMESSAGELIST
     (List<MessageVO>). A MessageVO is resolved through the default Struts bundle
     ("key.error.<code>" when it has a code, else its message as key); an unknown key is shown as is. --%>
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

	private static String text(Object o, MessageResources bundle, Locale locale) {
		if (!(o instanceof MessageVO)) return String.valueOf(o);
		MessageVO vo = (MessageVO) o;
		String key = vo.getCode() != null ? "key.error." + vo.getCode() : vo.getMessage();
		Object[] args = {vo.getArg1(), vo.getArg2(), vo.getArg3(), vo.getArg4(), vo.getArg5()};
		String resolved = null;
		try {
			if (bundle != null && key != null) resolved = bundle.getMessage(locale, key, args);
		} catch (Exception e) {
			resolved = null;
		}
		if (resolved != null) return resolved;
		StringBuilder b = new StringBuilder(String.valueOf(key));
		for (Object a : args) {
			if (a != null) b.append(" [").append(a).append(']');
		}
		return b.toString();
	}
%>
<%
	MessageResources bundle = (MessageResources) application.getAttribute(Globals.MESSAGES_KEY);
	Locale locale = session != null && session.getAttribute(Globals.LOCALE_KEY) != null
			? (Locale) session.getAttribute(Globals.LOCALE_KEY) : request.getLocale();
	Object trnMessage = request.getAttribute("TRNMESSAGE");
	Object trnMessageList = request.getAttribute("TRNMESSAGELIST");
%>
<html>
<head><title>Message</title></head>
<body>
<% if (trnMessage != null) { %>
<p id="TRNMESSAGE"><%= esc(text(trnMessage, bundle, locale)) %></p>
<% } %>
<% if (trnMessageList instanceof List) { %>
<ul id="TRNMESSAGELIST">
<% for (Object item : (List<?>) trnMessageList) { %>
	<li><%= esc(text(item, bundle, locale)) %></li>
<% } %>
</ul>
<% } %>
<% if (trnMessage == null && trnMessageList == null) { %>
<p id="noMessage">Done.</p>
<% } %>
</body>
</html>
