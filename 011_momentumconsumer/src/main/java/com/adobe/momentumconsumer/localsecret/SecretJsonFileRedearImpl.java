/*
 * Reads the local secret JSON file and maps it onto an ImsVaultSecret with Jackson, on every call.
 */
package com.adobe.momentumconsumer.localsecret;

import com.adobe.momentumconsumer.localsecret.config.LocalFileSecretPath;
import com.adobe.momentumconsumer.pipeline.dto.ImsVaultSecret;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SecretJsonFileRedearImpl implements SecretJsonFileRedear {

	@Autowired
	private LocalFileSecretPath localFileSecretPath;

	@Override
	public ImsVaultSecret getImsVaultSecret()
			throws JsonParseException, JsonMappingException, IOException {

		ObjectMapper objectMapper = new ObjectMapper();
		// Directory and file name are joined as-is, so the directory must end with a separator;
		// for example secrets/ and local.json give secrets/local.json.
		String localFilePath = localFileSecretPath.getLocalSecretPath() + localFileSecretPath.getLocalSecretFileName();
		return objectMapper.readValue(new File(localFilePath), ImsVaultSecret.class);
	}

}
