/*
 * Backs a mail search page through Struts dispatch methods that trade JSON with the browser.
 * launch seeds the form's page value object with the serialized form and the logged-in user id.
 * search and fetch parse that JSON back, stamp the session user's id onto it and pass it to
 * MailSearcherHandler. search writes the handler's JSON reply to the response, while fetch stores
 * it back on the form. download and downloadAll stream attachment bytes returned by the handler
 * for a mail guid.
 */
package com.evravan.appplatform.web.action;

import com.evravan.appplatform.handler.MailSearcherHandler;
import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.web.form.MailSearcherForm;
import com.evravan.base.exception.BaseException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class MailSearcherAction extends BaseDispatchAction {

	/**
	 * The sole constructor of this action class.
	 */
	public MailSearcherAction() {
		super();
	}

	/**
	 * The entry point to this action.
	 *
	 * @param actionMapping
	 *            The struts configuration details of this action
	 * @param actionForm
	 *            The Web form details carrying the pageVO
	 * @param httpServletRequest
	 *            Request object carrying the session with the user profile
	 * @param httpServletResponse
	 *            Response object to render the JSP page
	 * @return ActionForward to the next page
	 * @throws IOException
	 *             Raises this input output exception
	 */
	public ActionForward launch(final ActionMapping actionMapping, final ActionForm actionForm,
			final HttpServletRequest httpServletRequest, final HttpServletResponse httpServletResponse)
			throws IOException {

		MailSearcherForm pageForm = (MailSearcherForm) actionForm;
		// getSession(false) never creates a session, so the profile is expected under USER_PROFILE
		// from an earlier login.
		ProfileVO userProfile = (ProfileVO) httpServletRequest.getSession(false).getAttribute("USER_PROFILE");
		JSONUtils jsonUtils = new JSONUtils(userProfile);
		pageForm.setUserId(userProfile.getLoggedUserId());
		// Cleared first so the form is serialized with an empty value rather than an earlier JSON
		// string, which the conversion result then replaces.
		pageForm.setPageValueObject("");
		pageForm.setPageValueObject(jsonUtils.objectToJson(pageForm));

		return actionMapping.findForward(SUCCESS);

	}

	public ActionForward search(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
			throws BaseException, IOException {

		MailSearcherForm pageForm = (MailSearcherForm) actionForm;
		PrintWriter writer = null;
		JsonObject jsObj = new JsonParser().parse(pageForm.getPageValueObject()).getAsJsonObject();
		ProfileVO userProfile = (ProfileVO) httpServletRequest.getSession(false).getAttribute("USER_PROFILE");
		// addProperty replaces any userId the page submitted, so the handler receives the session
		// user's id whatever the browser sent.
		jsObj.addProperty("userId", userProfile.getLoggedUserId());
		MailSearcherHandler mailSearcherHandler = new MailSearcherHandler();
		jsObj = mailSearcherHandler.search(jsObj, userProfile);
		// The handler's JSON becomes the response body and null is returned, so Struts renders no
		// page afterwards.
		writer = httpServletResponse.getWriter();
		writer.print(jsObj.toString());
		writer.flush();

		return null;
	}

	public ActionForward fetch(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
			throws BaseException, IOException {

		String guId = httpServletRequest.getParameter("guId");
		MailSearcherForm pageForm = (MailSearcherForm) actionForm;
		ProfileVO userProfile = (ProfileVO) httpServletRequest.getSession(false).getAttribute("USER_PROFILE");
		JsonObject jsObj = new JsonParser().parse(pageForm.getPageValueObject()).getAsJsonObject();
		jsObj.addProperty("userId", userProfile.getLoggedUserId());
		jsObj.addProperty("guId", guId);
		MailSearcherHandler mailSearcherHandler = new MailSearcherHandler();
		jsObj = mailSearcherHandler.fetchMail(jsObj, userProfile);
		// The handler result is kept only on the form; nothing is written to the response and no
		// forward is returned.
		pageForm.setPageValueObject(jsObj.toString());

		return null;
	}

	public ActionForward loadInfo(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
			throws BaseException, IOException {

		return actionMapping.findForward("forward.infoSuccess");
	}

	public ActionForward download(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
			throws BaseException, IOException {

		byte[] fileContent = null;
		// The output stream is taken up front; once a servlet response has handed out its output
		// stream, getWriter can no longer be used on it.
		ServletOutputStream out = httpServletResponse.getOutputStream();

		String guId = httpServletRequest.getParameter("guId");
		String attachmentName = httpServletRequest.getParameter("attachmentName");

		// The handler is called only when both guId and attachmentName are present; the attachment
		// name is reused as the download filename.
		if (guId != null && attachmentName != null) {
			MailSearcherHandler mailSearcherHandler = new MailSearcherHandler();
			fileContent = mailSearcherHandler.downloadAttachment(guId, attachmentName);
		}
		httpServletResponse.setContentType("application/octet-stream");
		httpServletResponse.setHeader("Content-disposition", "attachment;filename=" + attachmentName);

		out.write(fileContent);
		out.flush();
		out.close();

		return null;
	}

	public ActionForward downloadAll(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
			throws BaseException, IOException {

		byte[] fileContent = null;
		ServletOutputStream out = httpServletResponse.getOutputStream();
		String guId = httpServletRequest.getParameter("guId");
		if (guId != null) {
			MailSearcherHandler mailSearcherHandler = new MailSearcherHandler();
			fileContent = mailSearcherHandler.downloadAll(guId);
		}
		httpServletResponse.setContentType("application/zip");
		// The archive is named after the mail guid, for example guId "a1b2" gives a1b2.zip.
		httpServletResponse.setHeader("Content-disposition", "attachment;filename=" + guId + ".zip");
		out.write(fileContent);
		out.flush();
		out.close();

		return null;
	}
}
