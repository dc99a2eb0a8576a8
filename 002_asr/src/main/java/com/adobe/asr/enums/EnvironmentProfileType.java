package com.adobe.asr.enums;

import java.util.Arrays;

/**
 * Supported environments types.
 */
public enum EnvironmentProfileType {
    DEV("dev"),
    PRODUCTION("prod"),
    PREPRODUCTION("preprod"),
    QA("qa"),
    SQA("sqa"),
    STAGE("stg"),
    PRESTAGE("prestg"),
    TEST("test");

    private String shortName;

    /**
     * Store short name of profile.
     * @param shortName name
     */
    EnvironmentProfileType(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Return short name.
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * Return a profile by a name.
     * @param name string name
     * @return profile
     */
    public static EnvironmentProfileType getProfileByName(String name) {
        // Exact, case-sensitive match on short name; returns null when nothing matches, including
        // for null input.
        return Arrays.stream(values()).filter(value -> value.getShortName().equals(name)).findFirst().orElse(null);
    }

    /**
     * Parse profiles string . Return a environment type.
     * @param profilesStr profiles
     * @return environment
     */
    public static EnvironmentProfileType getEnvironmentFromProfilesStr(String profilesStr) {
        // Null or unmatched input falls through to PRODUCTION.
        if (profilesStr != null) {
            // Prefix match, so order matters: "prestg" is checked after "preprod" and "stg", and
            // "dev,qa" yields DEV because only the start of the string is read.
            if (profilesStr.startsWith(DEV.getShortName())) {
                return DEV;
            } else if (profilesStr.startsWith(PRODUCTION.getShortName())) {
                return PRODUCTION;
            } else if (profilesStr.startsWith(PREPRODUCTION.getShortName())) {
                return PREPRODUCTION;
            } else if (profilesStr.startsWith(QA.getShortName())) {
                return QA;
            } else if (profilesStr.startsWith(SQA.getShortName())) {
                return SQA;
            } else if (profilesStr.startsWith(STAGE.getShortName())) {
                return STAGE;
            } else if (profilesStr.startsWith(PRESTAGE.getShortName())) {
                return PRESTAGE;
            } else if (profilesStr.startsWith(TEST.getShortName())) {
                return TEST;
            }
        }
        return PRODUCTION;
    }
}
