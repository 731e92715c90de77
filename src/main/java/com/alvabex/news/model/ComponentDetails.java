package com.alvabex.news.model;

/**
 * One settings screen to open: component is its package name and className its activity, as an
 * android.content.ComponentName takes them.
 */
public class ComponentDetails {
    private String component;
    private String className;

    public String getClassName() {
        return className;
    }

    public String getComponent() {
        return component;
    }
}
