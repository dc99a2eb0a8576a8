package com.adobe.asr.exception;

import javax.ws.rs.ext.ExceptionMapper;

/**
 * ASR exception mapper.
 */
public abstract class AbstractAsrExceptionMapper<T extends Throwable> implements ExceptionMapper<T> {

}
