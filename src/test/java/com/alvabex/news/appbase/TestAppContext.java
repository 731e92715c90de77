package com.alvabex.news.appbase;

import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.FirebaseApp;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.util.ReflectionHelpers;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.preferences.CountrySharedPreference;

import playservices.MapsModule;

/**
 * The app's own Application as Robolectric starts it for the tests and the start program (Robolectric
 * picks a "Test" + application class of the same package by name). It only tells the host that the
 * Google advertising-id service, which Google Play services would provide on a device, can't be bound:
 * the host otherwise "binds" it without ever connecting, and the SDKs that ask for the id (the
 * Facebook SDK's install ping) would wait for it forever, each holding a thread of the shared
 * AsyncTask pool. The host also starts no content providers, so WorkManager is initialised here as
 * its manifest provider does on a device, once for each Application the host creates (a new process
 * on a device), and so is Firebase, as its FirebaseInitProvider does. Firebase Dynamic Links' Play
 * services service can't be bound either: a link is then read from the intent, as without Play services.
 * The preference singletons an earlier test's Application left behind are forgotten first, as in a new
 * process: the app's onCreate registers its preference listener on them. The device's Play services
 * maps module is the stand-in in stubs/playservices.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(CountrySharedPreference.class, "filterPreferences", null);
        ReflectionHelpers.setStaticField(UserSharedPref.class, "instance", null);
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(this).declareActionUnbindable("com.google.firebase.dynamiclinks.service.START");
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(this, new Configuration.Builder().build());
        try {
            MapsModule.install();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
