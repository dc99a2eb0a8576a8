/*
 * Supplies the Vault settings as a Spring bean. The server address and both secret base paths come
 * from application properties and are fixed when the bean is built. The token is instead read from
 * a JVM system property each time it is asked for.
 */
package com.adobe.momentumconsumer.vault.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MmtVaultConfigImpl implements MmtVaultConfig{

    /**
     * Spring resolves these placeholders at bean creation; with no default given, a missing key
     * stops the context from starting.
     */
    @Value("${vault.client.server}")
    private String vaultServer;
    @Value("${vault.client.dkimPath}")
    private String vaultDkimSecretBasePath;
    @Value("${vault.client.imsPath}")
    private String vaultIMSSecretBasePath;

    @Override
    public String getVaultServer() {
        return vaultServer;
    }

    /**
     * Not cached, so callers see whatever the property holds at call time, and null if it was
     * never set.
     */
    @Override
    public String getVaultToken() {
        // Put there from the local secret file by SaveSecretsInEnvImpl.
        return System.getProperty("VAULT_TOKEN");
    }

    @Override
    public String getVaultDkimSecretBasePath() {
        return vaultDkimSecretBasePath;
    }

    @Override
    public String getVaultIMSSecretBasePath() {
        return vaultIMSSecretBasePath;
    }
}
