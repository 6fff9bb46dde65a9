<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Licence registration: download this organisation's public key file, upload the licence file. --%>
<html>
<head><title>Licence registration</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/LicenseRegistrationAction.echn?action=download">Download the public key file</a></p>
<form method="post" enctype="multipart/form-data" action="<%= request.getContextPath() %>/LicenseRegistrationAction.echn">
	<input type="hidden" name="action" value="register"/>
	<label>Licence file <input type="file" name="attachment"/></label>
	<input type="submit" value="Register"/>
</form>
</body>
</html>
