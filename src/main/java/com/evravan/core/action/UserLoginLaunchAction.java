package com.evravan.core.action;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.evravan.appplatform.business.UserSessionLoggerBusiness;
import com.evravan.appplatform.contract.UserSessionLoggerContract;
import com.evravan.appplatform.enumeration.LogOutType;
import com.evravan.appplatform.vo.UserLoginDetailsVO;
import com.evravan.appplatform.web.util.SessionManager;
import com.evravan.base.db.SpringUtils;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.StringUtils;
import com.evravan.core.vo.UserProfileVO;

/**
 * Stand-in for the sign-in service, which is not part of this program: it signs in any active
 * user of COR_USERS by user id, with no password. It writes what the sign-in must leave for the
 * guarded jobs: the login record, the profile and the single-login token, in the HttpSession and
 * in the session cache. A user's earlier open logins are closed as FORCE, by the address of this
 * sign-in, so an earlier session is refused as an illegal access.
 */
public final class UserLoginLaunchAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String userId = request.getParameter("userId");
		if (userId == null) {
			return mapping.findForward("forward.login");
		}
		List<Map<String, Object>> users = new SpringUtils().queryForList(
				"SELECT USER_ID, GUID, USER_NAME, ORGANIZATION_ID FROM COR_USERS WHERE USER_ID = ? AND IS_ACTIVE = 'Y'",
				new Object[] { Integer.valueOf(userId) });
		if (users.isEmpty()) {
			request.setAttribute("TRNMESSAGE", "No active user " + userId);
			return mapping.findForward("forward.login");
		}
		Map<String, Object> user = users.get(0);
		int id = ((Number) user.get("USER_ID")).intValue();
		String userName = (String) user.get("USER_NAME");

		UserSessionLoggerContract loginLogger = new UserSessionLoggerBusiness();
		loginLogger.updateSessionLoginInfo(null, id, LogOutType.FORCE, request.getRemoteAddr());
		HttpSession session = request.getSession(true);
		UserLoginDetailsVO login = new UserLoginDetailsVO();
		login.setGUID(StringUtils.generateUUID());
		login.setUserId(id);
		login.setLoginMode("WEB");
		login.setLoggedInTime(new AppTimestamp(System.currentTimeMillis()));
		login.setLoggedSessionIP(request.getRemoteAddr());
		login.setLoggedSessionId(session.getId());
		login.setLoggedBy(userName);
		loginLogger.registerLogin(login);

		UserProfileVO profile = new UserProfileVO();
		profile.setUserLocale(request.getLocale());
		profile.setUserId(id);
		profile.setLoggedUserId(id);
		profile.setOrgId(((Number) user.get("ORGANIZATION_ID")).intValue());
		profile.setUserGUID((String) user.get("GUID"));
		profile.setLoggedSessionGUID(login.getGUID());
		profile.setTimeZoneId(TimeZone.getDefault().getID());

		session.setAttribute("USER_PROFILE", profile);
		SessionManager sessionManager = SessionManager.getInstance(request, response);
		sessionManager.setAttribute("USER_PROFILE", profile);
		sessionManager.setAttribute(profile.getUserGUID(), login.getGUID());
		session.setAttribute(profile.getUserGUID(), login.getGUID());
		session.setAttribute("LoggedUserName", userName);
		session.setAttribute("LoggedUserId", (long) id);
		return mapping.findForward("forward.login");
	}
}
