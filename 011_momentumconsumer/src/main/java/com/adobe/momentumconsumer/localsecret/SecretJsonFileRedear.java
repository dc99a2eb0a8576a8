/*
 * Loads the IMS and Vault secret object, reporting JSON parse, mapping or I/O failures as checked
 * exceptions.
 */
package com.adobe.momentumconsumer.localsecret;

import com.adobe.momentumconsumer.pipeline.dto.ImsVaultSecret;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public interface SecretJsonFileRedear {
	ImsVaultSecret getImsVaultSecret() throws JsonParseException, JsonMappingException, IOException;
}
