package com.adobe.asr.constants.ims;

/**
 * Constants for Adobe IMS authentication mechanism.
 */
public class ImsConstants {

    // Scopes
    public static final String SYSTEM_SCOPE = "system";
}
