package com.adobe.asr.commons.threadutils;

import com.adobe.asr.commons.AsrHttpRequestContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.slf4j.MDC;

/**
 * A wrapper for {@link Callable} which enables background tasks to log using the same MDC values as that of their
 * parent thread, and to see the parent thread's ASR HTTP request context.
 *
 * @param <K>
 *     the result type of the wrapped callable
 */
public class AsrTaskWrapper<K> implements Callable<K> {

  /**
   * Captured once at construction, so every call of the same wrapper runs with this snapshot,
   * whichever thread invokes it.
   */
  private final Map<String, String> parentMDC;
  private final Callable<K> actual;
  private final Map<String, Object> parentAsrHttpRequestContext;

  /**
   * Constructor takes an actual callable to wrap on.
   *
   * @param actual
   *     the actual callable to wrap on
   */
  public AsrTaskWrapper(Callable<K> actual) {
    this.actual = actual;
    // This stores MDC of the ongoing thread. Hence it should be created from the parent thread
    parentMDC = MDC.getCopyOfContextMap();
    // This stores asr http context of the ongoing thread. Hence it should be created from the parent thread
    parentAsrHttpRequestContext = AsrHttpRequestContext.get();
  }

  /**
   * Executes the actual task with the MDC and ASR HTTP context of the parent thread in which an object of this class was
   * created. Once the execution of the actual task is over, the original MDC and ASR HTTP context of the background
   * thread are restored.
   */
  @Override
  public K call() throws Exception {
    // Stores the MDC and ASR HTTP context of the background thread, so that it can be copied back
    // into the thread once the task is completed.
    Map<String, String> childMDC = MDC.getCopyOfContextMap();
    // Both child contexts are read before the try so that the finally block can restore them even
    // when the task throws.
    Map<String, Object> childAsrHttpRequestContext = AsrHttpRequestContext.get();

    try {
      // Puts the parent thread's context inside the background thread
      MDC.setContextMap(parentMDC != null ? parentMDC : new HashMap<>());
      AsrHttpRequestContext.set(parentAsrHttpRequestContext);
      // Any exception propagates unchanged, but only after the finally block has restored the
      // child contexts.
      return actual.call();
    } finally {
      // Setting back the context of the child thread. So as to persist the original state of
      // the MDC and asr http context for a background thread
      MDC.setContextMap(childMDC == null ? new HashMap<>() : childMDC);
      AsrHttpRequestContext.set(childAsrHttpRequestContext);
    }
  }
}
