/*
 * An event that either carries a list position and a list count or wraps another event of the same
 * type. Each constructor sets only its own fields and leaves the rest at 0 or null.
 */
package com.alvabex.news.messaging.event;

public class FloatingActionBarHideEvent {
    private int position;
    private int listCount;
    /**
     * This field is set only by the wrapping constructor or its setter; the position-and-count
     * constructor leaves it null.
     */
    private FloatingActionBarHideEvent floatingActionBarHideEvent;

    public FloatingActionBarHideEvent(int position, int listCount) {
        this.position = position;
        this.listCount = listCount;
    }

    /**
     * This constructor leaves position and listCount at 0, so readers must take the values from
     * getFloatingActionBarHideEvent instead.
     */
    public FloatingActionBarHideEvent(FloatingActionBarHideEvent floatingActionBarHideEvent) {
        this.floatingActionBarHideEvent = floatingActionBarHideEvent;
    }

    public FloatingActionBarHideEvent getFloatingActionBarHideEvent() {
        return floatingActionBarHideEvent;
    }

    public void setFloatingActionBarHideEvent(FloatingActionBarHideEvent floatingActionBarHideEvent) {
        this.floatingActionBarHideEvent = floatingActionBarHideEvent;
    }

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
