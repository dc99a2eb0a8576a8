/*
 * Tests the connector core against a JDK HttpServer on the loopback address. It covers synchronous
 * and asynchronous retries of timed-out calls, the cap on tries, sending the request id held in
 * AsrHttpRequestContext, mixins on the connector's JSON mapper, and how AsrAsyncInvocationCallback
 * reports a failure. The server counts requests and records each x-request-id header. Its first
 * slowRequests requests sleep 800 ms, longer than the 300 ms read timeout TestConnector sets, so
 * those attempts time out and each test can count the tries. A fresh server starts for every test,
 * and stopServer clears the thread's request context so an id set in one test does not reach the
 * next.
 */
package com.adobe.asr.connector.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adobe.asr.commons.AsrHttpRequestContext;
import com.adobe.asr.connector.core.async.AsrAsyncInvocationCallback;
import com.adobe.asr.resiliency.exception.AsrCommandRetryException;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.ws.rs.ProcessingException;
import javax.ws.rs.client.Client;
import javax.ws.rs.core.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import rx.observers.TestSubscriber;

public class AsrConnectorCoreTest {

    /** A connector as a service writes one, on the framework's connector core. */
    static class TestConnector extends AbstractAsrConnector {
        private final Client client;

        /**
         * The config map passed to super gives the client a 300 ms read timeout. The requester is
         * then replaced by one built from the test's options, so the number of tries comes from
         * each test.
         */
        TestConnector(AsrCommandOptions options) {
            super(new HashMap<>(Collections.singletonMap("jersey.config.client.readTimeout", 300)), true);
            resilientHttpRequester = new AsrResilientHttpRequester(options);
            client = getHttpClient();
        }

        /**
         * Goes through executeRequest, the connector's synchronous path, so retries apply here.
         */
        Response get(String url) {
            return executeRequest(new AsrHttpRequest(client.target(url)).setMethod(AsrHttpRequest.HttpMethod.GET));
        }

        /**
         * Calls asyncGet directly and blocks until its single response arrives.
         */
        Response getAsync(String url) {
            return resilientHttpRequester.asyncGet(new AsrHttpRequest(client.target(url))).toBlocking().single();
        }
    }

    /** A DTO whose JSON name a connector maps with a mixin. */
    public static class Thing {
        public List<String> tags;
    }

    /**
     * Maps the JSON name "labels" onto Thing.tags, without touching Thing itself.
     */
    abstract static class ThingMixIn {
        @JsonProperty("labels")
        public List<String> tags;
    }

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private final List<String> requestIds = new CopyOnWriteArrayList<>();
    /**
     * Volatile because server threads read it while the test thread sets it.
     */
    private volatile int slowRequests;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port; url() reads back the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request without the header is recorded as the text "null".
            requestIds.add(String.valueOf(exchange.getRequestHeaders().getFirst("x-request-id")));
            // The request is counted before the check. With slowRequests = 2, requests 1 and 2
            // sleep and request 3 answers at once.
            if (requests.incrementAndGet() <= slowRequests) {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/thing", exchange -> {
            // "labels" holds a single string, not an array, and "unknown" matches no field. The
            // test expects ["red"], so the connector's mapper must read one value as a one-element
            // list and skip unknown fields.
            byte[] body = "{\"labels\":\"red\",\"unknown\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A thread pool lets a handler that is still sleeping run alongside the retry that follows
        // it.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        AsrHttpRequestContext.remove();
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/resource";
    }

    private static AsrCommandOptions options(String name, int tries) {
        // The 10000 ms execution timeout is far above the few short attempts, so only the 300 ms
        // read timeout ends an attempt.
        return new AsrCommandOptions(name, "core-test").setNumOfTries(tries).setExecutionTimeoutInMilliseconds(10000);
    }

    @Test
    public void retriesTimedOutCallsAndSendsTheRequestId() {
        AsrHttpRequestContext.set("x-request-id", "req-42");
        // With 3 tries, two slow attempts time out and the third succeeds, which makes 3 requests
        // in all. The first request already carries the id set just above.
        slowRequests = 2;
        Response response = new TestConnector(options("sync-retry", 3)).get(url());
        assertEquals(200, response.getStatus());
        assertEquals(3, requests.get());
        assertEquals("req-42", requestIds.get(0));
    }

    @Test
    public void mixInsKeepTheLenientReadingOfTheConnectorsMapper() {
        // The anonymous subclass supplies the mixin through getMixIns.
        TestConnector connector = new TestConnector(options("mixins", 1)) {
            @Override
            protected Map<Class, Class> getMixIns() {
                return Collections.singletonMap(Thing.class, ThingMixIn.class);
            }
        };
        Thing thing = connector.get("http://127.0.0.1:" + server.getAddress().getPort() + "/thing").readEntity(Thing.class);
        assertEquals(Collections.singletonList("red"), thing.tags);
    }

    @Test
    public void givesUpAfterTheSetTries() {
        // Every attempt is slow, so after 2 requests the connector gives up with a
        // RuntimeException.
        slowRequests = 5;
        try {
            new TestConnector(options("sync-give-up", 2)).get(url());
            fail("a call that kept timing out succeeded");
        } catch (RuntimeException expected) {
            assertEquals(2, requests.get());
        }
    }

    @Test
    public void retriesAsynchronously() {
        // One slow attempt and then a fast one make 2 requests.
        slowRequests = 1;
        assertEquals(200, new TestConnector(options("async-retry", 3)).getAsync(url()).getStatus());
        assertEquals(2, requests.get());
    }

    @Test
    public void asyncCallbackReportsEveryAttemptsFailureOrFailsAtOnceWithoutOptions() {
        AsrCommandOptions options = options("callback", 1)
                .setRetryOnExceptions(Collections.singletonList(SocketTimeoutException.class));
        TestSubscriber<Response> subscriber = new TestSubscriber<>();
        AsrHttpRequest request = new AsrHttpRequest(new TestConnector(options).client.target(url()))
                .setMethod(AsrHttpRequest.HttpMethod.GET);
        ProcessingException timeout = new ProcessingException(new SocketTimeoutException());
        // Calling failed directly acts out a failed asynchronous attempt. With one try, the
        // subscriber receives an AsrCommandRetryException that holds the timeout.
        new AsrAsyncInvocationCallback(subscriber, request, options.getFallBackOptions(),
                options.getRetryOnExceptions()).failed(timeout);
        AsrCommandRetryException error = (AsrCommandRetryException) subscriber.getOnErrorEvents().get(0);
        assertTrue(error.getAllExceptions().contains(timeout));

        TestSubscriber<Response> noOptions = new TestSubscriber<>();
        // With no fallback options and no retry list, the callback still fails at once with an
        // AsrCommandRetryException.
        new AsrAsyncInvocationCallback(noOptions, request, null, null).failed(timeout);
        assertTrue(noOptions.getOnErrorEvents().get(0) instanceof AsrCommandRetryException);
    }
}
