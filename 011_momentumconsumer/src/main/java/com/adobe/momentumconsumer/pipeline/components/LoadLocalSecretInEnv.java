/*
 * Right after injection at startup, reads the IMS vault secret through SecretJsonFileRedear and
 * hands it to SaveSecretsInEnv. Because this runs in @PostConstruct, a parse or I/O failure
 * propagates out of bean initialisation and stops context startup.
 */
package com.adobe.momentumconsumer.pipeline.components;

import com.adobe.momentumconsumer.localsecret.SaveSecretsInEnv;
import com.adobe.momentumconsumer.localsecret.SecretJsonFileRedear;
import com.adobe.momentumconsumer.pipeline.dto.ImsVaultSecret;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LoadLocalSecretInEnv {
	
	@Autowired
	private SecretJsonFileRedear  secretJsonFileRedear;
	
	@Autowired
	private SaveSecretsInEnv saveSecretsInEnv;
	
	@PostConstruct
	public void PutLocalSecrets() throws JsonParseException, JsonMappingException, IOException {
		ImsVaultSecret secretLocal=getLocalSecret();
		saveSecretsInEnv.PutSecretsInEnv(secretLocal);
	}
	
	private ImsVaultSecret getLocalSecret() throws JsonParseException, JsonMappingException, IOException {
		return secretJsonFileRedear.getImsVaultSecret();
	}

}
