/*
 * Holds the SharedCloud settings shared by the stage and production property beans: polling and
 * thread pool defaults with setters, plus lookup of a base URL from an enum keyed by environment
 * and region. Subclasses call getUrlForEnv with their environment prefix when no explicit URL is
 * set. It joins that prefix and the injected region with an underscore and matches the result
 * against enum constant names. The region comes from asr.environment.region.short and must be set,
 * or the lookup throws.
 */
package com.adobe.asr.autoconfigure.sharedcloud.properties;

import java.util.Arrays;
import java.util.function.BiFunction;

import org.springframework.beans.factory.annotation.Value;

public abstract class AbstractSharedCloudProperties implements SharedCloudProperties {

    private static final String DEFAULT_REGION = "VA6";
    /**
     * Defaults used until a setter replaces them: poll every 1000 ms for up to 60000 ms, with 10
     * threads.
     */
    private long pollIntervalInMs = 1000;
    private long pollDurationInMs = 60000;
    private int threadPoolSize = 10;

    /**
     * This is the string code-name of the region in which this service is running
     */
    @Value("${asr.environment.region.short:#{null}}")
    protected String environmentRegion;

    @Override
    public long getPollIntervalInMs() {
        return pollIntervalInMs;
    }

    @Override
    public long getPollDurationInMs() {
        return pollDurationInMs;
    }

    @Override
    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public void setPollIntervalInMs(long pollIntervalInMs) {
        this.pollIntervalInMs = pollIntervalInMs;
    }

    public void setPollDurationInMs(long pollDurationInMs) {
        this.pollDurationInMs = pollDurationInMs;
    }

    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    /**
     * Constant names follow ENV_REGION, the key format getUrlForEnv builds; several regions share
     * one base URL.
     */
    public enum SCEndpoints {

        STAGE_VA7("https://endpoint-a.example"),
        STAGE_VA6("https://endpoint-b.example"),
        STAGE_UE1("https://endpoint-b.example"),
        STAGE_EW1("https://endpoint-c.example"),
        STAGE_IRL1("https://endpoint-c.example"),
        STAGE_AN1("https://endpoint-d.example"),
        STAGE_JPN3("https://endpoint-d.example"),

        PROD_VA6("https://endpoint-e.example"),
        PROD_UE1("https://endpoint-e.example"),
        PROD_EW1("https://endpoint-f.example"),
        PROD_IRL1("https://endpoint-f.example"),
        PROD_AN1("https://endpoint-g.example"),
        PROD_JPN3("https://endpoint-g.example");

        private String baseUrl;

        SCEndpoints(String url) {
            this.baseUrl = url;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

    }

    /**
     * Returns the SC endpoint for the given environment and the configured region,
     * falling back to the default region when no endpoint matches
     * 
     * @param env - environment prefix of the endpoint name (e.g. STAGE or PROD)
     * 
     */
    SCEndpoints getUrlForEnv(String env) {
        // Example: env PROD with region EW1 builds PROD_EW1 and returns that constant. Region VA7
        // builds PROD_VA7, which has no constant, so the lookup falls back through DEFAULT_REGION
        // to PROD_VA6. An env with no constant for the default region, such as DEV, makes valueOf
        // throw IllegalArgumentException. A null region throws inside the filter on the first
        // constant, before any fallback.
        return Arrays.stream(SCEndpoints.values())
                .filter(e -> e.name().equals(underscoreFunction.apply(env, environmentRegion)))
                .findFirst()
                .orElseGet(() -> SCEndpoints.valueOf(underscoreFunction.apply(env, DEFAULT_REGION)));

    }

    /**
     * Shared by the filter and the fallback; the null check can only fire for the injected region,
     * since the fallback always passes the DEFAULT_REGION constant.
     */
    private BiFunction<String, String, String> underscoreFunction = (env, region) -> {
        if (region == null) {
            throw new RuntimeException(
                    "SharedCloud region not defined for environment " + env + ". Please define the property `asr.environment.region.short` with the value");
        }
        return env + "_" + region;
    };

}
