/*
 * Enumerates four group kinds: user, license, system and delegation.
 */
package com.adobe.asr.connector.ims.dto;

public enum GroupType {
    USER,
    LICENSE,
    SYSTEM,
    DELEGATION
}
