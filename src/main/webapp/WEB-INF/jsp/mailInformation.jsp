<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evravan.appplatform.web.form.MailSearcherForm,com.google.gson.JsonElement,com.google.gson.JsonObject,com.google.gson.JsonParser" %>
<%-- Plain view of MailSearcherAction forward.infoSuccess: the mail that the last fetch stored in
     the session form's pageValueObject under "mailInformationVO", with links to its attachments. --%>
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

	private static String text(JsonObject mail, String key) {
		JsonElement e = mail.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
%>
<%
	MailSearcherForm form = (MailSearcherForm) session.getAttribute("MailSearcherForm");
	JsonObject mail = null;
	if (form != null && form.getPageValueObject() != null && form.getPageValueObject().trim().length() > 0) {
		JsonElement stored = new JsonParser().parse(form.getPageValueObject());
		if (stored.isJsonObject() && stored.getAsJsonObject().get("mailInformationVO") != null
				&& stored.getAsJsonObject().get("mailInformationVO").isJsonObject()) {
			mail = stored.getAsJsonObject().getAsJsonObject("mailInformationVO");
		}
	}
	String base = request.getContextPath() + "/MailSearcherAction.echn";
%>
<html>
<head><title>Mail</title></head>
<body>
<% if (mail == null) { %>
<p id="noMail">No mail.</p>
<% } else {
	String guId = text(mail, "guId"); %>
<table id="mail">
	<tr><th>From</th><td id="from"><%= esc(text(mail, "from")) %></td></tr>
	<tr><th>To</th><td id="to"><%= esc(text(mail, "to")) %></td></tr>
	<tr><th>Cc</th><td id="cc"><%= esc(text(mail, "cc")) %></td></tr>
	<tr><th>Bcc</th><td id="bcc"><%= esc(text(mail, "bcc")) %></td></tr>
	<tr><th>Subject</th><td id="subject"><%= esc(text(mail, "subject")) %></td></tr>
	<tr><th>Message</th><td id="message"><%= esc(text(mail, "message")) %></td></tr>
</table>
<% if (mail.get("attachments") != null && mail.get("attachments").isJsonArray()) { %>
<ul id="attachments">
<% for (JsonElement a : mail.getAsJsonArray("attachments")) {
	String name = a.getAsString(); %>
	<li class="attachment"><a href="<%= esc(base + "?action=download&guId=" + java.net.URLEncoder.encode(guId, "UTF-8")
			+ "&attachmentName=" + java.net.URLEncoder.encode(name, "UTF-8")) %>"><%= esc(name) %></a></li>
<% } %>
</ul>
<p><a id="downloadAll" href="<%= esc(base + "?action=downloadAll&guId=" + java.net.URLEncoder.encode(guId, "UTF-8")) %>">All attachments (zip)</a></p>
<% } %>
<% } %>
</body>
</html>
