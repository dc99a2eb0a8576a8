package com.adobe.asr.connector.lm.dto;

import com.adobe.asr.connector.standin.StandInHealthResponse;

/**
 * Stand-in for the LM connector library: the health of the service's RACT endpoint.
 */
public class RactHealth extends StandInHealthResponse {
}
