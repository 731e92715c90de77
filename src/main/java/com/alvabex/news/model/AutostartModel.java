package com.alvabex.news.model;

import java.util.List;

/**
 * Answer of the auto-start components call: the settings screens of this device's maker that let
 * the user allow the app to start on its own. components stays null when absent.
 */
public class AutostartModel {
    private List<ComponentDetails> components;

    public List<ComponentDetails> getComponents() {
        return components;
    }
}
