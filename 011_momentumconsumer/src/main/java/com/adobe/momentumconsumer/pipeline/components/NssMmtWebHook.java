/*
 * Spring component that forwards a job id and org id to HttpClientImpl's NssMmt post and returns
 * its flag.
 */
package com.adobe.momentumconsumer.pipeline.components;

import com.adobe.momentumconsumer.nssmmt.HttpClientImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NssMmtWebHook {

	@Autowired
	private HttpClientImpl httpClient;
	/**
	 * Private constructor; Spring still instantiates it reflectively and injects the client by
	 * field.
	 */
	private NssMmtWebHook() {
	}

	public boolean sendResponse(Long jobId,String imsOrgId) throws Exception {

		return httpClient.HttpPostNssMmt(jobId,imsOrgId);
	}
}
