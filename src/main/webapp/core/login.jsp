<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Page of the sign-in stand-in (com.evravan.core.action.UserLoginLaunchAction). --%>
<html>
<head><title>Sign in</title></head>
<body>
<% if (session.getAttribute("USER_PROFILE") != null) { %>
<p id="signedIn">Signed in as <%= session.getAttribute("LoggedUserName") %></p>
<% } %>
<% if (request.getAttribute("TRNMESSAGE") != null) { %>
<p id="message"><%= request.getAttribute("TRNMESSAGE") %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/core/UserLoginLaunchMapping.echn">
	<label>User id <input name="userId"/></label>
	<input type="submit" value="Sign in"/>
</form>
</body>
</html>
