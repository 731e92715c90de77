/*
 * Drives post actions from a fresh app start through Home's cards and the detail pages they open.
 * The tests cover poll votes and star ratings counted after a refresh, the report dialog and its
 * request, and hiding posts. They also cover the distance chip's directions intent, the messaging
 * and discussion buttons, video download with its notifications, snackbar share and retry, and
 * related posts. Posts are reached through HomeNewsFragment.masterList and its RecyclerView.
 * Detail pages are found through NewsDetailFragment's postObj field, and requests through the
 * Volley queue's current-request set. Failures are injected with the newsapi.fail system property.
 */
package com.alvabex.news.other;

import static com.alvabex.news.start.AppDriver.fragment;
import static com.alvabex.news.start.AppDriver.home;
import static com.alvabex.news.start.AppDriver.ids;
import static com.alvabex.news.start.AppDriver.launchApp;
import static com.alvabex.news.start.AppDriver.next;
import static com.alvabex.news.start.AppDriver.pull;
import static com.alvabex.news.start.AppDriver.run;
import static com.alvabex.news.start.AppDriver.runServices;
import static com.alvabex.news.start.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Option;
import com.alvabex.news.community.question.PostTypeSelectionActivity;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.start.AppDriver;
import com.alvabex.news.video.DownloadFileIntentService;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import newsapi.NewsApiServer;

