/*
 * Contract for posting a job id and IMS org id to NssMmt, reporting success as a boolean.
 */
package com.adobe.momentumconsumer.nssmmt;

public interface HttpClient {
	
	public boolean HttpPostNssMmt(Long jobId, String imsOrgId) throws Exception;

}
