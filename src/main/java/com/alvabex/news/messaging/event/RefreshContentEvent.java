/*
 * An event naming a TabEnum tab and an int status. Both are set in the constructor and can be
 * replaced through their setters.
 */
package com.alvabex.news.messaging.event;

import com.alvabex.news.other.TabEnum;

/**
 * To use when tab content should be refreshed via event bus.
 */
public class RefreshContentEvent {

    private TabEnum tabEnum;
    private int status;


    public RefreshContentEvent(TabEnum tabEnum, int status) {
        this.tabEnum = tabEnum;
        this.status = status;

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TabEnum getTabEnum() {
        return tabEnum;
    }

    public void setTabEnum(TabEnum tabEnum) {
        this.tabEnum = tabEnum;
    }
}
