<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evravan.appplatform.web.form.AjaxPopupForm" %>
<%@ taglib prefix="app" uri="/WEB-INF/appplatform.tld" %>
<%-- Plain view of /AjaxPopupForm forward.success: the popup grid. The slickgrid tag takes its
     columns, title and size from the session form AjaxPopupForm (popupVO, gridFieldList) and loads
     the rows as JSON from /AjaxPopupAction. #fields names the fields a chosen row fills; #dd is
     the dialog the grid closes after a single-row result. --%>
<%
	AjaxPopupForm form = (AjaxPopupForm) session.getAttribute("AjaxPopupForm");
	String fields = form == null || form.getFields() == null ? "" : form.getFields();
%>
<html>
<head><title>Popup</title></head>
<body>
<div id="dd">
<input type="hidden" id="fields" name="fields" value="<%= fields.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") %>"/>
<app:slickgrid name="PopupSlick" root="AjaxPopupForm" url='<%= request.getContextPath() + "/AjaxPopupAction.echn" %>'/>
</div>
</body>
</html>
