/*
 * Pairs a device id with a list of ExternalApp entries. The id is set at construction, while the
 * list stays null until setApps supplies one.
 */
package com.alvabex.news.other;

import java.util.List;

public class AppsList
{
    private String deviceId;
    private List<ExternalApp> apps;

    public AppsList(final String deviceId)
    {
        this.deviceId = deviceId;
    }

    public List<ExternalApp> getApps()
    {
        return apps;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setApps(List<ExternalApp> apps)
    {
        this.apps = apps;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }
}
