<%@ page contentType="text/html; charset=UTF-8" import="java.util.Arrays,java.util.LinkedList,org.apache.struts.util.LabelValueBean" %>
<%@ page import="com.evravan.appplatform.popup.PopupVO,com.evravan.appplatform.web.form.AjaxPopupForm" %>
<%@ taglib uri="/WEB-INF/appplatform.tld" prefix="app" %>
<%-- Test data of tag/TagLibraryTest: every tag family of the library on one page (mounted by the test). --%>
<jsp:useBean id="PersonForm" class="com.evravan.appplatform.web.form.DynamicForm" scope="request"/>
<% PersonForm.setPageValueObject("{\"name\":\"Ann\"}");
	request.setAttribute("colours", Arrays.asList(new LabelValueBean("Red", "R"), new LabelValueBean("Blue", "B")));
	// an 'O' popup whose result fields come in another order than its headings and widths
	PopupVO popupVO = new PopupVO();
	popupVO.setPopupType("O");
	popupVO.setColumnHeadingList(new LinkedList<String>(Arrays.asList("Name", "Code", "Result")));
	popupVO.setWidthList(new LinkedList<String>(Arrays.asList("200", "80", "120")));
	AjaxPopupForm popupForm = new AjaxPopupForm();
	popupForm.setPopupVO(popupVO);
	popupForm.setGridFieldList(new LinkedList<String>(Arrays.asList("CODE", "NAME", "RESULT")));
	request.setAttribute("popupForm", popupForm); %>
<html><body>
<app:form name="PersonForm" root="person" method="post" action="PersonAction.echn">
	<app:group cols="2" id="main">
		<app:column span="1" id="left">
			<app:text name="name" id="name" labelkey="key.label.name" value="A&B" required="true"/>
			<app:password name="password" id="password" labelkey="key.label.password"/>
			<app:number name="age" id="age" labelkey="key.label.age"/>
			<app:email name="email" id="email" labelkey="key.label.email"/>
			<app:hidden name="personId" id="personId" value="7"/>
			<app:textarea name="notes" id="notes" labelkey="key.label.notes"/>
		</app:column>
		<app:column span="1" id="right">
			<app:date name="born" id="birthDate" labelkey="key.label.birthDate"/>
			<app:datetime name="meetingAt" id="meeting" labelkey="key.label.meeting"/>
			<app:file name="photoFile" id="photo" labelkey="key.label.photo" url="UploadAction.echn" value='a"b<c'/>
			<app:select name="colour" id="colour" labelkey="key.label.colour"><app:option label="None"/><app:option collection="colours"/></app:select>
			<app:select name="answer" id="answer" labelkey="key.label.answer" value='a"b'><app:option optionname="yesno"/><app:option optionname="later" optionfilename="TagOptions"/></app:select>
			<app:radio labelkey="key.label.contact" required="true">
				<app:option name="contact" id="byMail" value="M" labelkey="key.label.email"/>
			</app:radio>
			<app:checkbox labelkey="key.label.answer"><app:option name="agree" id="agree" value="Y" label="Yes"/></app:checkbox>
		</app:column>
	</app:group>
	<app:button name="reset" id="reset" labelkey="key.label.name" onclick="reset()"/>
	<app:submit name="save" id="saveButton" mode="ajax" labelkey="key.label.save" callBack="afterSave"/>
</app:form>
<app:buttoncollection id="legacy" width="90"><app:buttontag id="ok" onclick="ok()">OK</app:buttontag></app:buttoncollection>
<app:slickgrid name="people" url="PersonAction.echn?action=list" title="People">
	<app:slickcolumn id="name" name="Name" field="name" sortable="true"/>
	<app:slickeventlistener eventName="onClick" function="pick"/>
</app:slickgrid>
<app:spreadsheet name="sheet" url="PersonAction.echn?action=sheet" editable="false" showHeaderRow="false">
	<app:slickcolumn id="age" name="Age" field="age"/>
	<app:slickeventlistener eventName="onCellChange" function="changed"/>
</app:spreadsheet>
<app:slickgrid name="pop" root="popupForm" url="PersonAction.echn?action=pop"/>
<app:templategrid name="cards" url="PersonAction.echn?action=cards">
	<app:slickeventlistener eventName="onClick" function="open"/>
	<app:slickeventlistener eventName="onDblClick" function="edit"/>
</app:templategrid>
</body></html>
