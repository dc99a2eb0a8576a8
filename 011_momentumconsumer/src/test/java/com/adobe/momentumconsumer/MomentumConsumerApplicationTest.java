/*
 * Starts one instance of the program for the whole class on a daemon thread. Every external
 * dependency points at a single StandInServer, a temporary working directory, or a local UDP
 * socket that collects metrics. Some tests publish messages to the server's pipeline topic, then
 * watch the key and conf files, the webhook calls the server records, and a commit log. Others
 * call the program's own port and inspect responses, captured log output, metric datagrams and
 * ingested event batches. All tests share the running program, so they use distinct job ids,
 * tenants and domains.
 */
package com.adobe.momentumconsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.boot.test.rule.OutputCapture;
import standin.StandInServer;

/**
 * Runs the program as its main class does, against the stand-in server: feeds it pipeline messages and
 * calls the web features the framework gives it.
 */
public class MomentumConsumerApplicationTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Lives outside the temporary directory and may already hold lines from earlier runs, so
     * counts are compared before and after rather than against a fixed number.
     */
    private static final Path COMMIT_LOG = Paths.get("/tmp/momentumconsumer/commits.log");
    private static StandInServer standIn;
    private static Path work;
    private static int port;
    private static DatagramSocket statsd;

    /**
     * Captures standard output so the token masking in the request log can be checked.
     */
    @Rule
    public OutputCapture output = new OutputCapture();

    @BeforeClass
    public static void startProgram() throws Exception {
        standIn = new StandInServer(0, "test-vault-token").start();
        work = Files.createTempDirectory("momentumconsumer");
        // Secret file the program reads at start-up. Its client id, mc-test, is what later tests
        // expect as the API key and the IMS_CLIENT_ID property; its client secret contains +, &
        // and = to exercise form encoding.
        Files.write(work.resolve("secret.json"), ("{\"vaultToken\":\"test-vault-token\",\"imsClientID\":\"mc-test\","
                + "\"imsClientSecret\":\"s3cret+&=\",\"imsClientCode\":\"mc-service\"}").getBytes(StandardCharsets.UTF_8));
        String url = standIn.getUrl();
        // Binding port 0 and closing the socket at once finds a free port to give the program's
        // web server.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        statsd = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        // A missing metric then fails receive after 10 s instead of blocking forever.
        statsd.setSoTimeout(10000);
        // Every service URL points at the server and every file path at the temporary directory,
        // each with a trailing slash. Pipeline sync runs every 100 ms and ingest batches every
        // 1000 ms, well inside the later waits.
        String[] args = {"--com.adobe.asr.telemetry.datadog.agent-port=" + statsd.getLocalPort(),
            "--com.adobe.asr.telemetry.ingest.url=" + standIn.getUrl() + "/ingest/events",
            "--com.adobe.asr.telemetry.ingest.batch-interval-in-milliseconds=1000",
            "--com.adobe.asr.telemetry.telemetry-headers-blacklist=x-secret",
            "--asr.environment.name=ci", "--asr.environment.region.short=uw2",
            "--server.port=" + port, "--com.adobe.asr.log-server-request-response-body=true", "--com.adobe.ims.url=" + url, "--ims.client.endpoint=" + url,
            "--vault.client.server=" + url, "--pipeline.producer.endpoint=" + url + "/pipeline",
            "--pipeline.producer.sync.interval=100", "--nssmmt.client.endpoint=" + url + "/nssmmt/v1/jobs",
            "--mmt.file.secrectJsonPath=" + work + "/", "--mmt.file.dkimPath=" + work + "/keys/",
            "--mmt.file.confPath=" + work + "/conf/"};
        // Running main on a daemon thread lets the JVM exit after the tests without shutting
        // Spring down.
        Thread program = new Thread(() -> MomentumConsumerApplication.main(args), "program");
        program.setDaemon(true);
        program.start();
        // Polls the program's port every 200 ms for up to 60 s, returning on the first accepted
        // connection. If the deadline passes, the method returns anyway and the tests fail on
        // their own calls.
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(200);
            }
        }
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test(timeout = 120000)
    public void provisionsTheKeyNotifiesAndCommits() throws Exception {
        // Baseline taken before the message is published.
        long commitsBefore = commits();
        // The key must be in the store before the message arrives, because the program reads it by
        // the selector path while handling the job.
        storeKey("tenant1/sel1", "KEY-ONE");
        publish(activity(7L, "sel1", "tenant1/sel1", "example.com", "tenant1"));

        // The key file is named after the domain, and the conf file below after the tenant.
        Path key = work.resolve("keys/example.com.key");
        waitFor(key.toFile());
        assertEquals("KEY-ONE", new String(Files.readAllBytes(key), StandardCharsets.UTF_8).trim());
        String conf = new String(Files.readAllBytes(work.resolve("conf/tenant1-dkim-selector.conf")), StandardCharsets.UTF_8);
        assertTrue(conf.contains("dkim_domain \"example.com\"") && conf.contains("selector = \"sel1\""));
        // The program publishes its client id as a system property, and since it runs in this JVM
        // the test can read that property directly.
        assertEquals("mc-test", System.getProperty("IMS_CLIENT_ID"));

        // The org header must carry the org id that activity() built from job id 7.
        JsonNode call = webhookCall(7L);
        assertEquals("ORG-7@AdobeOrg", call.at("/headers/x-gw-ims-org-id").asText());
        assertEquals("mc-test", call.at("/headers/x-api-key").asText());
        // The commit may land later than the webhook call, so the count is polled for up to 10 s.
        long deadline = System.currentTimeMillis() + 10000;
        while (commits() <= commitsBefore && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue("commit.sh was not run", commits() > commitsBefore);
    }

    @Test(timeout = 120000)
    public void skipsBadMessagesAndGoesOn() throws Exception {
        // Three messages the program must survive: a JSON array instead of an object, a wrapper
        // with a null activity, and a job whose key was never stored.
        publish("[\"not a wrapper\"]");
        publish("{\"mmtConsumerActivity\":null}");
        publish(activity(8L, "missing", "tenant2/missing", "absent.example", "tenant2"));
        storeKey("tenant3/sel3", "KEY-THREE");
        // Job 9 being processed shows the consumer moved past the bad messages instead of
        // stopping.
        publish(activity(9L, "sel3", "tenant3/sel3", "next.example", "tenant3"));

        waitFor(work.resolve("keys/next.example.key").toFile());
        webhookCall(9L);
        // Checked only after job 9 completed, so the missing-key job has had its chance to write a
        // file.
        assertFalse(work.resolve("keys/absent.example.key").toFile().exists());
    }

    @Test
    public void generatesEchoesAndRefusesRequestIds() throws Exception {
        HttpURLConnection generated = call("/ping", null, null);
        assertEquals(200, generated.getResponseCode());
        assertFalse(generated.getHeaderField("x-request-id").isEmpty());
        assertEquals("abc-123", call("/ping", "x-request-id", "abc-123").getHeaderField("x-request-id"));
        // The space and the ! make this id invalid, so the program answers 400 with a JSON body
        // carrying a reason.
        HttpURLConnection invalid = call("/ping", "x-request-id", "bad id!");
        assertEquals(400, invalid.getResponseCode());
        assertTrue(body(invalid).has("reason"));
    }

    @Test
    public void checksTheAuthorizationHeaderAndMasksTokensInTheLog() throws Exception {
        HttpURLConnection malformed = call("/ping", "Authorization", "Bearer not-a-token");
        assertEquals(400, malformed.getResponseCode());
        assertTrue(body(malformed).has("message"));

        // Issued by the server for client mc-test, which matches the program's configured client
        // id, so the program accepts it.
        String token = standIn.issueToken("mc-test", "someone", "openid", "access_token");
        assertEquals(200, call("/ping", "Authorization", "Bearer " + token).getResponseCode());
        HttpURLConnection logged = call("/version", "x-user-token", token);
        assertEquals("momentumconsumer", body(logged).path("serviceName").asText());
        // The header shows up in the log with its value replaced, and the raw token appears
        // nowhere in the captured output.
        assertTrue(output.toString().contains("x-user-token:**hidden**"));
        assertFalse(output.toString().contains(token));
    }

    @Test
    public void answersVersionPingAndContainerErrorsAsJson() throws Exception {
        // The version endpoint is served both at the root and under the service-name prefix.
        for (String path : new String[] {"/version", "/momentumconsumer/version"}) {
            HttpURLConnection version = call(path, null, null);
            assertEquals(200, version.getResponseCode());
            assertTrue(new String(readAll(version.getInputStream()), StandardCharsets.UTF_8).contains("momentumconsumer"));
        }
        assertEquals("pong", new String(readAll(call("/momentumconsumer/ping", null, null).getInputStream()),
                StandardCharsets.UTF_8));
        // Answers 500 with a JSON body whose errorCode equals the HTTP status.
        HttpURLConnection error = call("/asr-error", null, null);
        assertEquals(500, error.getResponseCode());
        assertEquals(500, body(error).path("errorCode").asInt());
    }

    @Test
    public void sendsRequestMetricsToDogStatsDAndEventsToIngest() throws Exception {
        String token = standIn.issueToken("mc-test", "someone", "openid", "access_token");
        // Each of the three failing calls carries the blacklisted header and a user token, so the
        // events can later be checked for both being removed.
        for (int i = 0; i < 3; i++) {
            HttpURLConnection connection = call("/asr-error", "x-secret", "hide me");
            // Still allowed here, because call() only prepares the connection and nothing is sent
            // until getResponseCode.
            connection.setRequestProperty("x-user-token", token);
            assertEquals(500, connection.getResponseCode());
        }
        // The ping lets the checks below show that pings are left out of both the metrics and the
        // events.
        call("/ping", null, null).getResponseCode();

        byte[] buffer = new byte[2048];
        boolean requestMetric = false;
        // Reads datagrams until one is the asr-error request metric carrying the method, status,
        // env and region tags. Every line read on the way must not be a ping metric, and each
        // receive waits at most 10 s.
        while (!requestMetric) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            statsd.receive(packet);
            String line = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            assertFalse(line, line.contains(".ping:"));
            requestMetric = line.startsWith("momentumconsumer.momentumconsumer.request.asr-error:")
                    && line.contains("method:GET") && line.contains("status:500") && line.contains("env:ci")
                    && line.contains("region:uw2");
        }

        // Polls ingest every 200 ms for up to 20 s for a batch holding more than one event that
        // mentions asr-error; that needs the 1000 ms batching to have grouped several requests.
        long deadline = System.currentTimeMillis() + 20000;
        JsonNode batch = null;
        while (batch == null && System.currentTimeMillis() < deadline) {
            for (JsonNode call : MAPPER.readTree(new URL(standIn.getUrl() + "/ingest/received"))) {
                if (call.get("events").size() > 1 && call.get("events").toString().contains("asr-error")) {
                    batch = call.get("events");
                }
            }
            Thread.sleep(200);
        }
        assertTrue("no batch of request events reached ingest", batch != null);
        JsonNode event = batch.get(0);
        assertEquals("asrtelemetrystats", event.get("type").asText());
        // The blacklisted header is dropped from the event, the user token appears nowhere in it,
        // and no ping made it into the batch.
        assertFalse(event.at("/data/headers").has("x-secret"));
        assertFalse(event.toString().contains(token));
        assertFalse(batch.toString().contains("/ping"));
    }

    /**
     * Only prepares the connection; nothing is sent until the caller reads a status or a stream,
     * so more headers can still be added.
     */
    private static HttpURLConnection call(String path, String header, String value) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        if (header != null) {
            connection.setRequestProperty(header, value);
        }
        return connection;
    }

    private static JsonNode body(HttpURLConnection connection) throws IOException {
        // HttpURLConnection exposes the body of an error answer only through getErrorStream, so
        // that stream is read whenever it is non-null.
        return MAPPER.readTree(readAll(connection.getErrorStream() != null ? connection.getErrorStream()
                : connection.getInputStream()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies until read reports end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The org id embeds the job id, so job 7 gets exactly the org id that
     * provisionsTheKeyNotifiesAndCommits expects in the webhook's org header.
     */
    private static String activity(long jobId, String selector, String selectorPath, String domain, String tenantId) {
        return String.format("{\"mmtConsumerActivity\":{\"jobId\":%d,\"selector\":\"%s\",\"selectorPath\":\"%s\","
                + "\"orgId\":\"ORG-%d@AdobeOrg\",\"domain\":\"%s\",\"tenantId\":\"%s\"}}",
                jobId, selector, selectorPath, jobId, domain, tenantId);
    }

    private static void storeKey(String selectorPath, String key) throws Exception {
        // Stores the key in the server's secret store under dkim/ plus the selector path, where
        // the program looks it up; anything but 200 fails the test.
        assertEquals(200, post("/v1/secret/data/dkim/" + selectorPath, "{\"data\":{\"privateKey\":\"" + key + "\"}}"));
    }

    private static void publish(String message) throws Exception {
        // Posts to the mmt-dkim topic on the server's pipeline, which the program consumes.
        assertEquals(200, post("/pipeline/v2/topics/mmt-dkim", message));
    }

    private static int post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(standIn.getUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The same token the program gets from its secret file, sent on both kinds of post.
        connection.setRequestProperty("X-Vault-Token", "test-vault-token");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }

    private static JsonNode webhookCall(long jobId) throws Exception {
        // Every 100 ms for up to 30 s, scans all recorded webhook calls, parses each call's body
        // text as JSON and matches on jobId. It returns the first match, headers included.
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            for (JsonNode call : MAPPER.readTree(new URL(standIn.getUrl() + "/nssmmt/received"))) {
                if (MAPPER.readTree(call.get("body").asText()).path("jobId").asLong() == jobId) {
                    return call;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no webhook call for job " + jobId);
    }

    /**
     * Polls every 100 ms with no deadline of its own, so a wait that never succeeds ends only at
     * the test method's timeout.
     */
    private static void waitFor(File file) throws InterruptedException {
        while (!file.exists()) {
            Thread.sleep(100);
        }
    }

    private static long commits() throws Exception {
        // A missing log counts as zero commits; otherwise each line counts as one.
        return COMMIT_LOG.toFile().exists() ? Files.readAllLines(COMMIT_LOG).size() : 0;
    }
}
