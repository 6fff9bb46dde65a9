package com.evravan.appplatform.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;

import org.apache.naming.resources.BaseDirContext;
import org.apache.naming.resources.FileDirContext;
import org.apache.naming.resources.ProxyDirContext;
import org.junit.Test;

import com.sun.management.UnixOperatingSystemMXBean;

import com.evravan.appplatform.web.WebAppServer;

/**
 * The test page src/test/webapp/tagPage.jsp (served under /test) and the mail search view, rendered
 * in the web app for a signed-in user: the markup of each tag family with the labels of the message
 * bundle, the classes of AppplatformCss.properties and the grid scripts with their URLs.
 */
public class TagLibraryTest {

	@Test
	public void pageRendersEveryTagFamily() throws Exception {
		WebAppServer server = new WebAppServer();
		try {
			FileDirContext testPages = new FileDirContext();
			testPages.setDocBase(new File("src/test/webapp").getAbsolutePath());
			((BaseDirContext) ((ProxyDirContext) server.context.getResources()).getDirContext()).addAlias("/test", testPages);
			WebAppServer.Client client = server.new Client();
			client.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
			String page = client.call("/test/tagPage.jsp", null, false).replaceAll("\\s+", " ");
			assertEquals(page, 200, client.status);
			assertTrue(page, page.trim().endsWith("</body></html>"));

			// form: opening tag, audit fields, the bean's page value object, the signed-in user
			has(page, "<form action = \"PersonAction.echn\" method=\"post\" name=\"PersonForm\" id=\"PersonForm\" >",
					"name=\"person.createdBy\"", "var jsObj = {\"name\":\"Ann\"};", "$(\"#createdBy\").val(\"1\");");
			// inputs: class by key, label from the bundle, root-prefixed name, required, scripts
			String[][] fields = { { "text", "name", "Name" }, { "password", "password", "Password" },
					{ "number", "age", "Age" }, { "email", "email", "E-mail" }, { "textarea", "notes", "Notes" },
					{ "date", "birthDate", "Birth date" }, { "datetime", "meeting", "Meeting" },
					{ "file", "photo", "Photo" }, { "select", "colour", "Colour" } };
			for (String[] f : fields) {
				has(page, "<div class=\"cs-input-" + f[0] + "\"> <label for=\"" + f[1] + "\">" + f[2] + "</label>");
			}
			has(page, "name=\"person.name\" value=\"A&amp;B\" placeholder=\"\" title=\"\" required /> <span class=\"cs-required\">",
					"<input type=\"password\" id = \"password\"", "numericTextBox\" name=\"person.age\"",
					"<input type=\"email\" id = \"email\"", "<textarea id = \"notes\"",
					"<input type=\"hidden\" id = \"personId\" tabindex = \"\" class = \"\" name=\"person.personId\" value=\"7\"",
					"$( \"#birthDate\").datepicker(", "$( \"#meeting\").datetimepicker(",
					"<input type=\"file\" id = \"photo\"", "url:'UploadAction.echn',");
			// the pickers and the upload bind to the input's id (the names differ); the file and select values are escaped
			has(page, "name=\"person.born\"", "$('#photo').fileupload({", "name=\"photoFile\" value=\"a&quot;b&lt;c\"",
					"name=\"person.answer\" value=\"a&quot;b\"");
			// choices: options of a scoped collection and of the options file, radio, checkbox
			has(page, "<option value=\"\" > None</option> <option value=\"R\" > Red</option> <option value=\"B\" > Blue</option></select>",
					"<label for=\"answer\">Answer</label>", "<option value=\"Y\" > Yes</option> <option value=\"N\" > No</option>",
					"<option value=\"M\" > Maybe</option> <option value=\"L\" > Later</option></select>",
					"<div class=\"cs-input-radio\"> <label>Contact by<span class=\"cs-required\"></span></label>",
					"<input type=\"radio\" id = \"byMail\" tabindex = \"\" class = \" chkMandatory\" name=\"person.contact\" value=\"M\"",
					"for=\"byMail\">E-mail</label>", "<div class=\"cs-input-checkbox\">",
					"<input type=\"checkbox\" id = \"agree\"");
			// buttons; the ajax submit's script is keyed by the id its click handler sets (name differs)
			has(page, "<input type=\"button\" id = \"reset\" tabindex = \"\" class = \" cs-tooltip-bottom\" name=\"reset\" value=\"Name\"",
					"<input type=\"button\" id = \"saveButton\" tabindex = \"\" class = \"\" name=\"save\" value=\"Save\"",
					"$(\"#PersonForm\").attr(\"buttonname\",\"saveButton\");",
					".attr(\"buttonname\")===\"saveButton\"){", "url: \"PersonAction.echn\",", "afterSave();",
					"if(jsObj!=null) $(\" #PersonForm #pageValueObject\")");
			// layout and legacy buttons
			has(page, "<div class=\"cs-row\" id=\"main\" >", "<div class=\"col-cs-12\" id=\"left\" >",
					"<TABLE id=\"legacy\"", "<TD class=\"btnmid\" width=\"90\"><FONT class=\"btn\">OK</FONT>");
			// grids: columns, URLs, listeners (both of the template grid's)
			has(page, "var people_column = [{", "\"field\":\"name\"", "url:\"PersonAction.echn?action=list\",",
					"people_grid.onClick.subscribe(function(e,args){ pick(e,args,this);",
					"\"field\":\"age\"", "url:\"PersonAction.echn?action=sheet\",", "new Slick.CellCopyManager()",
					"sheet_grid.onCellChange.subscribe(function(e,args){ changed(e,args,this);",
					"\"editable\":false", "\"showHeaderRow\":false",
					"val = sheet_dataview.getItem(from.fromRow + i)[sheet_grid.getColumns()[from.fromCell + j].field];",
					"sheet_dataview.getItem(to.fromRow + i)[sheet_grid.getColumns()[to.fromCell + j].field] = val;",
					"url:\"PersonAction.echn?action=cards\",", "image:\"/appplatform/images/csbase/search-icon-sm2.png\"",
					"cards_grid.onClick.subscribe(function(e,args){ open(e,args,this);",
					"cards_grid.onDblClick.subscribe(function(e,args){ edit(e,args,this);");
			// the 'O' popup's columns take the width of their own heading
			String popup = page.substring(page.indexOf("var pop_column = ["), page.indexOf("var pop_option"));
			for (String col : popup.split("\\},\\{")) {
				assertTrue(col, !col.contains("\"CODE\"") || col.contains("\"width\":\"80\""));
				assertTrue(col, !col.contains("\"NAME\"") || col.contains("\"width\":\"200\""));
			}
			has(popup, "\"field\":\"CODE\"", "\"field\":\"NAME\"");

			String view = client.call("/MailSearcherAction.echn?action=launch", null, false);
			has(view, "<label for=\"query\">Query</label>", "name=\"mailSearcherVO.filterQuery\"", "var jsObj = {");
		} finally {
			server.tomcat.stop();
		}
	}

	@Test
	public void cssLookupsCloseTheResourceStream() {
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		BaseTag tag = new BaseTag();
		long open = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 300; i++) {
			assertEquals("cs-required", tag.getCssClassName("key.required"));
			tag.getColsCssClassName(1, 2);
		}
		assertTrue(open + " -> " + os.getOpenFileDescriptorCount(), os.getOpenFileDescriptorCount() - open < 100);
	}

	private static void has(String page, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in " + page, page.contains(part));
		}
	}
}
