/*
 * Tests ImsTokenUtil on a token issued by the StandInServer: it decodes the payload, computes the
 * expiry and checks required and forbidden scopes. It also checks that a payload which is not
 * base64 and a token without three dot-separated parts are refused with ImsTokenUtilException.
 */
package com.adobe.asr.imsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.asr.imsutils.dto.ImsScopeDetails;
import com.adobe.asr.imsutils.dto.ImsTokenPayload;
import com.adobe.asr.imsutils.exception.ImsTokenUtilException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import org.junit.Test;
import standin.StandInServer;

public class ImsTokenUtilTest {

    private final ImsTokenUtil util = new ImsTokenUtil();

    @Test
    public void inspectsATokenIssuedByIms() throws Exception {
        // The server is never started; issueToken is the only call made on it.
        StandInServer ims = new StandInServer(0, "vault-token");
        // "??>" encodes to characters that only the base64url alphabet has.
        String token = ims.issueToken("client??>", "user@AdobeID", "system,openid", "access_token");
        // The payload segment holds "-" or "_", so decodeTokenPayload must use the base64url
        // alphabet to read it.
        assertTrue(token.split("\\.")[1].matches(".*[-_].*"));

        ImsTokenPayload payload = util.decodeTokenPayload(token);
        assertEquals("client??>", payload.getClientId());
        assertEquals("user@AdobeID", payload.getUserId());
        // The expiry is created time plus lifetime, both in milliseconds.
        assertEquals(payload.getCreatedAt() + payload.getExpiresIn(), util.calculateExpiresAt(payload));

        // "system" is required, and the input scope "system,openid" holds it.
        ImsScopeDetails scopes = new ImsScopeDetails(new String[] {"system"}).setInputScopes(payload.getScope());
        assertTrue(util.containsAllRequiredScopes(scopes));
        assertFalse(util.containsAnyForbiddenScopes(scopes.setForbiddenScopes(Collections.singleton("admin"))));
        // One forbidden scope present, here openid, is enough.
        assertTrue(util.containsAnyForbiddenScopes(scopes.setForbiddenScopes(new HashSet<>(Arrays.asList("admin", "openid")))));
        assertFalse(util.containsAllRequiredScopes(new ImsScopeDetails(new String[] {"system", "admin"})
                .setInputScopes(payload.getScope())));
    }

    @Test(expected = ImsTokenUtilException.class)
    public void refusesAPayloadThatIsNotBase64() {
        // "*" is in neither base64 alphabet, so decoding fails.
        util.decodeTokenPayload("header.not*base64.signature");
    }

    @Test(expected = ImsTokenUtilException.class)
    public void refusesATokenWithoutThreeParts() {
        util.decodeTokenPayload("header.payload");
    }
}
