/*
 * Resolves the PRS base URL for an environment by joining the environment prefix and the
 * configured short region into an enum constant name, then looking that name up in PRSEndpoints.
 * Subclasses pass their own prefix and use the default endpoint, version and health paths declared
 * here.
 */
package com.adobe.asr.autoconfigure.prs.properties;

import java.util.Arrays;
import java.util.function.BiFunction;

import org.springframework.beans.factory.annotation.Value;

public abstract class PRSBaseProperties implements PRSProperties {

    private static final String DEFAULT_REGION = "UW2";

    protected static final String DEFAULT_PRS_ENDPOINT = "/payment_requests";
    protected static final String VERSION = "/v2";
    protected static final String HEALTH = "/health";

    /**
     * The SpEL default leaves this null when the property is absent, which makes any URL lookup
     * throw.
     */
    @Value("${asr.environment.region.short:#{null}}")
    protected String environmentRegion;

    // Falls back to the default region's endpoint when no entry matches the configured region.
    PRSEndpoints getUrlForEnv(String env) {
        // A null region throws inside the filter before the fallback is reached. The fallback
        // therefore applies only when a region is set but matches no constant; for example, QA
        // with region EU1 resolves to QA_UW2. valueOf throws if even that name is missing.
        return Arrays
            .stream(PRSEndpoints.values())
            .filter(e -> e.name().equals(underscoreFunction.apply(env, environmentRegion)))
            .findFirst()
            .orElseGet(() -> PRSEndpoints.valueOf(underscoreFunction.apply(env, DEFAULT_REGION)));
    }

    /**
     * Joins the two parts and upper-cases the result; for example, ("Stage", "or2") gives
     * STAGE_OR2.
     */
    private BiFunction<String, String, String> underscoreFunction = (env, region) -> {
        if (region == null) {
            throw new RuntimeException(
                "ASR region not defined for environment " + env + ". "+
                        "Please define the property `asr.environment.region.short` with the value"
            );
        }
        return (env + "_" + region).toUpperCase();
    };
}
