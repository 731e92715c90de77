package com.alvabex.news.ads;

import com.google.android.gms.ads.MobileAds;
import com.alvabex.news.appbase.AppContext;

/**
 * Starts the Google Mobile Ads SDK the first time AdMob ads are wanted; later calls reuse it.
 */
public class AdmobInitializer {

    private static AdmobInitializer instance;

    private AdmobInitializer() {
        MobileAds.initialize(AppContext.getInstance());
    }

    public static synchronized AdmobInitializer getInstance() {
        if (instance == null) {
            instance = new AdmobInitializer();
        }
        return instance;
    }
}
