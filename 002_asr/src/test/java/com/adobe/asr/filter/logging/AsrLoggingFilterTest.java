/*
 * Checks that AsrLoggingFilter passes bodies through unchanged. A body written through the wrapped
 * response's writer must reach the underlying response. A form POST sent through a real embedded
 * Tomcat must still expose both its parsed parameters and its raw body to the servlet behind the
 * filter.
 */
package com.adobe.asr.filter.logging;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.junit.Test;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServer;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class AsrLoggingFilterTest {

    @Test
    public void aBodyWrittenThroughTheWriterArrivesWhole() throws Exception {
        AsrLoggingFilter filter = new AsrLoggingFilter(true, true, 8192, 0, Collections.emptyList());
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The chain writes through the response the filter hands on. The assertion reads the
        // original mock response, so the text must arrive there.
        filter.doFilter(new MockHttpServletRequest("GET", "/things"), response,
                (request, filteredResponse) -> filteredResponse.getWriter().write("{\"thing\":1}"));
        assertEquals("{\"thing\":1}", response.getContentAsString());
    }

    @Test
    public void aFormPostKeepsItsParametersAndBodyBehindTheFilter() throws Exception {
        AsrLoggingFilter filter = new AsrLoggingFilter(true, true, 8192, 0, Collections.emptyList());
        // Port 0 lets Tomcat pick a free port, which is read back from getPort. Binding to
        // loopback keeps the server local.
        TomcatServletWebServerFactory factory = new TomcatServletWebServerFactory(0);
        factory.setAddress(InetAddress.getLoopbackAddress());
        WebServer server = factory.getWebServer(context -> {
            context.addFilter("logging", filter).addMappingForUrlPatterns(null, false, "/*");
            context.addServlet("form", new HttpServlet() {
                @Override
                protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
                    // The servlet parses the parameters first and reads the body afterwards.
                    // Parsing form parameters normally consumes the body, and the expected answer
                    // needs both the decoded value and the raw text.
                    response.getWriter().write(request.getParameter("name") + " | " + request.getReader().readLine());
                }
            }).addMapping("/*");
        });
        server.start();
        try {
            MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
            form.add("name", "a b");
            // RestTemplate sends the map form-url-encoded, so "a b" goes over the wire as
            // name=a+b. The reader returns that raw line, while getParameter decodes it back to "a
            // b".
            assertEquals("a b | name=a+b", new RestTemplate().postForObject(
                    "http://127.0.0.1:" + server.getPort() + "/things", form, String.class));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
