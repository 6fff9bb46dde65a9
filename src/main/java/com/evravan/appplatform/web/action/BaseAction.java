/*
 * Wraps each subclass request in one session guard and one error handler. execute first requires a
 * user profile in the session. It then requires that the value stored under the profile's GUID key
 * in SessionManager equals the one in the HttpSession. Only after both checks pass does it put the
 * user and org ids on the DynamicForm and call doExecute. Ajax calls, marked by an
 * X-Requested-With header of "XMLHttpRequest", get a JSON or plain-text body with status 500 on
 * any failure. Page requests get request or session attributes and a forward instead.
 */
package com.evravan.appplatform.web.action;

import com.evravan.appplatform.business.UserSessionLoggerBusiness;
import com.evravan.appplatform.contract.UserSessionLoggerContract;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.web.form.DynamicForm;
import com.evravan.appplatform.web.util.MessageResourcesUtils;
import com.evravan.appplatform.web.util.SessionManager;
import com.evravan.base.exception.BaseException;
import com.evravan.base.logs.BaseLogger;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public abstract class BaseAction extends Action
{
	/**
	 * Logical forward names for findForward; execute itself uses only SUCCESS and ERROR.
	 */
	public static final String SUCCESS = "forward.success";
	public static final String FAILURE = "forward.failure";
	public static final String ERROR = "forward.error";
	public static final String LOGIN = "forward.login";
	public static final String LOGOUT = "forward.logout";
	public static final String UNEXPECTED_ERROR = "forward.unexpected_error";
	public static final String UNAUTHORIZED = "forward.unauthorized";
	private static final BaseLogger logger = BaseLogger.getLogger(BaseAction.class);	

	/**
	 * Hook for the subclass's own work. It runs only after both session checks pass and receives
	 * the form already cast to DynamicForm with user and org ids set. Any exception it throws is
	 * mapped to a response by execute.
	 */
	public abstract ActionForward doExecute(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse)throws Exception;

	public ActionForward execute(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws Exception {
		
		SessionManager sessionMgr = SessionManager.getInstance(httpServletRequest,httpServletResponse);
		ProfileVO profileVO = null;
		Locale locale = null;
		JSONUtils jsonUtils	= null;
		ObjectMapper mapper	= null;
		profileVO = (ProfileVO)sessionMgr.getAttribute("USER_PROFILE");
		
		// Without a profile, an Ajax caller gets the plain text "Session-out" with status 500 and
		// a page request is sent to SUCCESS. In both cases doExecute is never reached.
		if(profileVO != null) 
		{
			locale = profileVO.getUserLocale();
		}else{
			if ("XMLHttpRequest".equals(httpServletRequest.getHeader("X-Requested-With"))) {
				logger.info("ProfileVO is not available...");
				httpServletResponse.getWriter().write("Session-out");
				httpServletResponse.setStatus(500);
				return null;
			} else {
				return actionMapping.findForward(SUCCESS);
			}
		} 
		
		final HttpSession session = httpServletRequest.getSession(false);
		final UserSessionLoggerContract userSessionLoggerContract = new UserSessionLoggerBusiness();
		jsonUtils			= new JSONUtils(profileVO);
		mapper						= new ObjectMapper();

		// The profile's GUID is the attribute key in both stores. If SessionManager and the
		// HttpSession hold different values, the request is refused as an illegal access.
		String expectedGUID 		= (String)sessionMgr.getAttribute(profileVO.getUserGUID());
		String actualGUID 			= (String)session.getAttribute(profileVO.getUserGUID());
		if(!expectedGUID.equals(actualGUID)){

			MessageVO descMessageVO		= new MessageVO();
			MessageVO headerMessageVO	= new MessageVO();

			headerMessageVO.setMessage("key.alert.illeagalaccess");
			headerMessageVO.setType(MessageType.WARNING);

			descMessageVO.setType(MessageType.WARNING);
			descMessageVO.setMessage("key.alert.illeagalaccessmessage");
			// The description's first argument comes from fetchLoggedOutFrom, called with the GUID
			// value found in the HttpSession.
			descMessageVO.setArg1(userSessionLoggerContract.fetchLoggedOutFrom(actualGUID));

			List<MessageVO> messageVOList = new ArrayList<MessageVO>();

			messageVOList.add(descMessageVO);

			if ("XMLHttpRequest".equals(httpServletRequest.getHeader("X-Requested-With"))) {
				// For Ajax the message keys are resolved into the user's locale before
				// serialization. The "illegalAccess": true flag lets the client tell this case
				// apart from other business messages.
				MessageResourcesUtils.manipulateMessageVO(session.getServletContext(), locale, headerMessageVO, messageVOList);
				JSONObject jsObj		= new JSONObject();

				jsObj.put("type", "business");
				jsObj.put("illegalAccess", true);
				jsObj.put("TRNMESSAGE", jsonUtils.objectToJson(headerMessageVO));
				jsObj.put("TRNMESSAGELIST", jsonUtils.objectToJson(messageVOList));
				httpServletResponse.getWriter().write(jsObj.toString());
				httpServletResponse.setStatus(500);
				return null;
			}else{
				// Page requests receive the unresolved message objects as request attributes and
				// continue to SUCCESS.
				httpServletRequest.setAttribute("TRNMESSAGE", headerMessageVO);
				httpServletRequest.setAttribute("TRNMESSAGELIST", messageVOList);
				return actionMapping.findForward(SUCCESS);
			}
		}
		
		// UTF-8 is set before doExecute runs, so anything it writes to the response uses that
		// encoding.
		httpServletResponse.setCharacterEncoding("UTF-8");		
		ActionForward forward = null;
		try{
			// The cast sits inside the try, so a form that is not a DynamicForm ends in the catch
			// as a wrapped BaseException.
			DynamicForm dynamicForm	= (DynamicForm)actionForm;
			dynamicForm.setUserId(profileVO.getLoggedUserId());
			dynamicForm.setOrgId(profileVO.getOrgId());
			
			forward = doExecute(actionMapping, dynamicForm, httpServletRequest, httpServletResponse);
		}catch(Exception e){
			logger.error(e);
			e.printStackTrace();
			
			BaseException baseException		= null;
			BusinessException businessException	= null;
			
			// An exception that is neither a BaseException nor a BusinessException is wrapped in a
			// BaseException. That way exactly one of the two branches below answers.
			if(e instanceof BaseException){
				baseException = (BaseException)e;
			}else if(e instanceof BusinessException){
				businessException = (BusinessException)e;
			}else{
				baseException = new BaseException("MigrateAction", "doExecute", e.getMessage(), e);
			}

			if(baseException != null)
			{
				if ("XMLHttpRequest".equals(httpServletRequest.getHeader("X-Requested-With"))) {
					MessageVO headerMessageVO 	= new MessageVO();
					MessageVO descMessageVO		= new MessageVO();
					JSONObject jsObj			= new JSONObject();

					jsObj.put("type", "exception");
					headerMessageVO.setType(MessageType.ERROR);
					descMessageVO.setType(MessageType.ERROR);

					// The browser gets the generic failure message; the cause and its stack trace are only
					// logged on the server (logger.error above).
					headerMessageVO.setMessage("key.message.Failed");
					descMessageVO.setMessage("key.message.unexpectedError");
					List<MessageVO> messageVOList = new ArrayList<MessageVO>();
					messageVOList.add(descMessageVO);
					MessageResourcesUtils.manipulateMessageVO(session.getServletContext(), locale, headerMessageVO, messageVOList);

					jsObj.put("TRNMESSAGE", jsonUtils.objectToJson(headerMessageVO));
					jsObj.put("TRNMESSAGELIST", jsonUtils.objectToJson(messageVOList));
					httpServletResponse.getWriter().write(jsObj.toString());
					httpServletResponse.setStatus(500);
					return null;
				}else{
					// Page requests store the exception in the session under EXCEPTION_OBJECT and
					// go to the ERROR forward.
					sessionMgr.setAttribute("EXCEPTION_OBJECT", baseException);
					return actionMapping.findForward(ERROR);
				}

			}

			if(businessException != null){
				if ("XMLHttpRequest".equals(httpServletRequest.getHeader("X-Requested-With"))) {
					// Business errors keep the exception's own messages. These are localized in
					// place, then written with Jackson's ObjectMapper under "type": "business",
					// still with status 500.
					MessageResourcesUtils.manipulateMessageVO(session.getServletContext(), locale, businessException.getMessageVO(), businessException.getMessageVOList());
					JSONObject jsObj = new JSONObject();
					jsObj.put("type", "business");
					jsObj.put("TRNMESSAGE", mapper.writeValueAsString(businessException.getMessageVO()));
					jsObj.put("TRNMESSAGELIST", mapper.writeValueAsString(businessException.getMessageVOList()));
					httpServletResponse.getWriter().write(jsObj.toString());
					httpServletResponse.setStatus(500);
					return null;
				}else{
					// Page requests get the business messages as request attributes and the
					// SUCCESS forward, as in the illegal-access case.
					httpServletRequest.setAttribute("TRNMESSAGE", businessException.getMessageVO());
					httpServletRequest.setAttribute("TRNMESSAGELIST", businessException.getMessageVOList());
					return actionMapping.findForward(SUCCESS);
				}
			}
		}
		// doExecute's forward is returned unchanged; a null forward tells Struts to forward
		// nowhere.
		return forward;
	}
}
