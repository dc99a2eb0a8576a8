/*
 * Wraps a servlet response so that body output, whether it goes through the byte stream or the
 * character writer, passes through an AsrServletOutputStream. That stream is built over the
 * container's real output stream and given the entity logging size limit. Both the stream and the
 * writer are created lazily on first use and reused afterwards, and flushBuffer flushes whichever
 * of them exists.
 */
package com.adobe.asr.filter.logging;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

class AsrHttpServletResponseWrapper extends HttpServletResponseWrapper {
    /**
     * The container's real stream; non-null only after getOutputStream, which is how flushBuffer
     * knows the byte path was used.
     */
    private ServletOutputStream servletOutputStream;
    private PrintWriter writer;
    /**
     * The wrapper currently in use; getOutputStream and getWriter each assign their own.
     */
    private AsrServletOutputStream asrServletOutputStream;
    private int entityLoggingSizeLimit;

    public AsrHttpServletResponseWrapper(final HttpServletResponse response, final int entityLoggingSizeLimit) {
        super(response);

        this.entityLoggingSizeLimit = entityLoggingSizeLimit;
    }

    @Override
    public ServletOutputStream getOutputStream() throws IOException {
        // Later calls return the same wrapper, so everything written goes through one
        // AsrServletOutputStream.
        if (servletOutputStream == null) {
            servletOutputStream = getResponse().getOutputStream();
            asrServletOutputStream = new AsrServletOutputStream(servletOutputStream, this.entityLoggingSizeLimit);
        }
        return asrServletOutputStream;
    }

    @Override
    public PrintWriter getWriter() throws IOException {
        if (writer == null) {
            asrServletOutputStream = new AsrServletOutputStream(getResponse().getOutputStream(),
                this.entityLoggingSizeLimit);
            // Autoflush is on, so println and printf flush through the wrapper, encoded with the
            // response's character encoding.
            writer = new PrintWriter(new OutputStreamWriter(asrServletOutputStream,
                getResponse()
                    .getCharacterEncoding()),
                true);
        }
        return writer;
    }

    @Override
    public void flushBuffer() throws IOException {
        // The writer is flushed first so its buffered characters reach the byte stream before that
        // stream is flushed.
        if (writer != null) {
            writer.flush();
        }
        if (servletOutputStream != null) {
            asrServletOutputStream.flush();
        }
    }
}
