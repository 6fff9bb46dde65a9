<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evravan.appplatform.web.form.MailSearcherForm" %>
<%-- Plain view of MailSearcherAction forward.success: the search page. The form (session
     attribute MailSearcherForm) carries pageValueObject, which the page posts back with
     action=search as {"mailSearcherVO":{query,filterQuery,fields,noOfRows,currentPage}}. --%>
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
	MailSearcherForm form = (MailSearcherForm) session.getAttribute("MailSearcherForm");
	String pageValueObject = form == null ? "" : form.getPageValueObject();
%>
<html>
<head><title>Mail search</title></head>
<body>
<h1>Mail search</h1>
<form id="mailSearchForm" method="post" action="<%= request.getContextPath() %>/MailSearcherAction.echn">
	<input type="hidden" name="action" value="search"/>
	<input type="hidden" id="pageValueObject" name="pageValueObject" value="<%= esc(pageValueObject) %>"/>
	<label>Query <input type="text" id="query" name="query"/></label>
	<label>Filter <input type="text" id="filterQuery" name="filterQuery"/></label>
</form>
<div id="results"></div>
</body>
</html>
