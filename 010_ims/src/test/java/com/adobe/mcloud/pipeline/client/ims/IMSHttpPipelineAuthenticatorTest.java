/*
 * Runs IMSHttpPipelineAuthenticator and BasicIMSClient against one StandInServer. The class starts
 * it on a free port before the tests and stops it after them. The tests check token caching and
 * renewal, that a deserialized authenticator can still fetch a token, and that form values with
 * reserved characters reach the server intact.
 */
package com.adobe.mcloud.pipeline.client.ims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.adobe.mcloud.pipeline.client.http.HttpPipelineAuthenticator;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInServer;

public class IMSHttpPipelineAuthenticatorTest {

    private static StandInServer ims;

    @BeforeClass
    public static void startStandIn() throws Exception {
        ims = new StandInServer(0, "vault-token").start();
    }

    @AfterClass
    public static void stopStandIn() {
        ims.stop();
    }

    @Test
    public void fetchesReusesAndRenewsTheToken() throws Exception {
        // Tokens live 300 ms. Two immediate calls must return the same cached token; after a 400
        // ms sleep that token has expired, so a new one is fetched.
        ims.setTokenLifetimeMillis(300);
        IMSHttpPipelineAuthenticator authenticator = new IMSHttpPipelineAuthenticator(ims.getUrl() + "/some/path",
                new IMSCredentials("pipeline-client", "secret", "pipeline-user"));
        String token = authenticator.getAccessToken();
        assertEquals(token, authenticator.getAccessToken());
        Thread.sleep(400);
        assertNotEquals(token, authenticator.getAccessToken());
    }

    @Test
    public void aSerializedCopyFetchesItsOwnToken() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new IMSHttpPipelineAuthenticator(ims.getUrl(), new IMSCredentials("worker", "secret", "worker-user")));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // Splitting on dots gives three parts only for a JWT-shaped token, so the deserialized
            // copy really fetched one.
            assertEquals(3, ((HttpPipelineAuthenticator) in.readObject()).getAccessToken().split("\\.").length);
        }
    }

    @Test
    public void sendsFormValuesUrlEncoded() throws Exception {
        // The secret and code contain +, & and =. The code comes back as user_id in the token
        // payload, so getting it back unchanged shows it was form-encoded rather than split at &
        // or turned into spaces.
        TokenResponse response = new BasicIMSClient(ims.getUrl()).token("form-client", "s+e&c=r", "code+1&x=y");
        Map<?, ?> payload = new ObjectMapper().readValue(
                Base64.getUrlDecoder().decode(response.getAccessToken().split("\\.")[1]), Map.class);
        assertEquals("code+1&x=y", payload.get("user_id"));
    }
}
