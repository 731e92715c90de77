/*
 * An event that wraps one NavigationEnum value, to be posted on the bus.
 */
package com.alvabex.news.messaging.event;

/**
 * To use when navigation changes via event bus.
 */
public class NavigationEvent {

    private NavigationEnum navigationEnum;

    public NavigationEvent(NavigationEnum navigationEnum) {
        this.navigationEnum = navigationEnum;
    }

    public NavigationEnum getNavigationEnum() {
        return navigationEnum;
    }

    /**
     * Although this setter is named setTabEnum, it replaces the navigationEnum value that
     * getNavigationEnum returns.
     */
    public void setTabEnum(NavigationEnum navigationEnum) {
        this.navigationEnum = navigationEnum;
    }
}
