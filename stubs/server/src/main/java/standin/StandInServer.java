package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server for the outside services the program and the framework talk to (IMS, Vault KV v2,
 * the pipeline, the NSS-MMT webhook, the telemetry ingest service, connector health checks), for tests and local runs on this machine only. It keeps its
 * state in memory and answers from what it was sent.
 *
 * <p>Run: {@code java -jar stubs-server.jar <port, 0 = any> <vault token>}.
 */
public class StandInServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Base64.Encoder BASE64URL = Base64.getUrlEncoder().withoutPadding();
    private static final Pattern ORGANIZATION_ROLES = Pattern.compile("/ims/organizations/([^/]+)/roles/v1");

    private final HttpServer server;
    private final String vaultToken;
    /** Client secrets, registered by the first token request of each client. */
    private final Map<String, String> clientSecrets = new ConcurrentHashMap<>();
    /** The claims of every token issued, by token. */
    private final Map<String, Map<String, Object>> issuedTokens = new ConcurrentHashMap<>();
    /** Role assignments of each organization, in the order they were added. */
    private final Map<String, List<Map<String, Object>>> organizationRoles = new ConcurrentHashMap<>();
    /** Vault secrets, by the path after /v1/. */
    private final Map<String, Object> vaultSecrets = new ConcurrentHashMap<>();
    /** Messages of each pipeline topic, and the next offset of each topic's consumer groups. */
    private final Map<String, List<String>> topics = new ConcurrentHashMap<>();
    private final Map<String, Integer> groupOffsets = new ConcurrentHashMap<>();
    /** What the ingest service was sent. */
    private final List<Map<String, Object>> ingestCalls = Collections.synchronizedList(new ArrayList<>());
    /** What the webhook was sent. */
    private final List<Map<String, Object>> webhookCalls = Collections.synchronizedList(new ArrayList<>());
    private volatile long tokenLifetimeMillis = 24L * 60 * 60 * 1000;

    public StandInServer(int port, String vaultToken) throws IOException {
        this.vaultToken = vaultToken;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer(Integer.parseInt(args[0]), args[1]).start();
        System.out.println("stand-in server listening on 127.0.0.1:" + standIn.getPort());
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Lifetime of the tokens issued from now on. */
    public void setTokenLifetimeMillis(long tokenLifetimeMillis) {
        this.tokenLifetimeMillis = tokenLifetimeMillis;
    }

    public void addOrganizationRole(String orgId, String principal, String role) {
        Map<String, Object> assignment = new LinkedHashMap<>();
        assignment.put("principal", principal);
        assignment.put("organizationId", orgId);
        assignment.put("role", role);
        organizationRoles.computeIfAbsent(orgId, id -> Collections.synchronizedList(new ArrayList<>())).add(assignment);
    }

    /** Issues a token as the token call does, with the given scope (comma-separated). */
    public String issueToken(String clientId, String userId, String scope, String type) {
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("id", UUID.randomUUID().toString());
        claims.put("type", type);
        claims.put("client_id", clientId);
        claims.put("user_id", userId);
        claims.put("as", "standin");
        claims.put("scope", scope);
        claims.put("created_at", System.currentTimeMillis());
        claims.put("expires_in", tokenLifetimeMillis);
        // The token is a three-part JWT whose header says alg none and whose third part is random
        // bytes, not a signature. Unlike a signed token, nothing can verify it; this server
        // recognizes it only by looking it up in issuedTokens.
        String token = BASE64URL.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + BASE64URL.encodeToString(json(claims).getBytes(StandardCharsets.UTF_8)) + "."
                + BASE64URL.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        issuedTokens.put(token, claims);
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/ims/")) {
                handleIms(exchange, path);
            } else if (path.startsWith("/v1/")) {
                vault(exchange, path.substring("/v1/".length()));
            } else if (path.startsWith("/pipeline/")) {
                pipeline(exchange, path);
            } else if (path.startsWith("/nssmmt/")) {
                webhook(exchange, path);
            } else if (path.startsWith("/ingest/")) {
                ingest(exchange, path);
            } else if (path.endsWith("/health")) {
                health(exchange, path);
            } else {
                send(exchange, 404, "{\"error\":\"not_found\"}");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, json(Collections.singletonMap("error", String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- IMS

    private void handleIms(HttpExchange exchange, String path) throws IOException {
        if (path.equals("/ims/version.xml")) {
            send(exchange, 200, "<version><name>stand-in IMS</name></version>", "application/xml");
            return;
        }
        Matcher roles = ORGANIZATION_ROLES.matcher(path);
        if (roles.matches()) {
            organizationRoles(exchange, roles.group(1));
            return;
        }
        if (path.equals("/ims/organizations/v6")) {
            Map<String, Object> claims = bearerClaims(exchange);
            if (claims == null) {
                send(exchange, 401, "{\"error\":\"invalid_token\"}");
            } else {
                send(exchange, 200, json(organizations(String.valueOf(claims.get("user_id")))));
            }
            return;
        }
        Map<String, String> form = form(exchange);
        switch (path) {
        case "/ims/token/v1":
            token(exchange, form);
            break;
        case "/ims/validate_token/v1":
            validate(exchange, form);
            break;
        case "/ims/profile/v1":
            withToken(exchange, form.get("bearer_token"), false,
                    claims -> json(profile(String.valueOf(claims.get("user_id")), null)));
            break;
        case "/ims/admin_profile/v1":
            withToken(exchange, form.get("bearer_token"), true,
                    claims -> json(profile(form.get("guid") + "@" + form.get("auth_src"), null)));
            break;
        case "/ims/admin_profile/v1/email":
            withToken(exchange, form.get("bearer_token"), true, claims -> json(profile(
                    form.get("email").split("@")[0] + "@" + form.getOrDefault("auth_src", "AdobeID"), form.get("email"))));
            break;
        case "/ims/admin_organizations/v6":
            withToken(exchange, form.get("bearer_token"), true,
                    claims -> json(organizations(form.get("guid") + "@" + form.get("auth_src"))));
            break;
        case "/ims/exchange/access_token":
            if (checkClient(exchange, form)) {
                withToken(exchange, form.get("service_token"), true, service -> {
                    Map<String, Object> user = issuedTokens.get(form.get("access_token"));
                    return user == null ? null : json(Collections.singletonMap("renga_token", issueToken(
                            form.get("client_id"), String.valueOf(user.get("user_id")), String.valueOf(user.get("scope")),
                            "access_token")));
                });
            }
            break;
        case "/ims/exchange/jwt":
            if (checkClient(exchange, form)) {
                // Only the payload of the JWT is read and its signature is never checked. A JWT
                // exchange verifies the token against the client's registered key before issuing
                // an access token.
                Map<String, Object> jwt = decodePayload(form.get("jwt_token"));
                if (jwt == null || jwt.get("sub") == null) {
                    send(exchange, 400, "{\"error\":\"invalid_jwt\"}");
                } else {
                    send(exchange, 200, json(tokenAnswer(issueToken(form.get("client_id"), String.valueOf(jwt.get("sub")),
                            String.valueOf(jwt.getOrDefault("scope", "openid")), "access_token"))));
                }
            }
            break;
        case "/ims/exchange/v1/offline_token":
            if (checkClient(exchange, form)) {
                withToken(exchange, form.get("service_token"), true, service -> json(tokenAnswer(issueToken(
                        form.get("client_id"), form.get("guid") + "@" + form.get("auth_src"),
                        form.getOrDefault("scope", "offline_access"), "offline_token"))));
            }
            break;
        default:
            send(exchange, 404, "{\"error\":\"not_found\"}");
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!"authorization_code".equals(form.get("grant_type")) || form.get("code") == null) {
            send(exchange, 400, "{\"error\":\"invalid_request\"}");
        } else if (checkClient(exchange, form)) {
            // The code is not looked up: whatever code is sent becomes the token's user id. A real
            // authorization-code grant only redeems a code it issued itself, and only once.
            send(exchange, 200, json(tokenAnswer(issueToken(form.get("client_id"), form.get("code"),
                    form.getOrDefault("scope", "system"), form.getOrDefault("type", "access_token")))));
        }
    }

    /** The first token request of a client registers its secret; a later one with another secret is refused. */
    private boolean checkClient(HttpExchange exchange, Map<String, String> form) throws IOException {
        String clientId = form.get("client_id");
        String secret = form.get("client_secret");
        if (clientId == null || secret == null) {
            send(exchange, 400, "{\"error\":\"invalid_request\"}");
            return false;
        }
        // Any client id is accepted, and the secret in its first request becomes its secret from
        // then on. A real token service accepts only clients registered beforehand.
        if (!secret.equals(clientSecrets.computeIfAbsent(clientId, id -> secret))) {
            send(exchange, 401, "{\"error\":\"invalid_client\"}");
            return false;
        }
        return true;
    }

    private Map<String, Object> tokenAnswer(String token) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("token_type", "bearer");
        answer.put("expires_in", issuedTokens.get(token).get("expires_in"));
        return answer;
    }

    private void validate(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (form.get("client_id") == null || form.get("token") == null || form.get("type") == null) {
            send(exchange, 400, "{\"error\":\"invalid_request\"}");
            return;
        }
        Map<String, Object> claims = issuedTokens.get(form.get("token"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (claims == null || expired(claims)) {
            answer.put("valid", false);
            answer.put("reason", claims == null ? "unknown token" : "token expired");
        } else if (!form.get("type").equals(claims.get("type"))) {
            answer.put("valid", false);
            answer.put("reason", "token is not of type " + form.get("type"));
        } else {
            answer.put("valid", true);
            answer.put("expires_at", (Long) claims.get("created_at") + (Long) claims.get("expires_in"));
            answer.put("token", claims);
        }
        send(exchange, 200, json(answer));
    }

    private void organizationRoles(HttpExchange exchange, String orgId) throws IOException {
        Map<String, Object> claims = bearerClaims(exchange);
        if (claims == null || !hasScope(claims, "system")) {
            send(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
        List<String> wanted = query.getOrDefault("role", Collections.emptyList());
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> assignment : organizationRoles.getOrDefault(orgId, Collections.emptyList())) {
            if (wanted.isEmpty() || wanted.contains(assignment.get("role"))) {
                matching.add(assignment);
            }
        }
        int from = Math.min(Integer.parseInt(first(query, "from", "0")), matching.size());
        int size = Integer.parseInt(first(query, "size", "100"));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalSize", matching.size());
        page.put("roles", matching.subList(from, Math.min(matching.size(), from + size)));
        send(exchange, 200, json(page));
    }

    private List<Map<String, Object>> organizations(String userId) {
        Map<String, Object> organization = new LinkedHashMap<>();
        // This always gives one Enterprise organization named after the user id. It does not give
        // the organizations the user really belongs to.
        organization.put("orgName", userId.split("@")[0] + "-org");
        organization.put("orgType", "Enterprise");
        return Collections.singletonList(organization);
    }

    private Map<String, Object> profile(String userId, String email) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("userId", userId);
        profile.put("authId", userId.split("@")[0]);
        // Without an email in the request, the address is made up from the user id at example.com
        // rather than read from an account.
        profile.put("email", email != null ? email : userId.split("@")[0] + "@example.com");
        profile.put("displayName", userId.split("@")[0]);
        return profile;
    }

    private interface TokenAnswer {
        String answer(Map<String, Object> claims) throws IOException;
    }

    /** Answers 200 with the body made from a valid token's claims, 401 for a token it did not issue or without "system" where needed. */
    private void withToken(HttpExchange exchange, String token, boolean needsSystem, TokenAnswer answer) throws IOException {
        Map<String, Object> claims = token == null ? null : issuedTokens.get(token);
        if (claims == null || expired(claims) || (needsSystem && !hasScope(claims, "system"))) {
            send(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        String body = answer.answer(claims);
        if (body == null) {
            send(exchange, 400, "{\"error\":\"invalid_request\"}");
        } else {
            send(exchange, 200, body);
        }
    }

    private Map<String, Object> bearerClaims(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        Map<String, Object> claims = issuedTokens.get(authorization.substring(7).trim());
        return claims == null || expired(claims) ? null : claims;
    }

    private static boolean expired(Map<String, Object> claims) {
        return System.currentTimeMillis() > (Long) claims.get("created_at") + (Long) claims.get("expires_in");
    }

    private static boolean hasScope(Map<String, Object> claims, String scope) {
        for (String granted : String.valueOf(claims.get("scope")).split(",")) {
            if (granted.trim().equals(scope)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> decodePayload(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        try {
            return parts.length == 3 ? MAPPER.readValue(Base64.getUrlDecoder().decode(parts[1]), Map.class) : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- Vault, pipeline, webhook

    @SuppressWarnings("unchecked")
    private void vault(HttpExchange exchange, String path) throws IOException {
        if (!vaultToken.equals(exchange.getRequestHeaders().getFirst("X-Vault-Token"))) {
            send(exchange, 403, "{\"errors\":[\"permission denied\"]}");
        } else if ("GET".equals(exchange.getRequestMethod())) {
            Object secret = vaultSecrets.get(path);
            if (secret == null) {
                send(exchange, 404, "{\"errors\":[]}");
            } else {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("data", secret);
                // Metadata is always empty here, whereas Vault KV v2 reports the version and
                // creation time of the secret that was read.
                data.put("metadata", Collections.emptyMap());
                send(exchange, 200, json(Collections.singletonMap("data", data)));
            }
        } else {
            // Any method but GET is handled as a write, unlike Vault, where DELETE removes the
            // secret.
            Object secret = MAPPER.readValue(readBody(exchange), Map.class).get("data");
            vaultSecrets.put(path, secret);
            // Every write answers version 1, unlike Vault KV v2, which counts each path's versions
            // up from 1 with every write.
            send(exchange, 200, json(Collections.singletonMap("data", Collections.singletonMap("version", 1))));
        }
    }

    private void pipeline(HttpExchange exchange, String path) throws IOException {
        String topic = path.substring(path.lastIndexOf('/') + 1);
        List<String> messages = topics.computeIfAbsent(topic, t -> Collections.synchronizedList(new ArrayList<>()));
        if ("POST".equals(exchange.getRequestMethod())) {
            messages.add(new String(readBody(exchange), StandardCharsets.UTF_8));
            send(exchange, 200, "{}");
            return;
        }
        if (bearerClaims(exchange) == null) {
            send(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
        String group = topic + "/" + first(query, "group", "");
        String message;
        synchronized (messages) {
            int offset = groupOffsets.computeIfAbsent(group,
                    g -> "earliest".equals(first(query, "reset", "latest")) ? 0 : messages.size());
            if (offset >= messages.size()) {
                send(exchange, 204, "");
                return;
            }
            message = messages.get(offset);
            groupOffsets.put(group, offset + 1);
        }
        send(exchange, 200, message);
    }

    private void webhook(HttpExchange exchange, String path) throws IOException {
        if (path.equals("/nssmmt/received") && "GET".equals(exchange.getRequestMethod())) {
            synchronized (webhookCalls) {
                send(exchange, 200, json(webhookCalls));
            }
            return;
        }
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("path", path);
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        call.put("headers", headers);
        call.put("body", new String(readBody(exchange), StandardCharsets.UTF_8));
        webhookCalls.add(call);
        send(exchange, bearerClaims(exchange) == null ? 401 : 202, "{}");
    }

    /** The ingest service: records each POST (path, headers, JSON body) and lists them at GET /ingest/received. */
    private void ingest(HttpExchange exchange, String path) throws IOException {
        if (path.equals("/ingest/received") && "GET".equals(exchange.getRequestMethod())) {
            synchronized (ingestCalls) {
                send(exchange, 200, json(ingestCalls));
            }
            return;
        }
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("path", path);
        call.put("apiKey", exchange.getRequestHeaders().getFirst("x-api-key"));
        call.put("events", MAPPER.readValue(readBody(exchange), Object.class));
        ingestCalls.add(call);
        send(exchange, 200, "{}");
    }

    /** A connector's health check: healthy, in the words its health indicator looks for. */
    private void health(HttpExchange exchange, String path) throws IOException {
        Map<String, Object> health = new LinkedHashMap<>();
        // Every health check is answered as healthy, whatever path is asked. The one answer
        // carries the words each connector's indicator looks for, unlike a real service, which
        // reports its own state.
        health.put("status", "GREEN");
        health.put("state", "LIVE");
        health.put("ok", true);
        health.put("server", "stand-in");
        health.put("environment", Collections.singletonMap("endpoint", path.substring(0, path.length() - "/health".length())));
        send(exchange, 200, json(health));
    }

    // ---------------------------------------------------------------- HTTP helpers

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        query(new String(readBody(exchange), StandardCharsets.UTF_8)).forEach((key, values) -> form.put(key, values.get(0)));
        return form;
    }

    private static Map<String, List<String>> query(String raw) throws UnsupportedEncodingException {
        Map<String, List<String>> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return values;
    }

    private static String first(Map<String, List<String>> values, String key, String fallback) {
        List<String> found = values.get(key);
        return found == null ? fallback : found.get(0);
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static String json(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body, "application/json");
    }

    static void send(HttpExchange exchange, int status, String body, String contentType) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
