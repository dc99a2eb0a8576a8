/*
 * Replies to GET with a plain body: "pong" when the request URI ends in ping, otherwise "ok".
 */
package com.adobe.asr.health;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Deprecated
public class AsrDefaultHealthServlet extends AsrHealthServlet {

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// This is a suffix test on the raw URI, so a path such as /any/prefix/ping also gets pong.
		if (req.getRequestURI().endsWith("ping")) {
			resp.getOutputStream().write("pong".getBytes());
		} else {
			resp.getOutputStream().write("ok".getBytes());
		}
	}

}
