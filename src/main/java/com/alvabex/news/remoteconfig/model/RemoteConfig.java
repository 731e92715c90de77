/*
 * Holds one remote configuration entry, a key and a language paired with a RemoteConfigValuePair
 * value; it has only accessors and a toString that prints all three fields, the value through its
 * own toString.
 */
package com.alvabex.news.remoteconfig.model;

public class RemoteConfig {
    private String key;
    private String language;
    private RemoteConfigValuePair value;

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public RemoteConfigValuePair getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setValue(RemoteConfigValuePair value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "RemoteConfig{" +
                "key='" + key + '\'' +
                ", language='" + language + '\'' +
                ", value=" + value +
                '}';
    }
}
