/*
 * Looks up a secret by path and secret type, failing with a Vault exception.
 */
package com.adobe.momentumconsumer.keystore;

import com.bettercloud.vault.VaultException;

import org.springframework.stereotype.Component;

@Component
public interface SecretStore {

	public String getSecret(String path, String secretType) throws VaultException;

}
