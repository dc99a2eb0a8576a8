/*
 * Exercises AsrCommand end to end with one shared option set that retries on
 * IllegalStateException. The tests cover retrying on another thread with the caller's request
 * context and MDC carried over, taking the fallback after the tries run out, letting a bad-request
 * exception escape untouched, and the three asynchronous entry points.
 */
package com.adobe.asr.resiliency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.adobe.asr.commons.AsrHttpRequestContext;
import com.adobe.asr.resiliency.exception.AsrCommandBadRequestException;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.slf4j.MDC;
import rx.Observable;

public class AsrCommandTest {

    /**
     * Gives each test its own command name with the same settings: 3 tries, a 5000 ms timeout, and
     * a 10 ms first back-off delay with multiplier 2.
     */
    private static AsrCommandOptions options(String name) {
        return new AsrCommandOptions(name, "test-group").setNumOfTries(3).setExecutionTimeoutInMilliseconds(5000)
                .setRetryOnExceptions(Collections.singletonList(IllegalStateException.class))
                .setEnableExponetialBackOff(true).setInitialRetriesDelayInMiliSeconds(10L).setBackOffMultiplier(2);
    }

    @After
    public void clearContext() {
        // Both are cleared after every test, so a request id set in one test cannot be seen by a
        // later test run on the same thread.
        AsrHttpRequestContext.remove();
        MDC.clear();
    }

    @Test
    public void retriesOnAHystrixThreadThatSeesTheCallersContext() {
        AsrHttpRequestContext.set("x-request-id", "req-1");
        MDC.put("x-request-id", "req-1");
        String caller = Thread.currentThread().getName();
        AtomicInteger attempts = new AtomicInteger();
        String result = new AsrCommand<String>(options("retrying")).executeSync(() -> {
            // incrementAndGet returns 1 and 2 on the first two attempts, which throw, and 3 on the
            // third, which returns; the later check for 3 proves no extra attempt ran.
            if (attempts.incrementAndGet() < 3) {
                throw new IllegalStateException("not yet");
            }
            // Checked on the successful attempt: the routine runs on a thread other than the
            // caller's, yet the request context and the MDC both still hold req-1.
            assertNotEquals(caller, Thread.currentThread().getName());
            return AsrHttpRequestContext.get("x-request-id") + "/" + MDC.get("x-request-id");
        });
        assertEquals("req-1/req-1", result);
        assertEquals(3, attempts.get());
    }

    @Test
    public void takesTheFallbackWhenTheRoutineKeepsFailing() {
        AtomicInteger attempts = new AtomicInteger();
        String result = new AsrCommand<String>(options("failing")).executeSync(() -> {
            attempts.incrementAndGet();
            throw new IllegalStateException("always");
        }, error -> "fallback");
        // The fallback value comes back only after all three tries were spent.
        assertEquals("fallback", result);
        assertEquals(3, attempts.get());
    }

    @Test
    public void passesABadRequestThroughWithoutRetryOrFallback() {
        AtomicInteger attempts = new AtomicInteger();
        try {
            new AsrCommand<String>(options("bad-request")).executeSync(() -> {
                attempts.incrementAndGet();
                // AsrCommandBadRequestException is not in the retry list. The test expects it to
                // escape executeSync after exactly one attempt; reaching fail means the fallback
                // swallowed it.
                throw new AsrCommandBadRequestException("bad input");
            }, error -> "fallback");
            fail("a bad request reached the fallback");
        } catch (AsrCommandBadRequestException expected) {
            assertEquals(1, attempts.get());
        }
    }

    @Test
    public void runsAsynchronouslyAndNonBlocking() throws Exception {
        AsrCommand<String> command = new AsrCommand<>(options("async"));
        // Each async form is forced to its value with a blocking call so the assertion can see the
        // result.
        assertEquals("observable", command.executeAsAsync(() -> "observable").toBlocking().single());
        assertEquals("future", command.executeAsAsyncAndReturnFuture(() -> "future").get());
        // executeNonBlocking takes a function that subscribes the observer it is given to an
        // Observable of its own.
        assertEquals("non-blocking", command.executeNonBlocking(observer -> Observable.just("non-blocking")
                .subscribe(observer)).toBlocking().single());
    }
}
