package com.adobe.asr.filter.logging;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.http.server.ServletServerHttpRequest;

/**
 * Caches the request body so that the input stream can be obtained more than once.
 */
class AsrHttpServletRequestWrapper extends HttpServletRequestWrapper {
    private final HttpServletRequest request;
    private final ByteArrayInputStream byteArrayInputStream;

    /**
     * Reads the whole body during construction, so the wrapped request's stream is consumed. Later
     * readers must go through this wrapper, and a read failure fails construction.
     */
    public AsrHttpServletRequestWrapper(final HttpServletRequest request) throws IOException {
        super(request);

        this.request = request;
        // read request body into bytearray input cache
        byteArrayInputStream = getRequestEntity();

    }

    private ByteArrayInputStream getRequestEntity() throws IOException {
        if (this.byteArrayInputStream != null) {
            return this.byteArrayInputStream;
        }
        // A form POST's body comes from its parameters, which the container parses from the
        // stream only while it is unread; other bodies come from the stream.
        final InputStream inputStream = new ServletServerHttpRequest(request).getBody();

        if (inputStream == null) {
            return null;
        }

        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Copies one byte at a time, and the whole body is held in memory.
        int nextByte = inputStream.read();
        while (nextByte != -1) {
            byteArrayOutputStream.write(nextByte);
            nextByte = inputStream.read();
        }

        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }

    @Override
    public ServletInputStream getInputStream() {
        return new AsrServletInputStream(byteArrayInputStream);
    }

    @Override
    public BufferedReader getReader() throws IOException {
        // Falls back to ISO-8859-1, the servlet default, when the request declares no charset.
        final String encoding = getCharacterEncoding();
        return new BufferedReader(new InputStreamReader(getInputStream(), encoding != null ? encoding : "ISO-8859-1"));
    }

    /**
     * Returns the unwrapped request passed to the constructor.
     */
    public HttpServletRequest getHttpServletRequest() {
        return this.request;
    }
}
