/*
 * Collects fixed strings and numbers for the IMS connector: parameter and header names, a cache
 * key separator, a thread pool suffix, timeouts and circuit breaker settings.
 */
package com.adobe.asr.connector.ims.commons;

public class ImsConnectorConstants {

    /**
     * The private constructor keeps the class from being instantiated; every member is a static
     * final constant.
     */
    private ImsConnectorConstants() {
    }

    public static final String PARAM_CLIENT_ID = "client_id";
    
    public static final String PARAM_BEARER_TOKEN = "bearer_token";
    public static final String PARAM_GUID = "guid";
    public static final String PARAM_AUTH_SRC = "auth_src";
    public static final String PARAM_GRANT_TYPE = "grant_type";
    public static final String PARAM_CLIENT_SECRET = "client_secret";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_SERVICE_TOKEN = "service_token";
    public static final String PARAM_JWT_TOKEN = "jwt_token";
    public static final String PARAM_SCOPE = "scope";
    public static final String PARAM_EMAIL = "email";
    public static final String HEADER_AUTHORIZATION = "Authorization";

    public static final String CACHE_KEY_SEPARATOR = "-";
    public static final String HYSTRIX_THREADPOOL_SUFFIX = "-ThreadPool";
    
    /**
     * 60000 ms is one minute.
     */
    public static final int SERVICE_TOKEN_CACHE_EXPIRATION_SAFETY_WINDOW_IN_MS = 60000;
    /**
     * Connection and read timeouts are each 2000, both below the 6000 command timeout.
     */
    public static final int CLIENT_CONNECTION_TIMEOUT = 2000;
    public static final int CLIENT_READ_TIMEOUT = 2000;

    //Circuit breaker
    public static final int ASR_COMMAND_TIMEOUT = 6000;
    /**
     * Core and maximum pool sizes are 20 and 100, and the semaphore limit matches the maximum at
     * 100.
     */
    public static final int ASR_COMMAND_CORE_POOL_SIZE = 20;
    public static final int ASR_COMMAND_MAX_POOL_SIZE = 100;
    public static final int ASR_COMMAND_MAX_CONCURRENT_SEMAPHORE_SIZE = 100;
    /**
     * Three is the cap on attempts for one command.
     */
    public static final int ASR_COMMAND_MAX_NUM_OF_TRIES = 3;
    public static final String ASR_COMMAND_NAME = "IMSDefaultCommand";
    public static final String ASR_COMMAND_GROUP = "IMSCommandGroup";

    public static final String SYSTEM_SCOPE = "system";
}
