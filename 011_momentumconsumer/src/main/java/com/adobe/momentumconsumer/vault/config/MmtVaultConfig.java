/*
 * Exposes the Vault server address, access token and the base paths for DKIM and IMS secrets.
 */
package com.adobe.momentumconsumer.vault.config;

public interface MmtVaultConfig {

    String getVaultServer();
    String getVaultToken();

    String  getVaultDkimSecretBasePath();
    String  getVaultIMSSecretBasePath();

}
