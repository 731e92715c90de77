package com.alvabex.news.remoteconfig;

/**
 * Values used when the remote config has no entry for a key. The tutorial URL defaults to empty,
 * so no tutorial is shown unless the config names one.
 */
public class RemoteConfigParamsDefaults {
    public static final String APP_TUTORIAL_URL = "";
}
