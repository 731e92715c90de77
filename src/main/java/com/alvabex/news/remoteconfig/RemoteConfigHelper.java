package com.alvabex.news.remoteconfig;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the remote config values in memory. AppOpenService fetches the configs of the current
 * language and hands them over as one map keyed by config key; until then every lookup answers
 * its default.
 */
public class RemoteConfigHelper {

    private static RemoteConfigHelper instance;

    private Map<String, String> configMap = new HashMap<>();

    private RemoteConfigHelper() {
    }

    public static synchronized RemoteConfigHelper getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }

    public void setConfigMap(HashMap<String, String> configMap) {
        this.configMap = configMap;
    }

    /**
     * The configs in the map were fetched for the current language, so the language asked for
     * ("0" for any) selects nothing further. A missing or empty value answers the default.
     */
    public String getConfigValue(String language, String key, String defaultValue) {
        String value = configMap.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
