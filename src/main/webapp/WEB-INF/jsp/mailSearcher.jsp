<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/appplatform.tld" prefix="app" %>
<%-- View of MailSearcherAction forward.success: the search page, in the tags of appplatform.tld.
     The form tag hands the session form MailSearcherForm's pageValueObject to the page; the ajax
     submit posts it back with action=search as {"mailSearcherVO":{query,filterQuery,fields,
     noOfRows,currentPage}} (serializeForm/fillPage are scripts of the larger program).
     BaseDispatchAction shows this view before sign-in too, where the tags can not run. --%>
<html>
<head><title>Mail search</title></head>
<body>
<h1>Mail search</h1>
<% if (session.getAttribute("USER_PROFILE") == null) { %>
<p id="signIn">Sign in first.</p>
<% } else { %>
<app:form name="MailSearcherForm" root="mailSearcherVO" method="post" action="MailSearcherAction.echn?action=search">
	<app:text name="query" id="query" labelkey="key.label.query"/>
	<app:text name="filterQuery" id="filterQuery" labelkey="key.label.filterQuery"/>
	<app:submit name="search" id="search" mode="ajax" labelkey="key.label.search"/>
</app:form>
<% } %>
<div id="results"></div>
</body>
</html>
