/*
 * Serves popup searches in two steps chosen by the mapping path. For "/AjaxPopupForm" it turns
 * request parameters into search params and a PopupVO, runs it through PopupHandler, and leaves
 * the PopupVO, params, fields, rows and grid field names on the AjaxPopupForm. The PopupVO is
 * built as a lookup (type "L"), an object popup (type "O" or "LL"), or a copy of a named popup
 * from PopupQueryParser.popupHash. For "/AjaxPopupAction" it only reads the rows already on the
 * form, converts them to JSON with numbered ids and writes them to the response. Both steps take
 * the user profile from the session under "USER_PROFILE".
 */
package com.evravan.appplatform.web.action;

import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.popup.PopupHandler;
import com.evravan.appplatform.popup.PopupQueryParser;
import com.evravan.appplatform.popup.PopupVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.web.form.AjaxPopupForm;
import com.evravan.appplatform.web.util.MessageResourcesUtils;
import com.evravan.appplatform.web.util.SessionManager;
import com.evravan.base.db.HibernateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AjaxPopupAction extends Action
{

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

    	AjaxPopupForm popupForm = (AjaxPopupForm)form;

    	SessionManager sessionManager = SessionManager.getInstance(request, response);
    	ProfileVO profileVO = (ProfileVO) sessionManager.getAttribute("USER_PROFILE");
    	System.out.println("In AjaxPopupAction : " + profileVO);

    	// The profile's locale drives every message-bundle lookup below, for the title, the column
    	// headings and the failure message.
    	Locale locale = profileVO.getUserLocale();

    	if(mapping.getPath().equals("/AjaxPopupForm"))
    	{
    		String paramsValue = request.getParameter("params");
    		// A single term with neither a comma nor a percent sign gets "%" appended, so "abc"
    		// becomes "abc%". An empty string becomes "%" the same way, and comma-separated input
    		// is left as it is.
    		if(paramsValue != null && paramsValue.indexOf(",") == -1 && paramsValue.indexOf("%") == -1)
    		{
    			paramsValue = paramsValue + "%";
    		}
    		String[] params = null;
    		String fields = null;
    		if( paramsValue != null && paramsValue.length()!=0 ) {
    			// splitPreserveAllTokens keeps empty slots, so "a,,b" gives three entries and each
    			// value stays at its position. The loop below puts "%" into each blank or
    			// whitespace-only entry, so "a, ,b" ends as {"a","%","b"}.
    			params = StringUtils.splitPreserveAllTokens(paramsValue, ",");
    		}
    		if(params != null)
    		{
    			for (int i = 0; i < params.length; i++)
    			{
    				if(params[i] == null || ((params[i] != null) && params[i].trim().equals("")))
    				{
    					params[i] = "%";
    				}
    			}
    		}
    		else
    		{
    			// A missing params parameter still yields one "%" entry, so PopupHandler receives
    			// at least one value in every case.
    			params = new String[1];
    			params[0] = "%";
    		}
    		fields = request.getParameter("fields");
    		
    		String popupName = request.getParameter("popupName");
    		String popupType = request.getParameter("popupType");
    		PopupVO popupVO = null;
    		PopupVO rawPopupVO = null;
    		
    		// Lookup popups get fixed "Code" and "Description" headings, "120" widths, and a query
    		// built by HibernateUtils from the popup name alone.
    		if(popupType != null && popupType.equals("L"))
    		{
    			//LookUp
				LinkedList<String> columnHeadingList = new LinkedList<String>();
				LinkedList<String> widthList = new LinkedList<String>();
				
				popupVO = new PopupVO();
				popupVO.setTitle(popupName);
				
				columnHeadingList.add("Code");
				columnHeadingList.add("Description");
				
				for(int i=0; i < 3; i++)
				{
					widthList.add("120");
				}
				popupVO.setWidthList(widthList);
				
				popupVO.setColumnHeadingList(columnHeadingList);
				
				popupVO.setPopupQuery(HibernateUtils.buildLookupQuery(popupName));
    		}
    		else if(popupType != null && (popupType.equals("O") || popupType.equals("LL")))
    		{
    			LinkedList<String> columnHeadingList = new LinkedList<String>();
    			LinkedList<String> projectionList = new LinkedList<String>();
				LinkedList<String> widthList = new LinkedList<String>();    			
				
				popupVO = new PopupVO();

				// columnList, paramList and resultColumnList are required here, since calling
				// split on a missing parameter throws NullPointerException.
				String columnNames = request.getParameter("columnList");
				String restrictions = request.getParameter("paramList");
				String resultColumnName = request.getParameter("resultColumnList");
				String popupDisplayName = "";
				
				// A name such as "Customer$$Customers" gives popup name "Customer" and title
				// "Customers". Without a second piece, the whole name serves as both name and
				// title.
				String popupNameArray[] = com.evravan.base.util.StringUtils.splitString(popupName,"$$");
				if(popupNameArray != null && popupNameArray.length > 1){
					popupName = popupNameArray[0];
					popupDisplayName = popupNameArray[1];
				}else{
					popupDisplayName = popupName ;
				}
				popupVO.setPopupName(popupName);
				popupVO.setTitle(popupDisplayName);
				
				columnHeadingList = new LinkedList<String>(Arrays.asList(columnNames.split(",")));
				// Projections are copied before "Result" is appended, so headings hold one more
				// entry than projections. For example, columnList "code,name" gives projections
				// [code, name], headings [code, name, Result] and three widths.
				projectionList = (LinkedList<String>) columnHeadingList.clone();
				columnHeadingList.add("Result");

				for(int i=0; i < columnHeadingList.size(); i++)
				{
					widthList.add("120");
				}
				
				popupVO.setWidthList(widthList);
				popupVO.setRestrictions(new LinkedList<String>(Arrays.asList(restrictions.split(","))));
				popupVO.setResultProjections(new LinkedList<String>(Arrays.asList(resultColumnName.split(","))));				
				popupVO.setColumnHeadingList(columnHeadingList);
				
				if(popupType.equals("O"))
					popupVO.setPopupType("O");
				else
					popupVO.setPopupType("LL");
				
				popupVO.setProjections(projectionList);
				popupVO.setObjectName(request.getParameter("objectName"));
    		}
    		else if(PopupQueryParser.popupHash.get(popupName) != null) 
			{
				rawPopupVO = PopupQueryParser.popupHash.get(popupName);
				popupVO = (PopupVO)rawPopupVO.clone();
				popupVO.setTitle(MessageResourcesUtils.getMessageFromBundle(request.getSession(false).getServletContext(), locale, popupVO.getTitle()));
				
				// The heading list is copied, and each bundle key in it is swapped for its
				// localized text. Using remove(i) followed by add(i, ...) keeps both the size and
				// the order of the list.
				LinkedList<String> columnHeadingList = (LinkedList<String>)popupVO.getColumnHeadingList().clone();
				String headingKey = null;
				for (int i = 0; i < columnHeadingList.size(); i++) 
				{
					headingKey = columnHeadingList.remove(i);
					columnHeadingList.add(i, MessageResourcesUtils.getMessageFromBundle(request.getSession(false).getServletContext(), locale, headingKey));
				}
				popupVO.setColumnHeadingList(columnHeadingList);
			}
    		if(popupVO == null)
    		{
    			// Neither a lookup, an object popup nor a named popup: nothing to run.
    			request.setAttribute("TRNMESSAGE", MessageResourcesUtils.getMessageFromBundle(request.getSession(false).getServletContext(), locale, "key.message.Failed"));
    			return mapping.findForward("forward.failure");
    		}
    		popupVO.setTenantId(profileVO.getLoggedUserId());
    		popupVO.setOrgId(profileVO.getOrgId());
			// Height and width must be numeric request parameters; Integer.parseInt throws
			// NumberFormatException when either is missing or malformed.
			popupVO.setHeight(Integer.parseInt(request.getParameter("height")));
			popupVO.setWidth(Integer.parseInt(request.getParameter("width")));
			popupForm.setPopupVO(popupVO);
			popupForm.setFields(fields);
			popupForm.setParams(params);
    		
			// PopupHandler runs the query with the cleaned params and the profile. The returned
			// rows stay on the form, where the "/AjaxPopupAction" step reads them.
			popupForm.setResultList(new PopupHandler().getPopupResultList(popupVO, params,profileVO));

			if( popupForm.getResultList() != null && popupForm.getResultList().size()>0 ) {
				// Grid field names are the keys of the first row, in that map's key order. With a
				// null or empty result the list is set to null.
				popupForm.setGridFieldList(new LinkedList<String>(popupForm.getResultList().get(0).keySet()));
			} else {
				popupForm.setGridFieldList(null);
			}
    	}
    	else if(mapping.getPath().equals("/AjaxPopupAction"))
    	{
    		// JSONUtils serializes the stored rows, and the first element of its "content" array
    		// is taken as the row array itself.
    		JsonObject jsGridObj = new JSONUtils(profileVO).
    				getJSONObject(popupForm.getResultList());
			JsonObject objJson = new JsonObject();
	     	JsonArray jsArr = (JsonArray) jsGridObj.getAsJsonArray("content").get(0);
	     		// Each row gets a 1-based "id" from its position, so three rows receive ids 1, 2
	     		// and 3.
	     		for (int i = 0; i < jsArr.size(); i++) {
				JsonObject obj = (JsonObject)jsArr.get(i);
					obj.addProperty("id", (i + 1));				 
			}
	     	objJson.addProperty("status","");
	     	objJson.add("content",jsArr);
	     	// Output goes straight to the response writer and null is returned, so Struts performs
	     	// no forward for this path.
	     	response.getWriter().print(objJson);
	     	return null;
    	}
    	// A popup that was built and run ends here on the "forward.success" forward, as does any
    	// other mapping path.
    	return mapping.findForward("forward.success");
	}

}
