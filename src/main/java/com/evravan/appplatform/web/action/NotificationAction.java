/*
 * Backs notifications through Struts dispatch methods. They read the logged-in user's id and
 * organization id from the USER_PROFILE session attribute and delegate to NotificationHandler.
 * getAllNotifications returns the handler's JSON as the response body, while updateSeenFlag and
 * send pass request data to the handler without writing a reply. setNotificationArray and
 * getNotificationArray store and read a raw string through SessionManager under the
 * notificationArr key.
 */
package com.evravan.appplatform.web.action;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.handler.NotificationHandler;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.web.form.NotificationForm;
import com.evravan.appplatform.web.util.SessionManager;
import com.evravan.base.exception.BaseException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class NotificationAction extends BaseDispatchAction {

	/**
	 * This will be the sole constructor of this class
	 */
	public NotificationAction() {
		super();
	}

	/**
	 * Invoked by Struts as the entry point of this action. Forwards to the notification page.
	 * 
	 * @param actionMapping
	 *            Specify the action which need to display upon completion
	 * @param actionForm
	 *            Specify the form which calling
	 * @param httpServletRequest
	 *            Specify the request
	 * @param httpServletResponse
	 *            Specify the response
	 * @return ActionForward
	 */
	public ActionForward launch(final ActionMapping actionMapping, final ActionForm actionForm,
			final HttpServletRequest httpServletRequest, final HttpServletResponse httpServletResponse)
			throws IOException {
		// The SUCCESS forward is resolved from this action's mapping; no session or data lookup
		// happens here.
		return actionMapping.findForward(SUCCESS);
	}

	public ActionForward updateSeenFlag(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
			throws IOException, BaseException {
		ProfileVO profileVO = (ProfileVO) httpServletRequest.getSession(false).getAttribute("USER_PROFILE");
		int userId = profileVO.getLoggedUserId();
		int orgId=profileVO.getOrgId();
		// The ids arrive as one raw request string and reach the handler unparsed, together with
		// the user and organization from the profile.
		String notificationIds = httpServletRequest.getParameter("notificationIds");
		NotificationHandler notificationHandler = new NotificationHandler();
		notificationHandler.updateSeenFlag(userId, notificationIds,orgId);
		return null;
	}

	public ActionForward getAllNotifications(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws BaseException {

		ProfileVO profileVO = (ProfileVO) httpServletRequest.getSession(false).getAttribute("USER_PROFILE");
		int userId = profileVO.getLoggedUserId();
		int orgId=profileVO.getOrgId();
		NotificationHandler notificationHandler = new NotificationHandler();
		JsonObject jsObj = notificationHandler.getAllNotifications(userId,orgId);
		try {
			// An IOException from the writer is wrapped in AppException; closing the writer ends
			// the body, and null is returned so Struts forwards nothing.
			PrintWriter writer = httpServletResponse.getWriter();
			writer.print(jsObj.toString());
			writer.flush();
			writer.close();
		} catch (IOException e) {
			throw new AppException(e);
		}
		return null;
	}

	public ActionForward send(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws AppException {
		NotificationForm pageForm = (NotificationForm) actionForm;
		// The page value object must hold a JSON object; it goes to the handler with the whole
		// profile, and null is returned without writing a reply.
		JsonObject jsObj = new JsonParser().parse(pageForm.getPageValueObject()).getAsJsonObject();
		ProfileVO profileVO = (ProfileVO) httpServletRequest.getSession(false).getAttribute("USER_PROFILE");
		NotificationHandler notificationHandler = new NotificationHandler();
		notificationHandler.sendNotification(jsObj, profileVO);
		return null;
	}

	public ActionForward setNotificationArray(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws BaseException {
		String notificationArr = httpServletRequest.getParameter("notificationArr");
		// The parameter is stored exactly as given, with no parsing, so getNotificationArray
		// reading the same key returns it as a string rather than as a JSON array.
		SessionManager.getInstance(httpServletRequest, httpServletResponse).setAttribute("notificationArr",
				notificationArr);
		return null;
	}

	public ActionForward getNotificationArray(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws BaseException {
		String notificationArr = (String) SessionManager.getInstance(httpServletRequest, httpServletResponse)
				.getAttribute("notificationArr");
		JsonObject jsObj = new JsonObject();
		// The value goes in as a JSON string member, so a stored "[1,2]" comes back as
		// {"notificationArr":"[1,2]"}; a null attribute gives a JSON null member.
		jsObj.addProperty("notificationArr", notificationArr);

		try {
			PrintWriter writer = httpServletResponse.getWriter();
			writer.print(jsObj.toString());
			writer.flush();
			writer.close();
		} catch (IOException e) {
			throw new AppException(e);
		}
		return null;
	}

}
