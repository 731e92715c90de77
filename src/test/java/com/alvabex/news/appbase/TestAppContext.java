package com.alvabex.news.appbase;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own Application as Robolectric starts it for the tests and the start program (Robolectric
 * picks a "Test" + application class of the same package by name). It only tells the host that the
 * Google advertising-id service, which Google Play services would provide on a device, can't be bound:
 * the host otherwise "binds" it without ever connecting, and the SDKs that ask for the id (the
 * Facebook SDK's install ping) would wait for it forever, each holding a thread of the shared
 * AsyncTask pool.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
