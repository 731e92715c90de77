package com.alvabex.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appdb.BaseNewsDataBaseConnection;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.cache.ViewPagerDataSet;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.HeaderFeed;
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.community.util.CommunitySharedPref;
import com.alvabex.news.community.util.LabelCache;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.detailed.GenreDetailActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.CategoriesFragment;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.home.common.fragments.DistrictsFragment;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.home.common.fragments.ShowsFragment;
import com.alvabex.news.languages.AdSplashScreenActivity;
import com.alvabex.news.languages.InitialsScreensActivity;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.myfeeds.PreferenceHanlder;
import com.alvabex.news.other.CommunityLocationActivity;
import com.alvabex.news.other.NewsDetailActivity;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.preferences.InitialSharedPreference;
import com.alvabex.news.preferences.LabelSharedPreference;
import com.alvabex.news.remoteconfig.RemoteConfigHelper;
import com.alvabex.news.pushnotifications.MyFcmListenerService;
import com.google.firebase.messaging.RemoteMessage;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import newsapi.NewsApiServer;

/**
 * The user and the system as the job tests need them: a new process, the launcher, the main looper
 * run with time for the backend's answers, the activities the app starts, taps and pulls.
 */
public final class AppDriver {
    /** The backend replacement's test switches (system properties), cleared after each test. */
    public static final String[] SWITCHES = {"newsapi.splash.ad", "newsapi.fail", "newsapi.empty"};

    private AppDriver() {
    }

    /** The app's singletons outlive a test's Application: each test starts with none, as a new process would, against a backend that holds its sample data alone. */
    public static void freshProcess() throws Exception {
        NewsApiServer.reset();
        // the one video player of a process: none yet
        com.alvabex.news.constants.AppConstants.isPlayerStart = false;
        com.alvabex.news.video.AutoPlayVideoBinder.webViewFragment = null;
        com.alvabex.news.video.AutoPlayVideoBinder.youTubePlayerFragment = null;
        // views are drawn and animated as on a device (the pull-to-refresh spinner reports the refresh when its animation ends)
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        // ButterKnife's click guard, which a posted task sets back after each click, starts on as in a new process
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        clearSingletons();
    }

    /** Forgets the app's singletons; TestAppContext does it first too, as the app's onCreate registers listeners on them. */
    public static void clearSingletons() {
        for (Class<?> c : new Class<?>[]{CountrySharedPreference.class, LabelSharedPreference.class, InitialSharedPreference.class,
                CommunitySharedPref.class, UserSharedPref.class, LabelsDatabase.class, LabelCache.class, BusHandler.class,
                AdBuffer.class, AppMetrics.class, com.alvabex.news.cache.SessionCache.class, PreferencesDB.class, BaseNewsDataBaseConnection.class, ViewPagerDataSet.class,
                RemoteConfigHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    ReflectionHelpers.setStaticField(c, f.getName(), null);
                }
            }
        }
        ReflectionHelpers.setStaticField(PreferenceHanlder.class, "requestQueue", null);
        // a new process has no FileProvider roots cached from another test's storage folders
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** Runs each IntentService the app has started so far, as the system would, then lets their answers come in. */
    public static void runServices() throws Exception {
        handleStartedServices();
        run(1500);
    }

    /** Each IntentService the app has started so far handles its intent, as the system runs it. */
    static void handleStartedServices() throws Exception {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> cls = Class.forName(started.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService(cls.asSubclass(IntentService.class), started).create().handleIntent();
            }
        }
    }

    /** Undoes freshProcess's view modes and the backend switches. */
    public static void switchesOff() {
        for (String s : SWITCHES) System.clearProperty(s);
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
    }


    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
    public static Activity launchApp() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launcher);
        assertTrue(splash instanceof InitialsScreensActivity);
        return splash;
    }

    /** From the launcher to Home (the splash ad, if any, left to count down), its first answers in. */
    public static HomeActivity home() throws Exception {
        return throughSplash(launchApp());
    }

    /** As home(), with the launcher's services run as the system would (the device registration, then the app-open sync that loads the configs). */
    public static HomeActivity homeWithServices() throws Exception {
        Activity splash = launchApp();
        runServices();
        runServices();
        return throughSplash(splash);
    }

    private static HomeActivity throughSplash(Activity current) throws Exception {
        run(2500);
        current = next(current);
        if (current instanceof AdSplashScreenActivity) {
            run(6000);
            current = next(current);
        }
        run(3000);
        return (HomeActivity) current;
    }

    /** Lets the app run: its main looper in 100 ms steps; before and after each step the backend answers what the app has asked so far, as a quick network would. */
    public static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            answers();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        answers();
    }

    /** Waits, without moving the app's clock, until each request on the app's Volley queues has had its answer delivered, as a quick network brings it (20 s at most). */
    static void answers() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending(ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "requestQueue"))
                    + pending(ReflectionHelpers.getStaticField(ResponseHandler.class, "requestQueue"))
                    + pending(ReflectionHelpers.getStaticField(PreferenceHanlder.class, "requestQueue")) == 0) return;
        }
    }

    private static int pending(Object queue) {
        if (queue == null) return 0;
        Set<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
        synchronized (current) {
            return current.size();
        }
    }

    /** The activity the app started last, launched with the app's own intent. */
    public static Activity next(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        return start(next);
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        run(200);
        return activity;
    }

    public static void selectTab(HomeActivity home, int index) throws InterruptedException {
        ((ViewGroup) home.tabLayout.getChildAt(0)).getChildAt(index).performClick();
        run(3000);
    }

    /** A downward drag from the top of the list, as a finger pulls to refresh. */
    public static void pull(View view) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, 20 + 60 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 620, 0));
        run(500);
    }

    public static <T extends Fragment> T fragment(HomeActivity home, Class<T> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    public static RecyclerView list(DefaultRecyclerViewFragment feed) {
        return feed.mRecyclerView;
    }

    public static List<CommunityPost> posts(DefaultRecyclerViewFragment feed) {
        List<CommunityPost> posts = new ArrayList<>();
        for (Object o : feed.masterList) if (o instanceof CommunityPost) posts.add((CommunityPost) o);
        return posts;
    }

    public static List<String> ids(DefaultRecyclerViewFragment feed) {
        List<String> ids = new ArrayList<>();
        for (CommunityPost p : posts(feed)) ids.add(p.getPostId());
        return ids;
    }

    /** A push as FCM delivers it (its "message" data) to the app's messaging service; the intent of the notification it shows. */
    public static Intent push(String message) throws Exception {
        Robolectric.buildService(MyFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("message", message).build());
        for (int i = 0; i < 50 && shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty(); i++) {
            run(100);
            Thread.sleep(100);
        }
        List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertFalse("no notification for " + message, shown.isEmpty());
        return shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    /** A tap on the text shown under root: the click goes to the nearest view holding the text that listens for clicks. */
    public static void tap(View root, String text) throws InterruptedException {
        View v = find(root, text);
        // not laid out yet: a finger swipes the horizontal strips along until it shows
        for (RecyclerView strip : strips(root, new ArrayList<>())) {
            for (int i = 0; v == null && i < 50 && strip.canScrollHorizontally(1); i++) {
                strip.scrollBy(300, 0);
                run(100);
                v = find(root, text);
            }
        }
        assertNotNull("no " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        run(500);
    }

    private static List<RecyclerView> strips(View view, List<RecyclerView> into) {
        if (view instanceof RecyclerView && view.canScrollHorizontally(1)) into.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) strips(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
