/*
 * Copies the three IMS client values and the Vault token into JVM system properties.
 */
package com.adobe.momentumconsumer.localsecret;

import com.adobe.momentumconsumer.pipeline.dto.ImsVaultSecret;

import org.springframework.stereotype.Component;

@Component
public class SaveSecretsInEnvImpl implements SaveSecretsInEnv {

	@Override
	public void PutSecretsInEnv(ImsVaultSecret secrets) {
		// setProperty rejects null values with a NullPointerException, so each secret field must
		// be set.
		System.setProperty("IMS_CLIENT_ID", secrets.getImsClientID());
		System.setProperty("IMS_CLIENT_SECRET", secrets.getImsClientSecret());
		System.setProperty("IMS_CLIENT_CODE", secrets.getImsClientCode());
		System.setProperty("VAULT_TOKEN", secrets.getVaultToken());
	}

}
