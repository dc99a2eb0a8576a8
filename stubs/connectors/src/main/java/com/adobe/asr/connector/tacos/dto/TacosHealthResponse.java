package com.adobe.asr.connector.tacos.dto;

import com.adobe.asr.connector.standin.StandInHealthResponse;

/**
 * Stand-in for the Tacos connector library: TacosHealth as its health indicator reads it.
 */
public class TacosHealthResponse extends StandInHealthResponse {
}
