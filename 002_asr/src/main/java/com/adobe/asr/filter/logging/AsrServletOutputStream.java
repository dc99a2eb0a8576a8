/*
 * Sends every response byte on to the wrapped stream and keeps a copy of the first bytes, up to a
 * cap, which AsrLoggingFilter reads through getOutputStreamCopy after the chain ends and the
 * buffer is flushed.
 */
package com.adobe.asr.filter.logging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/**
 * A Facade to get the responseStream
 *
 */

class AsrServletOutputStream extends ServletOutputStream {

    private OutputStream outputStream;
    private ByteArrayOutputStream byteArrayOutputStream;
    /**
     * The cap counts bytes, not characters.
     */
    private int entityLoggingSizeLimit;

    AsrServletOutputStream(OutputStream outputStream, int entityLoggingSizeLimit) {
        this.outputStream = outputStream;
        this.byteArrayOutputStream = new ByteArrayOutputStream();
        this.entityLoggingSizeLimit = entityLoggingSizeLimit;
    }

    @Override
    public void write(int nextByte) throws IOException {
        this.outputStream.write(nextByte);
        // Past the cap, bytes still reach the client but are not copied; with a cap of 8, the
        // ninth byte goes only to outputStream.
        if (this.byteArrayOutputStream.size() < entityLoggingSizeLimit) {
            this.byteArrayOutputStream.write(nextByte);
        }
    }

    @Override
    public void flush() throws IOException {
        this.outputStream.flush();
    }

    public byte[] getOutputStreamCopy() {
        return this.byteArrayOutputStream.toByteArray();
    }

    @Override
    public boolean isReady() {
        return false;

    }

    @Override
    public void setWriteListener(WriteListener writeListener) {

    }
}
