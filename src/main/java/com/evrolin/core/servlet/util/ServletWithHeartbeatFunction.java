package com.evrolin.core.servlet.util;

import com.evrolin.core.util.Pair;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base servlet that answers q=heartbeat with "OK" on both GET and POST. Any other q value must be
 * listed in getOtherActionsAuthorized to reach handleAction.
 */
public abstract class ServletWithHeartbeatFunction extends HttpServlet {

	public static final String QUERY_PARAMETER = "q";
	public static final String HEART_BEAT_ACTION = "heartbeat";
	public static final String OK_RESPONSE = "OK";

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		handleCall(request, response, true);
		
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		handleCall(request, response, false);
		
	}

	/**
	 * Handle the received query and returning a response
	 * @param request
	 * @param response
	 * @param isGet
	 * @throws ServletException
	 * @throws IOException
	 */
	private void handleCall(HttpServletRequest request,
			HttpServletResponse response, boolean isGet)
			throws ServletException, IOException {

		String qp = request.getParameter(QUERY_PARAMETER);
		// A missing parameter becomes "", so the comparisons and map lookup never see null. ""
		// then passes only if the subclass maps it.
		if (qp == null) {
			qp = "";
		}

		String result = null;
		
		if (qp.equals(HEART_BEAT_ACTION)) {
			result = OK_RESPONSE;
		} else {
			
			// The pair's first value allows GET and its second allows POST for that action.
			Pair<Boolean, Boolean> methodsAuthorized = getOtherActionsAuthorized().get(qp);
			
			if (methodsAuthorized != null) {
				if (isGet && !methodsAuthorized.getFirst()) {
					// Each rejection message names the other method.
					result = "Please use the POST method to do that";
				} else if (!isGet && !methodsAuthorized.getSecond()) {
					result = "Please use the GET method to do that";
				} else {
					result = handleAction(qp, request, isGet);
				}
			} else {
				result = "Invalid query parameter";
			}
			
		}

		// Every outcome, rejections included, is written as the response text. A null result from
		// handleAction would be printed as "null".
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(result);
		out.close();

	}

	/**
	 * Returns a map of the possible commands which go beyond the heart beat command
	 * along with information indicating whether GET and/or POST methods are allowed for each
	 * command
	 * @return
	 */
	protected abstract Map<String, Pair<Boolean, Boolean>> getOtherActionsAuthorized();
	
	/**
	 * Handles an action other than heart beat.
	 * The action is given by the query parameter passed
	 * @param qp
	 * @param request
	 * @param isGet
	 * @return
	 * @throws ServletException
	 * @throws IOException
	 */
	protected abstract String handleAction(String qp,
			HttpServletRequest request, boolean isGet) throws ServletException,
			IOException;

}
