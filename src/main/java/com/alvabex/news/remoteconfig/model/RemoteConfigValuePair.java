package com.alvabex.news.remoteconfig.model;

/**
 * The value of a config entry and the default that applies when the value is empty. Both start
 * null and are filled only through the setters (or by Gson).
 */
public class RemoteConfigValuePair {
    private String value;
    private String defaultValue;

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "RemoteConfigValuePair{" +
                "value='" + value + '\'' +
                ", defaultValue='" + defaultValue + '\'' +
                '}';
    }
}
