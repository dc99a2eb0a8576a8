package com.adobe.asr.filter.logging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Caches the request body so that the input stream can be obtained more than once.
 */
class AsrHttpServletRequestWrapper extends HttpServletRequestWrapper {
    private final HttpServletRequest request;
    private final ByteArrayInputStream byteArrayInputStream;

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
        final InputStream inputStream = request.getInputStream();

        if (inputStream == null) {
            return null;
        }

        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int nextByte = inputStream.read();
        while (nextByte != -1) {
            byteArrayOutputStream.write(nextByte);
            nextByte = inputStream.read();
        }

        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }

    @Override
    public ServletInputStream getInputStream() {
        AsrServletInputStream asrServletInputStream = new AsrServletInputStream(byteArrayInputStream);
        return asrServletInputStream;
    }

    public HttpServletRequest getHttpServletRequest() {
        return this.request;
    }
}
