/*
 * Shared constants: an authorization token prefix with trailing space and two cloud names.
 */
package com.adobe.asr.commons;

public final class AsrConstants {
    public static final String BEARER = "Bearer ";
    public static final String CLOUD_AWS = "aws";
    public static final String CLOUD_AZURE = "azure";
}
