/*
 * Requests an access token from an IMS service by posting an authorization-code grant as a form
 * body and mapping the JSON reply onto TokenResponse. Both token overloads end up in the
 * three-string one. It resolves the token path against the configured endpoint, lets
 * openConnection write the encoded body, then checks the status code. A 200 reply is parsed with
 * the shared ObjectMapper; any other status has its error body read into the exception message.
 * Each IOException along the way, including timeouts and Jackson parse errors, is wrapped in
 * IMSException, and the connection is disconnected once opened.
 */
package com.adobe.mcloud.pipeline.client.ims;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basic IMS client for getting tokens
 *
 */
public class BasicIMSClient implements IMSClient, Serializable {

    private static final Logger LOG = LoggerFactory.getLogger(BasicIMSClient.class);

    public static final int DEFAULT_READ_TIMEOUT = 5000; // millis
    public static final int DEFAULT_CONNECT_TIMEOUT = 5000; // millis

    private final ObjectMapper mapper = new ObjectMapper();
    private final URL endpointURL;
    private final int readTimeout;
    private final int connectTimeout;


    public BasicIMSClient(final String endpoint) {
        this(endpoint, DEFAULT_READ_TIMEOUT, DEFAULT_CONNECT_TIMEOUT);
    }

    /**
     * A malformed endpoint fails here, at construction, as IllegalArgumentException rather than
     * later during a token request.
     */
    public BasicIMSClient(final String endpoint, final int readTimeout, final int connectTimeout) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
        try {
            this.endpointURL = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("problem with endpoint", e);
        }
    }

    URL buildURL(final String path) {
        try {
            return new URL(this.endpointURL, path);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("problem creating url", e);
        }
    }

    @Override
    public TokenResponse token(final IMSCredentials creds) throws IMSException {
        return token(creds.getClientId(), creds.getClientSecret(), creds.getCode());
    }

    @Override
    public TokenResponse token(final String clientId, final String clientSecret, final String code) throws IMSException {
        URL tokenRequest = buildURL("/ims/token/v1");

        HttpURLConnection conn = null;
        try {
            // Values are URL encoded, so a value holding "&", "=" or "+" reaches the server intact.
            StringBuffer params = new StringBuffer()
                    .append("grant_type=authorization_code")
                    .append("&client_id=").append(URLEncoder.encode(clientId, "UTF-8"))
                    .append("&client_secret=").append(URLEncoder.encode(clientSecret, "UTF-8"))
                    .append("&code=").append(URLEncoder.encode(code, "UTF-8"));
            conn = openConnection(tokenRequest, params.toString());
            int responseCode = conn.getResponseCode();

            // Only 200 counts as success; redirects are not followed (see openConnection), so a
            // 3xx reply also lands here as an error.
            if (responseCode != 200) {
                // Empty when the server sent no error body, which gives an IMSException with an
                // empty message.
                String errorMsg = errorStreamToString(conn);
                LOG.error("error getting token: {}", conn.getResponseMessage() + " " + errorMsg);
                throw new IMSException(errorMsg);
            }
            return mapper.readValue(conn.getInputStream(), TokenResponse.class);
        } catch (IOException e) {
            throw new IMSException("problem with request", e);
        } finally {
            // Runs on success and failure alike; conn stays null only if encoding the body or
            // opening the connection threw first.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * return String representation of error stream if present or empty string is no error stream
     *
     * @param conn {@link HttpURLConnection} to get error string for
     * @return string of error or empty string
     * @throws IOException for problems reading from stream
     */
    private String errorStreamToString(final HttpURLConnection conn) throws IOException {
        InputStream errorStream = conn.getErrorStream();
        String errorString = "";
        if (errorStream != null) {
            errorString = streamToString(errorStream);
        }
        return errorString;
    }

    /**
     * read stream and return string with entire contents.
     *
     * @param in {@link InputStream} to read
     * @return string representation of stream
     * @throws IOException for problems reading from stream
     */
    private String streamToString(final InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder(128);
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line = null;
            // readLine strips line endings and nothing is put back, so a body of "a\nb" comes out
            // as "ab".
            while ((line = r.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }

    private HttpURLConnection openConnection(final URL request, final String postData) throws IOException {
        LOG.debug("opening connection to: {}", request);

        HttpURLConnection conn = (HttpURLConnection) request.openConnection();
        conn.setDoInput(true);
        // Output must be enabled before getOutputStream can be used; writing a body this way makes
        // HttpURLConnection send a POST.
        conn.setDoOutput(true);
        conn.setUseCaches(false);

        conn.setConnectTimeout(this.connectTimeout);
        conn.setReadTimeout(this.readTimeout);

        conn.setInstanceFollowRedirects(false);
        conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Character count equals byte count because every key is plain ASCII and the values are
        // URL encoded, and writeBytes below emits one byte per char.
        conn.addRequestProperty("Content-Length", String.valueOf(postData.length()));

        DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());

        outputStream.writeBytes(postData);
        // Closing sends the whole body, so the caller's getResponseCode sees a complete request.
        outputStream.close();

        return conn;
    }

}
