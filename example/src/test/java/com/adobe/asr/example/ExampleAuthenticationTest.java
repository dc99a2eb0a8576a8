/*
 * Authenticates the example's annotated endpoints against a local StandInServer, whose URL is
 * placed in the com.adobe.ims.url system property before the Spring context starts. Tokens come
 * from that server's issueToken. The tests send them in the user, service and gateway headers and
 * check which calls reach the handlers and which get 400, 401 or 403. The extra properties on
 * @SpringBootTest add the client/user pair and the required scope for /service/special.
 */
package com.adobe.asr.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;
import standin.StandInServer;

/**
 * The framework authenticates the example's annotated endpoints against the stand-in IMS.
 */
@RunWith(SpringRunner.class)
// The example's application.properties sets the scopes and client/user pairs of /me, /service and /gateway.
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
    "com.adobe.ims.service-auth-white-listed-client-user-ids-by-api[_service_special][special-client]=special-user",
    "com.adobe.ims.service-auth-required-ims-scopes-by-api[_service_special]=special"})
public class ExampleAuthenticationTest {

    // A static initializer, so it runs when the class loads, before SpringRunner builds the
    // context and resolves com.adobe.ims.url.
    private static final StandInServer IMS = startIms();

    @Autowired
    private TestRestTemplate rest;

    // Port 0 lets the OS choose a free port. The IOException is wrapped because a static field
    // initializer cannot throw a checked exception.
    private static StandInServer startIms() {
        try {
            StandInServer ims = new StandInServer(0, "unused").start();
            System.setProperty("com.adobe.ims.url", ims.getUrl());
            return ims;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Clears the property as well, so test classes that run later do not resolve an IMS URL
    // pointing at a stopped server.
    @AfterClass
    public static void stopIms() {
        IMS.stop();
        System.clearProperty("com.adobe.ims.url");
    }

    // headerPairs alternates names and values: ("a", "1", "b", "2") sets a=1 and b=2. An odd count
    // fails on headerPairs[i + 1]. A repeated name keeps only its last value, because set replaces
    // earlier values.
    private ResponseEntity<String> get(String path, String... headerPairs) {
        HttpHeaders headers = new HttpHeaders();
        for (int i = 0; i < headerPairs.length; i += 2) {
            headers.set(headerPairs[i], headerPairs[i + 1]);
        }
        return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class);
    }

    private static String token(String clientId, String userId, String scope) {
        return IMS.issueToken(clientId, userId, scope, "access_token");
    }

    @Test
    public void userTokensReachTheHandlerOrAreRefused() {
        // A well-formed token with the openid scope reaches the handler, which replies with the
        // user id.
        ResponseEntity<String> valid = get("/me", "x-user-auth", token("example-client", "jane@AdobeID", "openid"));
        assertThat(valid.getBody()).isEqualTo("jane@AdobeID");

        // A value that is not a token at all gives 400. A real token without the openid scope
        // gives 401 with a JSON reason.
        assertThat(get("/me", "x-user-auth", "not-a-token").getStatusCodeValue()).isEqualTo(400);
        ResponseEntity<String> noScope = get("/me", "x-user-auth", token("example-client", "jane@AdobeID", "email"));
        assertThat(noScope.getStatusCodeValue()).isEqualTo(401);
        assertThat(noScope.getBody()).contains("\"reason\"");
        // Replaces only the text after the last dot with a fixed string. The token keeps its
        // shape, but the server that issued it does not accept it, so the answer is 401.
        String unknownToImsButWellFormed = token("example-client", "jane@AdobeID", "openid").replaceAll("\\.[^.]*$", ".Zm9yZ2Vk");
        assertThat(get("/me", "x-user-auth", unknownToImsButWellFormed).getStatusCodeValue()).isEqualTo(401);
    }

    @Test
    public void serviceTokensOfWhiteListedPairsWithSystemScopePass() {
        // A pair on the allowed list with the system scope passes. The same client with a user not
        // paired to it gives 401. A token without system is refused with either 401 or 403.
        assertThat(get("/service", "x-service-auth", token("svc-client", "svc-user", "system")).getBody())
                .isEqualTo("svc-client");
        assertThat(get("/service", "x-service-auth", token("svc-client", "other-user", "system")).getStatusCodeValue())
                .isEqualTo(401);
        assertThat(get("/service", "x-service-auth", token("svc-client", "svc-user", "openid")).getStatusCodeValue())
                .isIn(401, 403);

        // /service/special needs both system and special in the scope. The
        // special-client/special-user pair is allowed only through this class's test properties.
        assertThat(get("/service/special", "x-service-auth", token("special-client", "special-user", "system,special"))
                .getBody()).isEqualTo("special-client");
        assertThat(get("/service/special", "x-service-auth", token("special-client", "special-user", "system"))
                .getStatusCodeValue()).isIn(401, 403);
    }

    @Test
    public void gatewayHeadersFillTheAuthInfoOnSpringMvcAndJersey() {
        String gatewayToken = token("gw-client", "gw-user", "system");
        // Runs the same checks on the Spring MVC and the Jersey endpoint, so both stacks must give
        // the same statuses.
        for (String path : new String[] {"/gateway", "/jersey/things/gateway"}) {
            ResponseEntity<String> passed = get(path, "x-gw-ims-authorization", gatewayToken,
                    "x-gw-ims-client-id", "gw-client", "x-gw-ims-scope", "read", "x-gw-ims-org-id", "ORG@AdobeOrg");
            assertThat(passed.getBody()).isEqualTo("gw-client ORG@AdobeOrg");

            // curl's Accept: */* still gets the refusal as JSON.
            ResponseEntity<String> noOrg = get(path, "x-gw-ims-authorization", gatewayToken, "x-gw-ims-scope", "read",
                    "Accept", "*/*");
            assertThat(noOrg.getStatusCodeValue()).isEqualTo(401);
            assertThat(noOrg.getBody()).contains("\"reason\"");
            // write without read gives 403, and read together with the forbidden banned also gives
            // 403. Leaving out x-gw-ims-authorization, in the last call, gives 401.
            assertThat(get(path, "x-gw-ims-authorization", gatewayToken, "x-gw-ims-scope", "write",
                    "x-gw-ims-org-id", "ORG@AdobeOrg").getStatusCodeValue()).isEqualTo(403);
            assertThat(get(path, "x-gw-ims-authorization", gatewayToken, "x-gw-ims-scope", "read,banned",
                    "x-gw-ims-org-id", "ORG@AdobeOrg").getStatusCodeValue()).isEqualTo(403);
            assertThat(get(path, "x-gw-ims-client-id", "gw-client", "x-gw-ims-scope", "read",
                    "x-gw-ims-org-id", "ORG@AdobeOrg").getStatusCodeValue()).isEqualTo(401);
        }
    }
}
