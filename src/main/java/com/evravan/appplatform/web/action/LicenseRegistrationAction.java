/*
 * Runs the license registration flow in two request handlers. download streams the organization's
 * public key file to the browser, then passes the license's guid to the handler with the
 * downloaded flag. register reads an uploaded JSON license, hands it to the handler, and then
 * redirects or forwards to login depending on the installation type. Verifier and handler objects
 * are built per call, so nothing is kept on the action between requests.
 */
package com.evravan.appplatform.web.action;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.handler.LicenseRegistrationHandler;
import com.evravan.appplatform.security.AppVerifier;
import com.evravan.appplatform.web.form.LicenseRegistrationForm;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.exception.BaseException;
import com.evravan.core.vo.UserProfileVO;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * As a Struts DispatchAction, the method run is chosen by the request parameter configured on the
 * mapping, so each handler keeps this four-argument signature.
 */
public class LicenseRegistrationAction extends DispatchAction {

	/**
	 * Instantiates a new license registration action.
	 */

	public LicenseRegistrationAction() {
		super();
	}

	/**
	 * Download.
	 *
	 * @param actionMapping
	 *            the action mapping
	 * @param actionForm
	 *            the action form
	 * @param httpServletRequest
	 *            the http servlet request
	 * @param httpServletResponse
	 *            the http servlet response
	 * @return the action forward
	 * @throws AppException
	 *             the app exception
	 **/
	public ActionForward download(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws AppException {
		UserProfileVO userProfileVO = (UserProfileVO) httpServletRequest.getSession().getAttribute("USER_PROFILE");

		try {
			AppVerifier verifier = new AppVerifier();
			LicenseRegistrationHandler licenseRegistrationHandler = new LicenseRegistrationHandler();
			// Runs for the session user's organization before the file below is read; the bytes
			// sent come from publicKey.ser under the node install path, not from anything this
			// call returns.
			verifier.writePublicKey(userProfileVO.getOrgId());

			ServletOutputStream out = httpServletResponse.getOutputStream();
			String attachmentName = "publicKey.ser";
			byte[] fileContent = FileUtils
					.readFileToByteArray(new File(BaseConstants.NODE_INSTALL_PATH + "/" + attachmentName));
			// Headers must be set before out.write, because once body bytes are flushed the
			// response is committed and later headers are ignored.
			httpServletResponse.setContentType("application/octet-stream");
			httpServletResponse.setHeader("Content-disposition", "attachment;filename=" + attachmentName);

			out.write(fileContent);
			out.flush();
			out.close();

			// Is public file downloaded Y
			Properties license = verifier.getLicense(userProfileVO.getOrgId());
			license.setProperty("isPublicKeyFileDownloaded", "Y");

			// The license's product.guid and the value "Y" go to the handler only after the file
			// was written, so a failed write throws before this point and leaves the license
			// untouched.
			licenseRegistrationHandler.updateLicense(license.getProperty("product.guid"), "Y");
		} catch (IOException | BaseException e) {
			throw new AppException(e);
		}

		// Null tells Struts the response is already written, so no page forward follows.
		return null;
	}

	/**
	 * Register.
	 *
	 * @param actionMapping
	 *            the action mapping
	 * @param actionForm
	 *            the action form
	 * @param httpServletRequest
	 *            the http servlet request
	 * @param httpServletResponse
	 *            the http servlet response
	 * @return the action forward
	 * @throws AppException
	 *             the app exception
	 */
	public ActionForward register(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws AppException {

		String forwardName = "forward.licenseregistration";
		LicenseRegistrationForm licenseRegistrationForm = (LicenseRegistrationForm) actionForm;

		try {
			// The upload bytes are decoded with the platform default charset before Gson parses
			// them; malformed JSON raises Gson's unchecked exception, which the catch below does
			// not wrap.
			JsonObject jsobj = new JsonParser()
					.parse(new String(licenseRegistrationForm.getAttachment().getFileData())).getAsJsonObject();

			LicenseRegistrationHandler licenseRegistrationHandler = new LicenseRegistrationHandler();

			licenseRegistrationHandler.updateLicenseInfo(jsobj);

			Properties properties = BaseConstants.APPPLATFORM_PROPERTIES;
			String Installation_Type = properties.getProperty("installation_type");

			// For example, installation_type "O" leads to the forward.login mapping; any other
			// value cuts the session timeout to 10 seconds and redirects to the login launch URL,
			// returning null because the redirect completes the response.
			if (!Installation_Type.equals("O")) {
				HttpSession trexSession = httpServletRequest.getSession(false);
				trexSession.setMaxInactiveInterval(10);
				httpServletResponse.sendRedirect("/appplatform/core/UserLoginLaunchMapping.echn");
				return null;
			}

			else
				forwardName = "forward.login";

		} catch (IOException | BaseException e) {

			throw new AppException(e);
		}
		return actionMapping.findForward(forwardName);
	}
}
