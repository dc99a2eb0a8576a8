/*
 * Servlet that answers GET with a fixed JSON error body and status 500, adding the x-request-id
 * header value when the request carries one.
 */
package com.adobe.asr.error;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Error servlet.
 */
public class ErrorPageServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String reqId = request.getHeader("x-request-id");
        String msg = "There was an error processing your request.";
        if (null != reqId) {
            // escape so the header value cannot break out of the JSON string
            msg += " Request id: " + reqId.replace("\\", "\\\\").replace("\"", "\\\"") + ".";
        }
        // The body is built by string concatenation, so the escaping above is what keeps the
        // request id inside the JSON string.
        String output = "{\"errorCode\": 500," + "\"errorMessage\": \"" + msg + "\"}";
        response.setContentType("application/json");
        response.setStatus(500);

        OutputStream out = response.getOutputStream();
        out.write(output.getBytes());
        out.flush();
    }
}
