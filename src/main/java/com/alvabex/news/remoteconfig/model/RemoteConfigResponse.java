/*
 * Wraps the array of RemoteConfig entries that a response carries; toString prints each entry
 * through Arrays.toString, which prints "null" when the array is unset.
 */
package com.alvabex.news.remoteconfig.model;

import java.util.Arrays;

public class RemoteConfigResponse {
    private RemoteConfig[] configs;

    public RemoteConfig[] getConfigs() {
        return configs;
    }

    public void setConfigs(RemoteConfig[] configs) {
        this.configs = configs;
    }

    @Override
    public String toString() {
        return "RemoteConfigResponse{" +
                "configs=" + Arrays.toString(configs) +
                '}';
    }
}
