/*
 * Stores the IMS client values and the Vault token from a loaded secret.
 */
package com.adobe.momentumconsumer.localsecret;

import com.adobe.momentumconsumer.pipeline.dto.ImsVaultSecret;

public interface SaveSecretsInEnv {

	public void PutSecretsInEnv(ImsVaultSecret secrets);
}
