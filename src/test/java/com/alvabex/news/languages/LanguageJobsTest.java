/*
 * Drives the language change from the profile menu and checks its effects. A back press from the
 * picker must start nothing. A pick made in a recreated picker must send exactly one
 * refresh.language broadcast with the chosen id. The Home started next must load only posts whose
 * ids begin with that id. AppDriver helpers step the activities and the paused looper. The backend
 * starts once per class, and each test begins from AppDriver.freshProcess and ends with
 * AppDriver.switchesOff.
 */
package com.alvabex.news.languages;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.home.navigation.profile.ProfileDetailsActivity;
import com.alvabex.news.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import newsapi.NewsApiServer;

/** Changing the language from the menu: the content language follows, Home comes back with feeds in it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanguageJobsTest {
    /**
     * Runs once before any test, so every test's fresh process talks to the same started backend.
     */
    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
    }

    @After
    public void switchesOff() {
        AppDriver.switchesOff();
    }

    @Test
    public void languageChosenInTheMenuRefreshesHomeInThatLanguage() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.author_imageview).performClick();
        Activity menu = next(home);
        assertTrue(menu instanceof ProfileDetailsActivity);

        // Counts the broadcasts already sent, so that only those sent from here on are checked
        // below.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        // back from the picker without a choice: nothing changes, Home is not restarted
        menu.findViewById(R.id.setngs_applanguage).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivity();
        Activity picker = start(pick);
        picker.onBackPressed();
        // Hands the picker's result code and intent back to the menu, as the system does when a
        // started activity finishes. With no choice made, the menu must start no activity.
        shadowOf(menu).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNull(shadowOf(menu).getNextStartedActivity());

        menu.findViewById(R.id.setngs_applanguage).performClick();
        pick = shadowOf(menu).getNextStartedActivity();
        // the screen turns before the pick
        org.robolectric.android.controller.ActivityController<?> turned = org.robolectric.Robolectric.buildActivity(LanguageSelectionActivity.class, pick).setup();
        turned.recreate();
        run(200);
        picker = (Activity) turned.get();
        RecyclerView languages = picker.findViewById(R.id.recycler_view);
        languages.findViewHolderForAdapterPosition(2).itemView.performClick(); // हिंदी, id 3
        run(500);
        // The click must finish the picker. Only then is its result passed to the menu, and the
        // broadcast and the new Home are checked after that.
        assertTrue(picker.isFinishing());
        shadowOf(menu).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        run(200);

        List<Integer> sent = new ArrayList<>();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // subList from the earlier count keeps only the broadcasts sent during both picker round
        // trips. The extra reads 0 when missing, so a refresh without an id would also make the
        // list differ from [3].
        for (Intent i : broadcasts.subList(before, broadcasts.size())) {
            if ("refresh.language".equals(i.getAction())) sent.add(i.getIntExtra("ticker.lang.id", 0));
        }
        assertEquals(List.of(3), sent);

        // The activity the menu starts after the result must be a new HomeActivity. Its news
        // fragment gets time to load before its posts are read.
        HomeActivity again = (HomeActivity) next(menu);
        run(3000);
        List<CommunityPost> posts = posts(fragment(again, HomeNewsFragment.class));
        assertFalse(posts.isEmpty());
        // Each post id must start with "3", the chosen language id, and the failing id is the
        // message.
        for (CommunityPost p : posts) assertTrue(p.getPostId(), p.getPostId().startsWith("3"));
    }
}
