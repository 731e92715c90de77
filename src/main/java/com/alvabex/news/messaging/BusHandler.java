/*
 * Lazily creates one shared holder for an Otto Bus, so code that posts events and code that
 * subscribes reach the same bus through getInstance().getBus(). Calling the public constructor
 * directly makes a separate bus that getInstance callers never see.
 */
package com.alvabex.news.messaging;

import com.squareup.otto.Bus;

/**
 * Class to use otto bus publisher and subscriber.
 */
public class BusHandler {

    private Bus bus;
    private static BusHandler mInstance;

    public BusHandler() {
        bus = new Bus();
    }

    public static BusHandler getInstance() {
        if (mInstance == null)
            mInstance = new BusHandler();
        return mInstance;
    }

    public Bus getBus() {
        return bus;
    }
}
