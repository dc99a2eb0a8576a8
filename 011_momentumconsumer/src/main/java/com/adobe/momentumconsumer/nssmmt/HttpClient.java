package com.adobe.momentumconsumer.nssmmt;

public interface HttpClient {
	
	public String HttpPostNssMmt() throws Exception;

}
