/*
 * Sends one JSON POST per call to the endpoint from NssMmtConfig. Each call carries the current
 * IMS bearer token, the IMS client id as API key and the caller's org id. The four injected beans
 * supply the endpoint, token, client id and host name. The boolean result only says whether the
 * status matched one of two constants.
 */
package com.adobe.momentumconsumer.nssmmt;

import com.adobe.momentumconsumer.constants.Constants;
import com.adobe.momentumconsumer.constants.HeaderConstants;
import com.adobe.momentumconsumer.hostname.HostName;
import com.adobe.momentumconsumer.ims.ImsToken;
import com.adobe.momentumconsumer.nssmmt.config.NssMmtConfig;
import com.adobe.momentumconsumer.security.config.IMSConfig;
import com.adobe.momentumconsumer.utils.JsonUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Tells the NSS-MMT webhook that this host has provisioned the job's DKIM key.
 */
@Component
public class HttpClientImpl implements HttpClient {

	@Autowired
	private NssMmtConfig nssMmtConfig;

	@Autowired
	private ImsToken imsToken;

	@Autowired
	private IMSConfig imsConfig;

	@Autowired
	private HostName hostName;

	/**
	 * POSTs {"jobId": ..., "<host name>": true} to the webhook; true when it answers 200 or 202.
	 */
	@Override
	public boolean HttpPostNssMmt(Long jobId, String imsOrgId) throws Exception {
		JsonUtils body = new JsonUtils();
		// The host name itself is the JSON key, so a host named mta-1 sends jobId 7 as {"mta-1":
		// true, "jobId": 7}.
		body.setJson(hostName.getHostName(), true);
		body.getJson().put("jobId", jobId);

		// openConnection does not connect yet; the request is sent once the output stream is
		// opened, after all headers are set.
		HttpURLConnection connection = (HttpURLConnection) new URL(nssMmtConfig.getNssMmtEndPoint()).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty(HeaderConstants.CONTENT, HeaderConstants.CONTENT_TYPE);
			connection.setRequestProperty(HeaderConstants.HEADER_AUTHORIZATION,
					HeaderConstants.AUTH_BEARER_PREFIX + imsToken.getImsToken());
			connection.setRequestProperty(HeaderConstants.HEADER_API_KEY, imsConfig.getClientId());
			connection.setRequestProperty(HeaderConstants.HEADER_IMS_ORG, imsOrgId);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getJson().toString().getBytes(StandardCharsets.UTF_8));
			}
			// Reading the code completes the exchange. Any status other than the two constants
			// yields false, while I/O failures propagate as exceptions.
			int status = connection.getResponseCode();
			return status == Constants.httpResponseOk || status == Constants.httpResponseAccepted;
		} finally {
			// Runs on both the success and the exception path, so the connection is always
			// released.
			connection.disconnect();
		}
	}
}
