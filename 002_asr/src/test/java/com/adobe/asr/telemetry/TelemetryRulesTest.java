/*
 * Checks two telemetry rules. First, AsrTelemetryFilterHelper names metrics after the route
 * template only when path parameters are masked. Second, DatadogTelemetryReporter sends DogStatsD
 * lines over UDP that leave out filtered metrics and carry the configured tags.
 */
package com.adobe.asr.telemetry;

import static org.junit.Assert.assertEquals;

import com.adobe.asr.telemetry.datadog.DatadogTelemetryReporter;
import com.adobe.asr.telemetry.filters.AsrTelemetryFilterHelper;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class TelemetryRulesTest {

    @Test
    public void namesMetricsAfterTheTemplateOnlyWhenPathParametersAreMasked() {
        AsrTelemetryFilterHelper helper = new AsrTelemetryFilterHelper("svc");
        // With masking on, the template "/things/{id}" gives things.id. With it off, the literal
        // "/things/42" gives things.42. Both are prefixed by the service name and the handler
        // metric.
        assertEquals("svc.handler.things.id", helper.getMetricName(AsrTelemetryFilterHelper.HANDLER_METRIC,
                helper.getMetricPath("/things/42", "/things/{id}", true)));
        assertEquals("svc.handler.things.42", helper.getMetricName(AsrTelemetryFilterHelper.HANDLER_METRIC,
                helper.getMetricPath("/things/42", "/things/{id}", false)));
    }

    @Test
    public void dogStatsDLinesLeaveOutFilteredMetricsAndCarryTheTags() throws Exception {
        // Acts as the agent. It is bound to a free loopback port, and the five-second receive
        // timeout makes a missing packet fail the test instead of hanging.
        try (DatagramSocket agent = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            agent.setSoTimeout(5000);
            TelemetryRegistry registry = new TelemetryRegistry();
            // Gives "ping" and "gauge.response." as the filter lists, matching the counter and the
            // gauge recorded below. It also gives the host, port, namespace and the host, env and
            // region tag values expected in the line.
            DatadogTelemetryReporter.forRegistry(registry).build(Collections.singletonList("ping"),
                    Collections.singletonList("gauge.response."), "127.0.0.1", agent.getLocalPort(), "host:a", "ns",
                    "prod", "uw2", -1);
            registry.incrementCounter("svc.request.ping", "method:GET");
            registry.recordGaugeValue("gauge.response.things", 1.0);
            registry.recordExecutionTime("svc.request.things", 12, "method:GET", "status:200");

            DatagramPacket packet = new DatagramPacket(new byte[512], 512);
            // The first datagram to arrive is expected to be the timer, so a counter or gauge that
            // had been sent would fail the assertion.
            agent.receive(packet);
            // The expected line is made of the "ns." namespace, the value 12 with type ms, and the
            // call's own tags. After those come env, region and host from the build arguments.
            assertEquals("ns.svc.request.things:12|ms|#method:GET,status:200,env:prod,region:uw2,host:a",
                    new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
        }
    }
}