/**
 * The post detail's jobs from the app's start: a tap on a Home card, then on the card's or the
 * detail's control. Posts are the backend's Telugu sample posts (the app's language).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailJobsTest {

    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        // Clears the LocationResults singleton so no position from an earlier test reaches this
        // one. The distance test stores its own coordinates.
        ReflectionHelpers.setStaticField(LocationResults.class, "instance", null);
    }

    @After
    public void switchesOff() {
        AppDriver.switchesOff();
    }

    @Test
    public void yesNoVotesAndARatingAreStoredAndCountedOnTheNextRead() throws Exception {
        HomeActivity home = home();
        HomeNewsFragment news = fragment(home, HomeNewsFragment.class);
        // For each poll, the test records the count of the lowest-id option and votes option_1. It
        // then refreshes from the top and reads the post again. The count must have grown by one,
        // and the user's own choice must read "1".
        for (String poll : new String[]{"2005", "2016"}) {
            scrollTo(news, poll);
            int before = firstOption(post(news, poll)).getCount();
            card(news, poll).itemView.findViewById(R.id.option_1).performClick();
            run(1500);
            top(news);
            pull(news.verticleSwipeRefreshLayout);
            run(3000);
            scrollTo(news, poll);
            CommunityPost read = post(news, poll);
            assertEquals(before + 1, firstOption(read).getCount());
            assertEquals("1", read.getYou().getOptions());
        }
        // A second vote on a poll already answered must be refused, with the already-participated
        // toast as the latest toast.
        card(news, "2005").itemView.findViewById(R.id.option_2).performClick();
        assertEquals(home.getString(R.string.already_participated), ShadowToast.getTextOfLatestToast());

        scrollTo(news, "2111");
        int ratings = post(news, "2111").getOverallRating().getCount();
        RatingBar stars = card(news, "2111").itemView.findViewById(R.id.rating_bar);
        // A touch 5 px from the bar's right edge lands on the last star in a left-to-right layout.
        // After a refresh, the rating count must have grown by one.
        tap(stars, stars.getWidth() - 5);
        run(1500);
        top(news);
        pull(news.verticleSwipeRefreshLayout);
        run(3000);
        scrollTo(news, "2111");
        assertEquals(ratings + 1, post(news, "2111").getOverallRating().getCount());
    }

    @Test
    public void reportWaitsForAReasonAndReachesTheServer() throws Exception {
        HomeActivity home = home();
        HomeNewsFragment news = fragment(home, HomeNewsFragment.class);
        // The report dialog is a platform fragment, so it is found by the tag "report" through
        // getFragmentManager, not through the support manager that holds the sheet.
        sheetItem(home, card(news, "2001").itemView, R.string.newscardbottomsheetReportArticle);
        ReportArticalDialog report = (ReportArticalDialog) home.getFragmentManager().findFragmentByTag("report");
        View dialog = report.getView();
        List<String> shown = texts(dialog);
        for (int reason : new int[]{R.string.report_issue_1, R.string.report_issue_6, R.string.report_submit, R.string.cancel}) {
            assertTrue(shown.toString(), shown.contains(home.getString(reason)));
        }
        View submit = dialog.findViewById(R.id.BtnColorPickerOk);
        // Submit stays disabled until a reason is chosen, and choosing one enables it.
        assertFalse(submit.isEnabled());
        report.issue3Btn.performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The first toast must show on submit, before any answer arrives.
        assertEquals("the toast at once", 1, ShadowToast.shownToastCount());
        // the answer's own toast shows only if it comes before the dialog is gone, which a device's network never does
        Request<?> sent = queued("companyinfo/reportbug");
        run(500);
        assertTrue("the server's answer", sent.hasHadResponseDelivered());

        // Second round against a failing path. The toast count is taken just before submit, so
        // exactly one new toast is expected and no response may be delivered.
        System.setProperty("newsapi.fail", "companyinfo/reportbug");
        sheetItem(home, card(news, "2009").itemView, R.string.newscardbottomsheetReportArticle);
        report = (ReportArticalDialog) home.getFragmentManager().findFragmentByTag("report");
        report.issue1Btn.performClick();
        int toasts = ShadowToast.shownToastCount();
        report.getView().findViewById(R.id.BtnColorPickerOk).performClick();
        sent = queued("companyinfo/reportbug");
        run(1500);
        assertEquals("the toast at once", toasts + 1, ShadowToast.shownToastCount());
        assertFalse("no answer from a failing server", sent.hasHadResponseDelivered());
    }

    @Test
    public void hideFromTheOverflowSheetKeepsThePostOutOfTheFeed() throws Exception {
        HomeActivity home = home();
        HomeNewsFragment news = fragment(home, HomeNewsFragment.class);
        for (String id : new String[]{"2003", "2009"}) {
            sheetItem(home, card(news, id).itemView, R.string.newscardbottomsheetHidePost);
            // The hidden post must leave Home's list at once, without a refresh.
            assertFalse(ids(news).contains(id));
        }
        Activity detail = open(home, "2012");
        // The same hide is done from the detail page's own overflow button, with the detail
        // activity as the sheet's host.
        sheetItem((AppCompatActivity) detail, page(detail, "2012"), R.string.newscardbottomsheetHidePost);

        // A new Home from home() must still show 2001 and leave out all three hidden posts, so the
        // hides outlast the old fragment's list.
        List<String> next = ids(fragment(home(), HomeNewsFragment.class));
        assertTrue(next.toString(), next.contains("2001") && !next.contains("2003") && !next.contains("2009") && !next.contains("2012"));
    }

    @Test
    public void distanceChipOpensDirectionsToThePostsPlace() throws Exception {
        // Stores the user's coordinates, from which the chip's distance is measured.
        CountrySharedPreference.getInstance().setNearby_latitude(17.40);
        CountrySharedPreference.getInstance().setNearby_longitude(78.50);
        ComponentName maps = new ComponentName("maps.example", "maps.example.Directions");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
        HomeActivity home = home();

        // Each row pairs a post id with the destination coordinates that its directions link must
        // carry.
        String[][] places = {{"2001", "17.385,78.487"}, {"2003", "17.968,79.594"}};
        for (String[] place : places) {
            Activity detail = open(home, place[0]);
            TextView chip = page(detail, place[0]).findViewById(R.id.distance_text_view);
            assertEquals(View.VISIBLE, chip.getVisibility());
            assertTrue(chip.getText().toString().endsWith(" km"));
            chip.performClick();
            Intent directions = shadowOf(detail).getNextStartedActivity();
            assertEquals("http://maps.google.com/maps?daddr=" + place[1], directions.getDataString());
        }
        Activity detail = open(home, "2012");
        // isShown is false when the chip or any of its ancestors is not visible, so a post without
        // a place must show no chip at all.
        assertFalse("no place, no chip", page(detail, "2012").findViewById(R.id.distance_text_view).isShown());
    }

    @Test
    public void whatsAppAndDiscussionButtonsOpenTheirTargets() throws Exception {
        System.setProperty("newsapi.splash.ad", "off");
        // Starts the app through the splash screen instead of home(), with the splash ad off.
        // Started services are run twice, and the activity the splash starts next is taken as
        // Home.
        Activity splash = launchApp();
        runServices();
        runServices();
        run(2500);
        HomeActivity home = (HomeActivity) next(splash);
        run(3000);
        for (String id : new String[]{"2001", "2009"}) {
            Activity detail = open(home, id);
            View page = page(detail, id);
            View whatsApp = page.findViewById(R.id.share_whats_app);
            assertTrue(whatsApp.isShown());
            whatsApp.performClick();
            // The messaging button must start a VIEW intent with exactly this link.
            assertEquals("https://api.whatsapp.com/send?phone=910000000000", shadowOf(detail).getNextStartedActivity().getDataString());
            page.findViewById(R.id.start_discussion).performClick();
            Intent vibe = shadowOf(detail).getNextStartedActivity();
            assertEquals(PostTypeSelectionActivity.class.getName(), vibe.getComponent().getClassName());
            // The discussion button must start PostTypeSelectionActivity with the boolean extra
            // "type" set to true.
            assertTrue(vibe.getBooleanExtra("type", false));
        }
    }

    @Test
    public void videoDownloadsWithProgressAndOffersTheFileToShare() throws Exception {
        HomeActivity home = home();
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String id : new String[]{"2002", "2010"}) {
            Activity detail = open(home, id);
            page(detail, id).findViewById(R.id.post_shareing).performClick();
            // Picks the first share option, then runs the download service intents that the pick
            // started.
            pickFirst();
            download();
            run(1000);

            // The saved file must be exactly 64 * 1024 + 24 = 65560 bytes. Its success must show
            // both in the window's texts and as a notification title.
            assertEquals(64 * 1024 + 24, downloaded(id).length());
            assertTrue(texts(detail.getWindow().getDecorView()).toString().contains(detail.getString(R.string.video_download_success)));
            assertTrue(titles(nm).contains(detail.getString(R.string.video_download_success)));
            // The snackbar action must open a chooser whose wrapped ACTION_SEND carries a stream
            // extra.
            detail.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
            Intent chooser = shadowOf(detail).getNextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        // The regex makes every request ending in .mp4 fail. The download for post 2011 must then
        // post a notification whose text is the failure message.
        System.setProperty("newsapi.fail", ".*\\.mp4");
        Activity detail = open(home, "2011");
        page(detail, "2011").findViewById(R.id.post_shareing).performClick();
        pickFirst();
        download();
        Notification failed = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (detail.getString(R.string.download_failed_message).equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) failed = n;
        }
        assertNotNull(failed);
        // The failure switch is cleared before the notification's first action is fired, so the
        // retried download can succeed. download() then runs the service that the retry started.
        System.clearProperty("newsapi.fail");
        failed.actions[0].actionIntent.send();
        run(500);
        download();
        assertTrue("downloaded on retry", downloaded("2011").exists());
    }

    @Test
    public void relatedPostsShowUnderTheDetailAndOpen() throws Exception {
        HomeActivity home = home();
        Activity detail = open(home, "2001");
        RecyclerView list = related(detail, "2001");
        // Post 2001 has one related row. Tapping it must open a detail page for post 2134.
        assertEquals(List.of("లైవ్: ఎన్నికల ఫలితాల ప్రత్యక్ష ప్రసారం"), rowTitles(list));
        list.getChildAt(0).performClick();
        Activity opened = next(detail);
        run(3000);
        // page() throws an AssertionError when no page shows 2134, so this call is the check.
        page(opened, "2134");

        assertEquals(List.of("జిల్లా స్థాయి కబడ్డీ పోటీల చిత్రాలు", "లైవ్: హైదరాబాద్ క్రికెట్ మ్యాచ్ స్కోరు"),
                rowTitles(related(open(home, "2009"), "2009")));
        // rowTitles returns an empty list when the related list is hidden, so a post with nothing
        // related gives [].
        assertEquals("nothing related", List.of(), rowTitles(related(open(home, "2012"), "2012")));
    }

    // ---- the user's steps ----

    private static CommunityPost post(HomeNewsFragment news, String id) {
        // Linear search of masterList. On a miss it throws with every loaded id, so the failure
        // shows what Home held.
        for (Object o : news.masterList) if (o instanceof CommunityPost && id.equals(((CommunityPost) o).getPostId())) return (CommunityPost) o;
        throw new AssertionError("no post " + id + " in " + ids(news));
    }

    /** Scrolls Home down as a user does until the interleaved post is in the feed: polls go in as main pages come, so when the first page came before them they show further down. */
    private static void scrollTo(HomeNewsFragment news, String id) throws InterruptedException {
        // At most 10 scrolls of 100000 px, with a wait after each so the next page can arrive. If
        // the id never appears, the method returns quietly and the later lookups fail.
        for (int t = 0; t < 10 && !ids(news).contains(id); t++) {
            news.mRecyclerView.scrollBy(0, 100_000);
            run(1000);
        }
    }

    /** Back to the top of Home, where a pull refreshes it. */
    private static void top(HomeNewsFragment news) throws InterruptedException {
        news.mRecyclerView.scrollToPosition(0);
        run(500);
    }

    /** The Home card of a post, scrolled into view. */
    private static RecyclerView.ViewHolder card(HomeNewsFragment news, String id) throws InterruptedException {
        // The post's masterList index is used as its adapter position. The holder is null if that
        // position was not laid out after the scroll.
        int position = news.masterList.indexOf(post(news, id));
        news.mRecyclerView.scrollToPosition(position);
        run(500);
        return news.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    private static Activity open(HomeActivity home, String id) throws Exception {
        // The card's click opens the detail, which is taken as the next started activity and given
        // time to load.
        card(fragment(home, HomeNewsFragment.class), id).itemView.performClick();
        Activity detail = next(home);
        run(3000);
        return detail;
    }

    /** The detail page (pager fragment) that shows the post. */
    private static View page(Activity detail, String id) {
        return pageFragment(detail, id).getView();
    }

    private static Fragment pageFragment(Activity detail, String id) {
        for (Fragment f : ((AppCompatActivity) detail).getSupportFragmentManager().getFragments()) {
            // Only NewsDetailFragment pages are checked, through their private postObj field.
            // Pages with no view are skipped, so the match is always a page that has been built.
            CommunityPost shown = f instanceof NewsDetailFragment ? ReflectionHelpers.getField(f, "postObj") : null;
            if (shown != null && id.equals(shown.getPostId()) && f.getView() != null) return f;
        }
        throw new AssertionError("no detail page of " + id);
    }

    /** The detail's related posts list once the backend has answered its request (empty when none show). */
    private static RecyclerView related(Activity detail, String id) throws InterruptedException {
        Fragment f = pageFragment(detail, id);
        View shown = f.getView().findViewById(R.id.lenearOtherRecommendedlay);
        // Waits up to 20 rounds for the fragment to report that it asked for related content, then
        // asserts that it did.
        for (int t = 0; t < 20 && !(boolean) ReflectionHelpers.getField(f, "isRecommendedContentLoaded"); t++) run(500);
        assertTrue("asked for related posts", ReflectionHelpers.getField(f, "isRecommendedContentLoaded"));
        RecyclerView list = shown.findViewById(R.id.recycler_view);
        // Waits up to 20 more rounds for the block to show with rows. For a post with nothing
        // related, it runs all rounds and returns a hidden or empty list.
        for (int t = 0; t < 20 && !(shown.isShown() && list.getChildCount() > 0); t++) run(500);
        return list;
    }

    /** The titles the list's rows show, in order. */
    private static List<String> rowTitles(RecyclerView list) {
        List<String> l = new ArrayList<>();
        // The loop ends at once when the list is hidden, so a hidden list gives an empty result.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) l.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return l;
    }

    /** The request to this path that the app has queued and not yet had answered. */
    private static Request<?> queued(String path) {
        // Reads Volley's private set of requests not yet finished. Iteration holds the set's lock,
        // because Volley adds and removes requests under that same lock.
        Set<Request<?>> current = ReflectionHelpers.getField(AppContext.getInstance().getRequestQueue(), "mCurrentRequests");
        synchronized (current) {
            for (Request<?> r : current) if (r.getUrl().contains(path)) return r;
        }
        throw new AssertionError("no request to " + path);
    }

    /** Taps the overflow button inside the view, then the sheet's item with this text. */
    private static void sheetItem(AppCompatActivity host, View card, int text) throws InterruptedException {
        // Opens the sheet, finds it by its tag in the support manager and clicks the item whose
        // model text matches, not a fixed position.
        card.findViewById(R.id.more_options).performClick();
        run(500);
        DialogFragment sheet = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Bottom Sheet Dialog Fragment");
        ListView items = sheet.getDialog().findViewById(R.id.list_items);
        for (int i = 0; i < items.getCount(); i++) {
            if (host.getString(text).equals(((com.alvabex.news.newsCardBottomSheet.NewsCardBottomSheetItemModel) items.getItemAtPosition(i)).getText())) {
                items.performItemClick(items.getChildAt(i), i, i);
                run(1000);
                return;
            }
        }
        throw new AssertionError("no sheet item " + host.getString(text));
    }

    /** Picks "download and share" in the share dialog. */
    private static void pickFirst() throws InterruptedException {
        // Clicks row 0 of the list in the latest AlertDialog shown.
        ListView options = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(0), 0, 0);
        run(500);
    }

    /** Runs the video downloads the app has started, as the system would (other started services stay queued). */
    private static void download() throws InterruptedException {
        run(500);
        Intent started;
        // Drains the started-service queue. Each DownloadFileIntentService intent is handled right
        // away by a newly built service instance, one at a time.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DownloadFileIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(DownloadFileIntentService.class, started).create().handleIntent();
            }
        }
    }

    /**
     * Sends a down and an up event 50 ms apart at the given x, at half the view's height, as a
     * finger tap would.
     */
    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    private static Option firstOption(CommunityPost poll) {
        List<Option> options = new ArrayList<>(poll.getOptions());
        // Sorts a copy so the post's own option order is left as it is. The option with the lowest
        // id is returned.
        options.sort(Comparator.comparing(Option::getId));
        return options.get(0);
    }

    /** The video file of the post that the app saved under the external storage. */
    private static File downloaded(String id) {
        // Breadth-first search of external storage for PV_VIDEO_<id>.mp4. When nothing is found it
        // returns a file named "none" that does not exist, so length() is 0 and exists() is false.
        File dir = android.os.Environment.getExternalStorageDirectory();
        List<File> todo = new ArrayList<>(List.of(dir));
        while (!todo.isEmpty()) {
            File f = todo.remove(0);
            if (f.getName().equals("PV_VIDEO_" + id + ".mp4")) return f;
            File[] in = f.listFiles();
            if (in != null) todo.addAll(List.of(in));
        }
        return new File(dir, "none");
    }

    private static List<String> titles(NotificationManager nm) {
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a notification without a title into the text "null" rather than
        // failing.
        for (Notification n : shadowOf(nm).getAllNotifications()) titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        return titles;
    }
}
