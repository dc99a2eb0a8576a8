package com.adobe.asr.commons.cloudconfig;

/**
 * A setting that a cloud config client loads: its key, whether it is required, and the value loaded for it.
 */
public class CloudConfigClientProperty {

    private final String key;
    private final boolean required;
    /**
     * The only mutable field. It stays null until setValue is called, whether or not the property
     * is required.
     */
    private String value;

    /**
     * Key and required are fixed once the property is built.
     */
    public CloudConfigClientProperty(String key, boolean required) {
        this.key = key;
        this.required = required;
    }

    public String getKey() {
        return key;
    }

    public boolean isRequired() {
        return required;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
