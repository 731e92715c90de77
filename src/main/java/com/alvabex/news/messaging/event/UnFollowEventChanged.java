/*
 * An event carrying one unfollow flag; with no setter, the value is fixed at construction.
 */
package com.alvabex.news.messaging.event;

public class UnFollowEventChanged {
    private boolean isUnFollow;

    public UnFollowEventChanged(boolean isUnFollow) {
        this.isUnFollow = isUnFollow;
    }

    public boolean isUnFollow() {
        return isUnFollow;
    }

}
