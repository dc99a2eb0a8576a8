/*
 * Reads secrets from Vault: the type picks the DKIM or IMS base path, the path is appended to it,
 * and the stored privateKey value is returned, or null when the existence check reports no secret.
 * The static client is set only by the post-construct setup, so reads must follow it.
 */
package com.adobe.momentumconsumer.keystore;

import com.adobe.momentumconsumer.constants.Constants;
import com.adobe.momentumconsumer.vault.config.MmtVaultConfig;
import com.bettercloud.vault.Vault;
import com.bettercloud.vault.VaultConfig;
import com.bettercloud.vault.VaultException;
import com.bettercloud.vault.response.LogicalResponse;

import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

/**
 * Vault-backed secret store. The client is static and is built once at startup from the server
 * address and token, after the local secret file has put the token into the system properties.
 */
@Component
@DependsOn("loadLocalSecretInEnv")
public class VaultSecretStoreImpl implements SecretStore {
	Logger log = LoggerFactory.getLogger(VaultSecretStoreImpl.class);
	private static Vault vaultClient;
	public static VaultConfig configClient;
	@Autowired
	private MmtVaultConfig mmtVaultConfig;

	/**
	 * For setting up the PostConstruct lifecycle
	 *
	 */
	@PostConstruct
	public void VaultSecretStoreSetup() {
		try {
			// If build() throws, the error is only logged and configClient keeps its prior value,
			// null on first startup, which the next line then uses.
			configClient = new VaultConfig().address(mmtVaultConfig.getVaultServer())
					.token(mmtVaultConfig.getVaultToken()).build();
		} catch (VaultException e) {
			log.info("cannot initiate client for vault");
		}
		vaultClient = new Vault(configClient);
	}


	@Override
	public String getSecret(String path, String secretType) throws VaultException  {
		String secretPath = null;
		// Constant-first equals copes with a null type; any type other than DKIM or IMS leaves
		// secretPath null.
		if ("DKIM".equals(secretType)) {
			secretPath = mmtVaultConfig.getVaultDkimSecretBasePath() + path;
		} else if ("IMS".equals(secretType)) {
			secretPath = mmtVaultConfig.getVaultIMSSecretBasePath() + path;
		}
		return getVaultSecret(secretPath);
	}

	private String getVaultSecret(String secretPath) throws VaultException  {
		if (isSecretExisting(secretPath, false)) {
			LogicalResponse responseRead = vaultClient.logical().read(secretPath);
			Map<String, String> data = responseRead.getData();
			// Only the privateKey entry is returned, for IMS secrets too; data lacking it gives
			// null.
			return data.get(Constants.privateKey);
		}
		return null;
	}

	public boolean isSecretExisting(String path, boolean useBasePath) throws VaultException {
		String secretPath = path;
		if (useBasePath) {
			secretPath = mmtVaultConfig.getVaultDkimSecretBasePath() + path;
		}
		try {
			LogicalResponse responseRead = vaultClient.logical().read(secretPath);
			if (responseRead.getRestResponse().getStatus() != Constants.httpResponseOk) {
				return true;
			} else
				return true;

		} catch (Exception e) {
			// A message containing 404 counts as a missing secret; other failures are logged and
			// rethrown, which compiles because the try block throws only VaultException or
			// unchecked exceptions.
			if (e.getMessage().contains(String.valueOf(404)))
				return false;
			else {
				log.error("Error while reading the secret:: {}", e.getMessage());
				throw e;
			}
		}
	}

}
