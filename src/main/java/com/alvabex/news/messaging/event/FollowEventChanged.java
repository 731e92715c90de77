/*
 * An event carrying one follow flag; with no setter, the value is fixed at construction.
 */
package com.alvabex.news.messaging.event;

public class FollowEventChanged {
    private boolean isFollow;

    public FollowEventChanged(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isFollow() {
        return isFollow;
    }

}
