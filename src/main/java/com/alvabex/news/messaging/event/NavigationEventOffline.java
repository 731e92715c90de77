/*
 * An event like NavigationEvent that also carries an offline-post flag. The flag is set at
 * construction and can be changed through setOfflinePost.
 */
package com.alvabex.news.messaging.event;

public class NavigationEventOffline {

    private NavigationEnum navigationEnum;
    /**
     * The default of false is always replaced by the argument of the only constructor.
     */
    private boolean isOfflinePost = false;

    public NavigationEventOffline(NavigationEnum navigationEnum, boolean isOfflinePost) {
        this.navigationEnum = navigationEnum;
        this.isOfflinePost = isOfflinePost;
    }

    public NavigationEnum getNavigationEnum() {
        return navigationEnum;
    }

    /**
     * This setter, named setTabEnum, replaces the value that getNavigationEnum returns.
     */
    public void setTabEnum(NavigationEnum navigationEnum) {
        this.navigationEnum = navigationEnum;
    }

    public boolean isOfflinePost() {
        return isOfflinePost;
    }

    public void setOfflinePost(boolean offlinePost) {
        isOfflinePost = offlinePost;
    }
}
