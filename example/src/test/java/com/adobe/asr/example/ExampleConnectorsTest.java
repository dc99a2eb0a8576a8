/*
 * Points every connector the example configures, and IMS too, at one local StandInServer, using a
 * system property per connector. It then reads /actuator/health and checks each connector's health
 * indicator. The test first expects the indicators UP, then stops the server and expects the same
 * ones DOWN. The properties are set in a static initializer so they exist before the Spring
 * context reads them, and they are cleared after the class.
 */
package com.adobe.asr.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import standin.StandInServer;

/**
 * Each connector the example has on its class path is configured, pointed at the stand-in server, and
 * reported by its health indicator.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "com.adobe.asr.service-name=connectors")
public class ExampleConnectorsTest {

    /**
     * Each name gives both a property key and a URL path segment: "jil" sets com.adobe.jil.url to
     * the server URL plus /jil.
     */
    private static final String[] CONNECTORS = {"bis", "ccstorage", "digitalriver", "dma", "hoolihan", "jem", "jil",
        "lm", "oms", "sc", "sns", "tacos", "typekit"};
    /**
     * Static, so the URLs are set before the Spring context is built.
     */
    private static final StandInServer STAND_IN = startStandIn();

    @Autowired
    private TestRestTemplate rest;

    private static StandInServer startStandIn() {
        try {
            StandInServer standIn = new StandInServer(0, "unused").start();
            System.setProperty("com.adobe.ims.url", standIn.getUrl());
            for (String name : CONNECTORS) {
                System.setProperty("com.adobe." + name + ".url", standIn.getUrl() + "/" + name);
            }
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterClass
    public static void stopStandIn() {
        STAND_IN.stop();
        System.clearProperty("com.adobe.ims.url");
        for (String name : CONNECTORS) {
            System.clearProperty("com.adobe." + name + ".url");
        }
    }

    /**
     * Returns the "details" node of the health JSON. path() gives a missing node rather than null,
     * so an absent indicator reads as "" and fails the equality check instead of throwing.
     */
    private JsonNode health() throws IOException {
        return new ObjectMapper().readTree(rest.getForEntity("/actuator/health", String.class).getBody()).path("details");
    }

    @Test
    public void healthIndicatorsReportEachConnectorUpThenDownWhenTheServiceIsGone() throws Exception {
        JsonNode health = health();
        // These indicators are checked for both UP and DOWN. Eg, ECC, Hoolihan and Floodgate get
        // only the lighter checks below.
        String[] checked = {"CCStorageConnectorHealth", "DigitalRiverConnectorHealth", "DMAConnectorHealth",
            "JEMConnectorHealth", "JILConnectorHealth", "LMConnectorHealth", "OMSConnectorHealth",
            "SharedCloudConnectorHealth", "SNSConnectorHealth", "TacosConnectorHealth", "TypekitConnectorHealth"};
        for (String indicator : checked) {
            assertThat(health.path(indicator).path("status").asText()).as(indicator).isEqualTo("UP");
        }
        // The JIL health URL is the connector's base URL with /health appended: server URL + /jil
        // + /health.
        assertThat(health.path("JILConnectorHealth").path("details").path("healthCheckUrl").asText())
                .isEqualTo(STAND_IN.getUrl() + "/jil/health");
        assertThat(health.path("EgConnectorHealth").path("status").asText()).isEqualTo("UP");
        assertThat(health.has("ECCConnectorHealth") && health.has("HoolihanConnectorHealth")).isTrue();

        // The floodgate callback fetched a service token from the stand-in IMS with the floodgate client credentials.
        assertThat(health.path("FloodgateConnectorHealth").path("details").path("isInitialized").asBoolean()).isTrue();

        // The context stays up while the server goes away, so the next health call reaches a
        // closed port and each checked indicator must report DOWN.
        STAND_IN.stop();
        JsonNode down = health();
        for (String indicator : checked) {
            assertThat(down.path(indicator).path("status").asText()).as(indicator).isEqualTo("DOWN");
        }
    }
}
