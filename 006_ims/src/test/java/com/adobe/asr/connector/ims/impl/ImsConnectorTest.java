/*
 * Tests IMSConnectorImpl and AsyncImsConnectorImpl against one StandInServer shared by the whole
 * class. The server issues tokens and answers the connectors' calls at its URL. The tests cover
 * service-token generation and caching, validation through a shared AsrCache, profile and
 * organization reads, paging of organization roles, token exchange, offline tokens, the
 * asynchronous connector, and how that connector evicts tokens from its cache. The tests share one
 * server, so each uses its own client ids, codes and organization, and no cached token or added
 * role from one test meets another.
 */
package com.adobe.asr.connector.ims.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adobe.asr.commons.cache.AsrCache;
import com.adobe.asr.commons.cache.CacheFactory;
import com.adobe.asr.commons.cache.MemoryCache;
import com.adobe.asr.connector.ims.dto.IMSOfflineToken;
import com.adobe.asr.connector.ims.dto.IMSUserProfile;
import com.adobe.asr.connector.ims.dto.OrganizationRole;
import com.adobe.asr.connector.ims.dto.ValidateIMSTokenResponse;
import com.adobe.asr.connector.ims.exception.IMSConnectorException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInServer;

public class ImsConnectorTest {

    private static StandInServer ims;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 lets the server bind any free port; getUrl gives the address the connectors call.
        ims = new StandInServer(0, "vault-token").start();
    }

    @AfterClass
    public static void stopStandIn() {
        ims.stop();
    }

    /**
     * Every connector built here gets an empty config map, so the resiliency flag is the only
     * thing that varies.
     */
    private static IMSConnectorImpl connector(boolean resiliency) {
        return new IMSConnectorImpl(ims.getUrl(), true, new HashMap<>(), resiliency);
    }

    @Test
    public void generatesAndCachesServiceTokensWithAndWithoutResiliency() throws Exception {
        // Runs the same checks once without resiliency and once with it.
        for (boolean resiliency : new boolean[] {false, true}) {
            IMSConnectorImpl connector = connector(resiliency);
            // The code includes the flag, so the two passes never use the same cache key.
            String token = connector.generateServiceToken("client-a", "secret-a", "code-" + resiliency);
            // A second call with the same client and code returns the cached token.
            assertEquals(token, connector.generateServiceToken("client-a", "secret-a", "code-" + resiliency));
            connector.removeCachedServiceToken("client-a", "code-" + resiliency);
            // Once the entry is removed, the next call fetches a new token that differs from the
            // old one.
            assertNotEquals(token, connector.generateServiceToken("client-a", "secret-a", "code-" + resiliency));
            try {
                // A code nobody has cached forces a real call. The wrong secret is refused, and
                // the connector raises IMSConnectorException carrying the 401.
                connector.generateServiceToken("client-a", "wrong-secret", "other-code");
                fail("a wrong secret gave a token");
            } catch (IMSConnectorException e) {
                assertEquals(401, e.getHttpStatusCode());
            }
        }
    }

    @Test
    public void buildsWithoutConfigAndAppliesResilientTimeoutsToItsClient() {
        // A null config map is accepted. With resiliency on, the client gets a 2000 ms read
        // timeout, which shows on the health-check target's configuration.
        IMSConnectorImpl connector = new IMSConnectorImpl(ims.getUrl(), true, null, true);
        assertEquals(2000, connector.healthCheckWebTarget.getConfiguration().getProperty("jersey.config.client.readTimeout"));
        assertEquals(200, connector.health().getStatusCode());
    }

    @Test
    public void validatesAccessAndDeviceTokensThroughTheValidationCache() throws Exception {
        // One cache with a 60 s expiry and room for 10 entries, shared by the two connectors
        // below.
        AsrCache cache = CacheFactory.build(CacheFactory.CacheType.MEMORY_CACHE, new MemoryCache.MemoryCacheConfig() {
            public int getCacheExpiration() {
                return 60;
            }

            public int getCacheMaxItems() {
                return 10;
            }
        });
        String accessToken = ims.issueToken("client-a", "user-1@AdobeID", "system,openid", "access_token");
        IMSConnectorImpl connector = new IMSConnectorImpl(ims.getUrl(), true, new HashMap<>(), cache);
        ValidateIMSTokenResponse valid = connector.validateAccessToken("client-a", "Bearer " + accessToken);
        assertTrue(valid.isTokenValid());
        // The environment comes from the "as" field of the token in the answer.
        assertEquals("standin", valid.getImsToken().getEnvironment());

        // Another connector on the same cache answers from it without reaching IMS.
        IMSConnectorImpl unreachable = new IMSConnectorImpl("http://127.0.0.1:1", true, new HashMap<>(), cache);
        // This connector points at a port where nothing answers. It can only succeed from the
        // cache, and the unprefixed token must find the entry the prefixed one stored.
        assertEquals(valid, unreachable.validateAccessToken("client-a", accessToken));

        String deviceToken = ims.issueToken("client-a", "user-1@AdobeID", "openid", "device_token");
        // A device token passes device validation, but the next line shows it is not valid as an
        // access token.
        assertTrue(connector.validateDeviceToken("client-a", deviceToken).isTokenValid());
        assertEquals(false, connector.validateAccessToken("client-a", deviceToken).isTokenValid());
    }

    @Test
    public void readsProfilesAndOrganizations() throws Exception {
        IMSConnectorImpl connector = connector(false);
        // A service token is needed to read other users by guid or email.
        String serviceToken = connector.generateServiceToken("client-p", "secret-p", "service");
        String userToken = ims.issueToken("client-p", "jane@AdobeID", "openid", "access_token");

        assertEquals("jane@AdobeID", connector.getUserProfile("client-p", userToken).getUserId());
        assertEquals("bob@AdobeID", connector.getUserProfileByGuid("client-p", serviceToken, "bob@AdobeID").getUserId());
        // The lookup by email also takes a type argument.
        IMSUserProfile byEmail = connector.getUserProfileByEmail(serviceToken, "ann@example.com", "AdobeID");
        assertEquals("ann@example.com", byEmail.getEmail());

        // Organization details come back as a list, and the first entry belongs to the token's
        // user.
        assertEquals("jane-org", connector.getOrganizationDetails("client-p", userToken).get(0).getOrgName());
        assertEquals("bob-org", connector.getOrganizationDetailsByGuid("client-p", serviceToken, "bob@AdobeID").get(0)
                .getOrgName());
        try {
            // A user token cannot read another user's profile, and the refusal carries 401.
            connector.getUserProfileByGuid("client-p", userToken, "bob@AdobeID");
            fail("a user token read another user's profile");
        } catch (IMSConnectorException e) {
            assertEquals(401, e.getHttpStatusCode());
        }
    }

    /**
     * The timeout stops the test if paging never reaches an end.
     */
    @Test(timeout = 20000)
    public void pagesThroughOrganizationRolesFromTheCallersOffset() throws Exception {
        // Adds five admin roles and one viewer role to org-r, so a filter on admin must drop the
        // viewer.
        for (int i = 0; i < 5; i++) {
            ims.addOrganizationRole("org-r", "user" + i, "admin");
        }
        ims.addOrganizationRole("org-r", "someone", "viewer");
        IMSConnectorImpl connector = connector(false);
        String serviceToken = connector.generateServiceToken("client-r", "secret-r", "service");

        // Starts at offset 0 with pages of 2. The pages hold 2, 2 and 1 roles, and the collected
        // list keeps the server's order, ending with user4.
        List<OrganizationRole> all = connector.getOrganizationRoles("client-r", serviceToken, "org-r",
                Arrays.asList("admin"), 0, 2, null);
        assertEquals(5, all.size());
        assertEquals("user4", all.get(4).getPrincipal());

        // From offset 3 the last two roles come, and the empty page after them ends the paging.
        List<OrganizationRole> rest = connector.getOrganizationRoles("client-r", serviceToken, "org-r",
                Arrays.asList("admin"), 3, 2, null);
        assertEquals(2, rest.size());
        assertEquals(Arrays.asList("user3", "user4"), Arrays.asList(rest.get(0).getPrincipal(), rest.get(1).getPrincipal()));
    }

    @Test
    public void exchangesTokensAndGeneratesOfflineTokens() throws Exception {
        IMSConnectorImpl connector = connector(false);
        String serviceToken = connector.generateServiceToken("client-x", "secret-x", "service");
        String userToken = ims.issueToken("client-u", "kim@AdobeID", "openid", "access_token");

        // The user token is exchanged using the service token, and the new token still resolves to
        // the user it came from.
        String exchanged = connector.generateExchangeToken("client-x", "secret-x", userToken, serviceToken);
        assertEquals("kim@AdobeID", connector.getUserProfile("client-x", exchanged).getUserId());

        // Builds a three-part JWT: a fixed header, a base64url payload whose sub is the user, and
        // a dummy signature.
        String jwt = "e30." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString("{\"sub\":\"lee@AdobeID\"}".getBytes(StandardCharsets.UTF_8)) + ".sig";
        String fromJwt = connector.exchangeThirdpartyJwtToken("client-x", "secret-x", jwt);
        assertEquals("lee@AdobeID", connector.getUserProfile("client-x", fromJwt).getUserId());

        IMSOfflineToken offline = connector.generateOfflineToken("client-x", "secret-x", "max", "AdobeID",
                serviceToken, "offline_access");
        assertTrue(offline.getExpiresIn() > 0);
        assertEquals("max@AdobeID", connector.getUserProfile("client-x", offline.getAccessToken()).getUserId());
    }

    @Test
    public void asyncConnectorMakesTheSameCallsNonBlocking() throws Exception {
        // Built with the same URL and config map as the blocking connector, plus two null
        // arguments.
        AsyncImsConnectorImpl connector = new AsyncImsConnectorImpl(ims.getUrl(), true, new HashMap<>(), null, null);
        // Each call returns an Observable, and toBlocking().single() waits for its one value.
        String serviceToken = connector.generateServiceToken("client-s", "secret-s", "service").toBlocking().single();
        // The second call for the same client and code returns the cached token.
        assertEquals(serviceToken, connector.generateServiceToken("client-s", "secret-s", "service").toBlocking().single());
        String userToken = ims.issueToken("client-s", "ada@AdobeID", "openid", "access_token");

        assertEquals(200, connector.health().toBlocking().single().getStatusCode());
        assertTrue(connector.validateAccessToken("client-s", userToken).toBlocking().single().isTokenValid());
        assertEquals("ada@AdobeID", connector.getUserProfile("client-s", userToken).toBlocking().single().getUserId());
        assertEquals("ada-org", connector.getOrganizationDetails("client-s", userToken).toBlocking().single().get(0)
                .getOrgName());
        assertEquals("ada@AdobeID", connector.getUserProfileByGuid("client-s", serviceToken, "ada@AdobeID")
                .toBlocking().single().getUserId());
    }

    @Test
    public void asyncConnectorDropsExpiredAndFailedTokensFromItsCache() throws Exception {
        AsyncImsConnectorImpl connector = new AsyncImsConnectorImpl(ims.getUrl(), true, new HashMap<>(), null, null);
        connector.generateServiceToken("client-e", "secret-e", "first").toBlocking().single();
        try {
            // Because the code "second" is not cached, this call reaches IMS with the wrong secret
            // and fails.
            connector.generateServiceToken("client-e", "wrong", "second").toBlocking().single();
            fail("a wrong secret gave a token");
        } catch (RuntimeException expected) {
            // the failed call must not stay cached for this client and code
        }
        connector.generateServiceToken("client-e", "secret-e", "second").toBlocking().single();

        // Tokens that live less than the one-minute refresh window count as expired at once.
        ims.setTokenLifetimeMillis(30000);
        try {
            String token = connector.generateServiceToken("client-e", "secret-e", "short").toBlocking().single();
            // Each call fetches a new token, so the two differ.
            assertNotEquals(token, connector.generateServiceToken("client-e", "secret-e", "short").toBlocking().single());
        } finally {
            // Puts back a 24-hour lifetime (86,400,000 ms) so later calls get long-lived tokens
            // again.
            ims.setTokenLifetimeMillis(24L * 60 * 60 * 1000);
        }
    }
}
