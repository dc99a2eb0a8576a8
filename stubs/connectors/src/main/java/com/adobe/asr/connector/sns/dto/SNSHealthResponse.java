package com.adobe.asr.connector.sns.dto;

import com.adobe.asr.connector.standin.StandInHealthResponse;

/**
 * Stand-in for the SNS connector library: SNSHealth as its health indicator reads it.
 */
public class SNSHealthResponse extends StandInHealthResponse {
}
