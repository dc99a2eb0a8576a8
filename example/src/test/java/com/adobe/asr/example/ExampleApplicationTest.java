/*
 * Starts the whole application on a random port and calls it over HTTP through TestRestTemplate.
 * It checks schema validation, query binding with Cache-Control, CORS on a Jersey resource, the
 * telemetry counter names, and Jersey error mapping. Every test shares one Spring context, so any
 * state a test adds, such as a telemetry listener, has to be removed before it ends.
 */
package com.adobe.asr.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.adobe.asr.telemetry.TelemetryListener;
import com.adobe.asr.telemetry.TelemetryRegistry;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.servlet.ServletContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ExampleApplicationTest {

    /**
     * Bound to the random port, so the tests can pass relative paths such as /things.
     */
    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private TelemetryRegistry registry;

    @Autowired
    private ServletContext servletContext;

    private static HttpEntity<String> json(String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return new HttpEntity<>(body, headers);
    }

    @Test
    public void validatesRequestBodiesAgainstTheirSchema() {
        ResponseEntity<String> valid = rest.postForEntity("/things", json("{\"name\":\"box\",\"count\":2}"), String.class);
        assertThat(valid.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(valid.getBody()).contains("\"name\":\"box\"");

        // This body has no name and a negative count. The schema check refuses it with 400 and its
        // own message, so create is never reached.
        ResponseEntity<String> invalid = rest.postForEntity("/things", json("{\"count\":-1}"), String.class);
        assertThat(invalid.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(invalid.getBody()).contains("doesn't comply with the JSON schema");
    }

    @Test
    public void bindsPlainObjectParametersAndSetsCacheControl() {
        // The query parameter fills Criteria.name. The expected header is the text form of
        // isPrivate = true with maxAge = 60.
        ResponseEntity<String> found = rest.getForEntity("/things?name=box", String.class);
        assertThat(found.getBody()).isEqualTo("found box");
        assertThat(found.getHeaders().getCacheControl()).isEqualTo("private, max-age=60");
    }

    @Test
    public void answersCorsPreflightAndCrossOriginCallsOnJersey() {
        // A preflight request for the Jersey resource. The requested header is lower-case
        // content-type while the resource allows Content-Type, and the test expects a pass, so
        // header names match regardless of case. Allow-Methods is expected to be exactly GET.
        HttpHeaders preflight = new HttpHeaders();
        preflight.setOrigin("http://app.example");
        preflight.set("Access-Control-Request-Method", "GET");
        preflight.set("Access-Control-Request-Headers", "content-type");
        preflight.setAccept(Collections.singletonList(MediaType.ALL)); // as browsers and curl send it
        ResponseEntity<String> options = rest.exchange("/jersey/things/1", HttpMethod.OPTIONS,
                new HttpEntity<>(preflight), String.class);
        assertThat(options.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(options.getHeaders().getAccessControlAllowOrigin()).isEqualTo("http://app.example");
        assertThat(options.getHeaders().getFirst("Access-Control-Allow-Methods")).isEqualTo("GET");

        // A plain cross-origin GET still gets the body, and the allowed origin is echoed back.
        HttpHeaders crossOrigin = new HttpHeaders();
        crossOrigin.setOrigin("http://app.example");
        ResponseEntity<String> get = rest.exchange("/jersey/things/1", HttpMethod.GET, new HttpEntity<>(crossOrigin),
                String.class);
        assertThat(get.getBody()).isEqualTo("{\"id\":\"1\"}");
        assertThat(get.getHeaders().getAccessControlAllowOrigin()).isEqualTo("http://app.example");
    }

    @Test
    public void reportsHandlersAndResourcesUnderTheirPathTemplates() {
        // A thread-safe list, because incrementCounter may be called on server request threads
        // while the test thread reads the list.
        List<String> names = new CopyOnWriteArrayList<>();
        // A dynamic proxy implements TelemetryListener without naming its other methods. It
        // records the first argument of every incrementCounter call. It answers hashCode with 0,
        // equals with false, and everything else with null.
        TelemetryListener recorder = (TelemetryListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TelemetryListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("incrementCounter")) {
                        names.add((String) args[0]);
                    }
                    return method.getName().equals("hashCode") ? 0 : method.getName().equals("equals") ? false : null;
                });
        // Added to the shared registry and removed in the finally block, so the recorder cannot
        // outlive this test even when a request fails.
        registry.addListener(recorder);
        try {
            rest.getForEntity("/things?name=box", String.class);
            rest.getForEntity("/jersey/things/42", String.class);
        } finally {
            registry.removeListener(recorder);
        }
        // Handler counters are named after the path template, with {id} shown as id. The request
        // counter carries the concrete value 42 instead.
        assertThat(names).contains("example.handler.things", "example.handler.jersey.things.id",
                "example.request.jersey.things.42");
        // The request counter comes from the common filter, registered under its own name.
        assertThat(servletContext.getFilterRegistration("asrTelemetryCommonFilter")).isNotNull();
    }

    @Test
    public void mapsJerseyExceptionsToJsonErrorsAndServesTheFavicon() {
        // NotFoundException from ExampleResource.get comes back as a 404 whose body is JSON with a
        // "reason" field.
        ResponseEntity<String> missing = rest.getForEntity("/jersey/things/missing", String.class);
        assertThat(missing.getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(missing.getBody()).contains("\"reason\"");
        // The example ships no static/favicon.ico, so the resource answers that it has none.
        assertThat(rest.getForEntity("/jersey/favicon.ico", byte[].class).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
    }
}
