package com.alvabex.news.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.alvabex.news.preferences.CountrySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own Application starts under the host and serves the stores that read through it. */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void startsAsTheApplicationAndBacksThePreferenceStores() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getInstance());

        CountrySharedPreference.getInstance().putLanguageId(3);
        assertEquals(3, CountrySharedPreference.getInstance().getLanguageId());
    }
}
