package com.alvabex.news.messaging.event;

import com.alvabex.news.other.TabEnum;

/**
 * To use when a tab is selected via event bus.
 */
public class TabSelectedEvent {

    /**
     * Selected tab, set at construction and replaceable through setTabEnum.
     */
    private TabEnum tabEnum;

    public TabSelectedEvent(TabEnum tabEnum) {
        this.tabEnum = tabEnum;
    }

    public TabEnum getTabEnum() {
        return tabEnum;
    }

    public void setTabEnum(TabEnum tabEnum) {
        this.tabEnum = tabEnum;
    }
}
