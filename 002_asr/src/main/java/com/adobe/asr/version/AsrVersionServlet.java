/*
 * Answers each GET with a JSON document describing the service and ASR versions, built fresh per
 * request from the ScmContext and written with the supplied ObjectMapper. Its values come from
 * ScmContext.init, so that must have run first or the version and commit fields serialize as null.
 */
package com.adobe.asr.version;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet to provide version information about the service and ASR libraries.
 */
public class AsrVersionServlet extends HttpServlet {
    private final ScmContext scmContext;
    private final ObjectMapper mapper;

    public AsrVersionServlet(ScmContext scmContext, ObjectMapper mapper) {
        this.scmContext = scmContext;
        this.mapper = mapper;
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setContentType("application/json");
        OutputStream out = response.getOutputStream();
        out.write(mapper.writeValueAsString(scmContext.getVersionInfo()).getBytes());
        out.flush();
    }
}
