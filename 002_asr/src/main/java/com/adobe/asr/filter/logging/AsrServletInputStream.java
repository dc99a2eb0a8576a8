package com.adobe.asr.filter.logging;

import java.io.ByteArrayInputStream;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;

/**
 * A Facade over the buffered request body, so the body can be read by the logging filter and again by the handler.
 */
class AsrServletInputStream extends ServletInputStream {

    private ByteArrayInputStream byteArrayInputStream;

    AsrServletInputStream(ByteArrayInputStream byteArrayInputStream) {
        this.byteArrayInputStream = byteArrayInputStream;
    }

    public ByteArrayInputStream getByteArrayInputStream() {
        return this.byteArrayInputStream;
    }

    @Override
    public int read() {
        return this.byteArrayInputStream.read();
    }

    @Override
    public boolean isFinished() {
        // The stream is finished once every buffered byte is read, so an empty body is finished
        // from the start.
        return this.byteArrayInputStream.available() == 0;
    }

    @Override
    public boolean isReady() {
        // The body is already in memory, so a read never waits.
        return true;
    }

    @Override
    public void setReadListener(ReadListener readListener) {

    }
}
