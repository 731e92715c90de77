/*
 * Robolectric tests of posting from Home's FAB through publishing, uploads, drafts and the map
 * picker. QueuedJobs records the intent of each JobIntentService work item the app enqueues;
 * runJob and runJobs then run that work in order by calling the service's onHandleWork, because
 * the scheduler never starts the job. DeviceGeocoder answers every lookup with the single Address
 * stored in its static place field. Both static fields are reset before each test and the backend
 * is reset after each. compose, publish and photoPost chain the user's steps. served and link find
 * the published post in Home's feed, and served(link) fetches the uploaded bytes.
 */
package com.alvabex.news.community.question;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.member.Member;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.map.GoogleMapActivity;
import com.alvabex.news.profile.offline.DraftsActivity;
import com.alvabex.news.start.AppDriver;
import com.alvabex.news.videoupload.events.NotificationActions;
import com.alvabex.news.videotrimmer.VideoTrimmerActivity;
import com.google.gson.Gson;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import newsapi.NewsApiServer;

/**
 * Posting as a user does it from Home's FAB: a post or poll composed and published, its video or
 * photos uploaded in the background (the app's job services run as the system would run them), a
 * failed upload retried or cancelled from its notification, and a post kept as a draft offline.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PostingJobsTest.QueuedJobs.class, PostingJobsTest.DeviceGeocoder.class})
public class PostingJobsTest {

    /** The work the app queues with JobScheduler (JobIntentService), which Robolectric does not run. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueuedJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so it holds the work from every scheduler instance. It is kept in enqueue order,
         * runJob takes from the front, and freshProcess clears it before each test.
         */
        static final List<Intent> queued = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            // The intent is recorded before the call is handed on, so the base shadow's own
            // bookkeeping still takes place.
            queued.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    /** The device's geocoder: it names each point after the place it was told lies there (Robolectric's answers per instance, and the app makes its own). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static because the app creates its own Geocoder instances. While it is null, every
         * lookup returns an empty list.
         */
        static Address place;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (place == null) return List.of();
            Address here = new Address(place.getLocale());
            here.setLocality(place.getLocality());
            here.setAddressLine(0, place.getAddressLine(0));
            here.setLatitude(latitude);
            here.setLongitude(longitude);
            return List.of(here);
        }
    }

    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        // Both static fields are reset here because they would otherwise carry over from the
        // previous test.
        QueuedJobs.queued.clear();
        DeviceGeocoder.place = null;
    }

    @After
    public void switchesOff() {
        AppDriver.switchesOff();
        // The backend is reset after each test, since the tests in this class create posts and
        // uploads on it.
        NewsApiServer.reset();
    }

    @Test
    public void aNewsPostAndAPollComposedFromHomeAreServedInTheFeed() throws Exception {
        HomeActivity home = home();
        PostComposingActivity news = compose(home, 1);
        news.titleTextView.setText("కొత్త రహదారి పనులు ప్రారంభం");
        news.descriptionTextView.setText("నగరంలో కొత్త రహదారి పనులు ఈ రోజు మొదలయ్యాయి.");
        // A news post must be published with type id 99 and keep its description; a poll gets type
        // id 93.
        CommunityPost posted = publish(news);
        assertEquals("99", posted.getNewsTypeId());
        assertEquals("నగరంలో కొత్త రహదారి పనులు ఈ రోజు మొదలయ్యాయి.", posted.getDescription());

        PostComposingActivity poll = compose(home, 3);
        poll.titleTextView.setText("ఏ జట్టు గెలుస్తుంది?");
        ((EditText) poll.pollRecyclerView.getChildAt(0)).setText("హైదరాబాద్");
        ((EditText) poll.pollRecyclerView.getChildAt(1)).setText("చెన్నై");
        CommunityPost pollPosted = publish(poll);
        assertEquals("93", pollPosted.getNewsTypeId());

        HomeNewsFragment feed = fragment(home, HomeNewsFragment.class);
        pull(feed.verticleSwipeRefreshLayout);
        run(3000);
        // served returns the feed's own instance of the post, so indexOf finds its position in
        // masterList.
        int position = feed.masterList.indexOf(served(feed, posted));
        feed.mRecyclerView.scrollToPosition(position);
        run(300);
        feed.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity detail = next(home);
        run(3000);
        assertTrue("its detail", texts(detail.getWindow().getDecorView()).contains(posted.getTitle()));
        // The author image on Home opens the member's profile, and "your posts" lists what the
        // member has published.
        home.findViewById(R.id.author_imageview).performClick();
        Activity profile = next(home);
        profile.findViewById(R.id.your_posts).performClick();
        DefaultRecyclerViewActivity mine = (DefaultRecyclerViewActivity) next(profile);
        run(2000);
        List<CommunityPost> myPosts = new ArrayList<>();
        for (Object o : mine.masterList) if (o instanceof CommunityPost) myPosts.add((CommunityPost) o);
        // The poll was published second, so it must come first.
        assertEquals("the member's posts, newest first", List.of(pollPosted.getPostId(), posted.getPostId()),
                List.of(myPosts.get(0).getPostId(), myPosts.get(1).getPostId()));
        assertEquals("the poll with its options", 2, myPosts.get(0).getOptions().size());
        assertEquals("హైదరాబాద్", myPosts.get(0).getOptions().get(0).getName());
    }

    @Test
    public void aPostWithoutTitleOrServerStaysInTheComposer() throws Exception {
        HomeActivity home = home();
        PostComposingActivity news = compose(home, 1);
        // Publishing with no title must show the enter-title toast and send nothing.
        news.publishButtonView.performClick();
        assertEquals(news.getString(R.string.enter_title), ShadowToast.getTextOfLatestToast());
        run(200);

        // The title is now set, but the backend fails the publish request, so the composer shows
        // the error toast and stays open.
        System.setProperty("newsapi.fail", "customerapp/upsertvideo");
        news.titleTextView.setText("సర్వర్ లేని పోస్ట్");
        news.publishButtonView.performClick();
        run(2000);
        assertEquals(news.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(news.isFinishing());
    }

    @Test
    public void aTrimmedVideoAndPhotosAreUploadedAndServedAtTheirLinks() throws Exception {
        HomeActivity home = home();
        Activity types = postTypes(home);
        // Item 2 is the video type. It starts a media picker, whose result is delivered by hand
        // with one file Uri in the "extra_result_selection" list.
        item(types, 2).performClick();
        Intent picker = shadowOf(types).getNextStartedActivity();
        shadowOf(types).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("extra_result_selection", new ArrayList<>(List.of(Uri.fromFile(file("clip.mp4", "video bytes"))))));
        Activity trimmer = next(types);
        assertTrue(trimmer instanceof VideoTrimmerActivity);
        trimmer.findViewById(R.id.trim_next).performClick();
        PostComposingActivity video = (PostComposingActivity) next(trimmer);
        video.titleTextView.setText("వర్షం వీడియో");
        CommunityPost videoPost = publish(video);
        assertEquals("98", videoPost.getNewsTypeId());
        // The upload runs only when the queued jobs are run here. After that, the latest toast is
        // the upload-success text.
        runJobs();
        assertEquals(video.getString(R.string.video_upload_success), ShadowToast.getTextOfLatestToast());

        CommunityPost photoPost = photoPost(home, "పూల ప్రదర్శన", "flowers.jpg", "photo bytes");

        HomeNewsFragment feed = fragment(home, HomeNewsFragment.class);
        pull(feed.verticleSwipeRefreshLayout);
        run(3000);
        // The feed's link for each post must serve back exactly the bytes written to the local
        // file.
        assertEquals("video bytes", served(link(feed, videoPost)));
        assertTrue(link(feed, videoPost).endsWith(".mp4"));
        assertEquals("photo bytes", served(link(feed, photoPost)));
    }

    @Test
    public void aFailedUploadIsRetriedFromItsNotificationOrItsCardOrCancelled() throws Exception {
        UserSharedPref.getInstance().putMemberProfile(new Gson().fromJson("{\"id\": \"302\", \"name\": \"Anita Rao\"}", Member.class));
        HomeActivity home = home();
        // Failing the upload request makes both photo uploads fail, and the server then reports
        // status 7 for each post.
        System.setProperty("newsapi.fail", "upload/files/list");
        CommunityPost street = photoPost(home, "వీధి దీపాలు", "street.jpg", "street photo");
        CommunityPost market = photoPost(home, "కూరగాయల మార్కెట్", "market.jpg", "market photo");
        assertEquals(home.getString(R.string.video_upload_error), ShadowToast.getTextOfLatestToast());
        HomeNewsFragment feed = fragment(home, HomeNewsFragment.class);
        pull(feed.verticleSwipeRefreshLayout);
        run(3000);
        assertEquals("the server knows the upload failed", 7, served(feed, street).getStatus());
        assertEquals(7, served(feed, market).getStatus());

        // The failure switch is cleared first, so both retries succeed.
        System.clearProperty("newsapi.fail");
        // The market photo is retried from the retry button of its upload notification, matched by
        // the button title and the file path.
        notificationAction(home.getString(R.string.upload_retry), "market.jpg").send();
        run(500);
        runJobs();
        // The street photo is retried from the try-again text on its card in the feed.
        int position = feed.masterList.indexOf(served(feed, street));
        feed.mRecyclerView.scrollToPosition(position);
        run(500);
        TextView retry = feed.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.try_again_post_text);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        runJobs();

        // A new Home reloads the feed, so the statuses and links read are the server's state after
        // both retries.
        feed = fragment(home(), HomeNewsFragment.class);
        assertEquals(1, served(feed, street).getStatus());
        assertEquals("street photo", served(link(feed, street)));
        assertEquals(1, served(feed, market).getStatus());
        assertEquals("market photo", served(link(feed, market)));

        PostComposingActivity cancelled = compose(home, 1);
        cancelled.titleTextView.setText("రద్దు చేసిన ఫోటో");
        addPhoto(cancelled, "cancel.jpg", "cancelled photo");
        publish(cancelled);
        // Only one job is run here. The job then at the front of the queue carries the upload.id
        // that the cancel action needs, and its hashCode is passed as the action's int argument.
        runJob();
        // the upload notification's cancel button, tapped before the upload has sent its file
        String uploadId = QueuedJobs.queued.get(0).getStringExtra("upload.id");
        NotificationActions.getCancelUploadAction(home, uploadId.hashCode(), uploadId, null).send();
        run(500);
        runJobs();
        assertEquals(home.getString(R.string.video_upload_cancelled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOfflinePostIsKeptAsADraftThatCanBeDeletedOrPostedAgain() throws Exception {
        HomeActivity home = home();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, publishing keeps the post as a draft. The composer finishes with
        // the offline flag set instead of opening the published screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (String title : new String[]{"మొదటి చిత్తు", "రెండో చిత్తు"}) {
            PostComposingActivity news = compose(home, 1);
            news.titleTextView.setText(title);
            news.descriptionTextView.setText(title + " వివరాలు");
            news.publishButtonView.performClick();
            run(200);
            assertTrue(news.isFinishing());
            assertTrue(shadowOf(news).getResultIntent().getBooleanExtra("question.post.offline", false));
        }

        DraftsActivity drafts = (DraftsActivity) start(new Intent(home, DraftsActivity.class));
        androidx.recyclerview.widget.RecyclerView list = drafts.findViewById(R.id.recyclerView);
        // The drafts list shows descriptions, newest first.
        assertEquals(List.of("రెండో చిత్తు వివరాలు", "మొదటి చిత్తు వివరాలు"), texts(list));

        // A long press, then the dialog's positive button, deletes the first draft and leaves only
        // the older one.
        list.getChildAt(0).performLongClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run(200);
        assertEquals(List.of("మొదటి చిత్తు వివరాలు"), texts(list));

        // Tapping the remaining draft opens the post type screen again.
        list.getChildAt(0).performClick();
        assertTrue(next(drafts) instanceof PostTypeSelectionActivity);
    }

    @Test
    public void theMapsPromptToTheSettingsOutlivesATurnOfTheScreen() throws Exception {
        PostComposingActivity news = compose(home(), 1);
        news.locationLayout.performClick();
        // The map's intent is peeked so the map activity can be built through a controller, which
        // lets the test recreate it later.
        Intent asked = shadowOf(news).peekNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<GoogleMapActivity> map = Robolectric.buildActivity(GoogleMapActivity.class, asked).setup();
        run(500);
        // the member turns the location permission down for good
        map.get().onRequestPermissionsResult(999, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        run(200);
        map.recreate();
        run(200);
        // After recreate(), the settings prompt must be found again under its tag. Tapping allow
        // starts an activity for result with request code 101.
        android.app.Fragment prompt = map.get().getFragmentManager().findFragmentByTag("Sample Fragment");
        prompt.getView().findViewById(R.id.dialog_allow_bt).performClick();
        assertEquals(101, shadowOf(map.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void theMapMovesThePostsPlaceAndItsRadius() throws Exception {
        // the member's place, as the first run keeps it
        CommunityLocation hyderabad = new CommunityLocation();
        hyderabad.setId("201");
        hyderabad.setName("హైదరాబాద్");
        hyderabad.setLatitude("17.385");
        hyderabad.setLongitude("78.487");
        UserSharedPref.getInstance().putSelectedCommunities(List.of(hyderabad));
        HomeActivity home = home();
        PostComposingActivity news = compose(home, 1);
        // With a selected community stored, the composer's place starts as that community.
        assertEquals(List.of("హైదరాబాద్"), texts(news.locationView));
        news.locationLayout.performClick();
        Intent asked = shadowOf(news).peekNextStartedActivityForResult().intent;
        GoogleMapActivity map = (GoogleMapActivity) next(news);
        run(1000);
        TextView place = map.findViewById(R.id.locationName);
        assertEquals("హైదరాబాద్", place.getText().toString());

        // the device's geocoder names the point the map stops at: a finger drags the map down and to the right
        Address secunderabad = new Address(Locale.getDefault());
        secunderabad.setLocality("Secunderabad");
        secunderabad.setAddressLine(0, "Secunderabad, Telangana");
        DeviceGeocoder.place = secunderabad;
        // The first child of the map fragment's view receives the drag.
        View surface = ((ViewGroup) map.getFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A drag from (100, 100) to (200, 300), with events 16 ms apart: 100 px right and 200 px
        // down.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 200, 300, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, 200, 300, 0));
        run(500);
        // While the geocoder lookup is pending, the place shows the getting-location text.
        // runServices then lets the lookup finish.
        assertEquals(map.getString(R.string.getting_location), place.getText().toString());
        runServices();
        // the radius bar: a tap at its end
        View radius = map.findViewById(R.id.radius_selection);
        // A tap at the last pixel of the radius bar gives 100 km, measured from the place's first
        // address line.
        radius.dispatchTouchEvent(MotionEvent.obtain(t, t + 48, MotionEvent.ACTION_DOWN, radius.getWidth() - 1, 5, 0));
        radius.dispatchTouchEvent(MotionEvent.obtain(t, t + 64, MotionEvent.ACTION_UP, radius.getWidth() - 1, 5, 0));
        run(500);
        assertEquals("100 kms from Secunderabad, Telangana", ((TextView) map.findViewById(R.id.radius_tv)).getText().toString());

        map.onBackPressed();
        // The map's result is delivered with the intent the composer started it with, so the
        // composer takes the new place.
        shadowOf(news).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals(List.of("Secunderabad"), texts(news.locationView));
        news.titleTextView.setText("రైల్వే స్టేషన్ దగ్గర ట్రాఫిక్");
        CommunityPost.Location at = publish(news).getLocation();
        assertEquals("Secunderabad", at.getName());
        // dragged down, the map shows what lies north: the post's point is north of where it started
        assertTrue(String.valueOf(at.getLatitude()), at.getLatitude() > 17.39);
    }

    // ---- the user's steps and the system's work

    private static Activity postTypes(HomeActivity home) throws Exception {
        // Taps Home's FAB and checks that the post type screen opened.
        home.findViewById(R.id.questionFAB).performClick();
        Activity types = next(home);
        assertTrue(types instanceof PostTypeSelectionActivity);
        return types;
    }

    private static android.view.View item(Activity types, int position) {
        // Takes the row straight from its view holder without scrolling, so the position must
        // already be bound.
        return ((PostTypeSelectionActivity) types).recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home's FAB, then the post type at the position (1 news, 3 poll). */
    private static PostComposingActivity compose(HomeActivity home, int position) throws Exception {
        Activity types = postTypes(home);
        item(types, position).performClick();
        return (PostComposingActivity) next(types);
    }

    private static CommunityPost publish(PostComposingActivity composer) throws Exception {
        // Publishing has to open QuestionPublishedActivity. The post it carries in "post.object"
        // must keep the composer's title, and that post is what the tests go on to check.
        composer.publishButtonView.performClick();
        run(2000);
        Activity published = next(composer);
        assertTrue(published instanceof QuestionPublishedActivity);
        CommunityPost post = published.getIntent().getParcelableExtra("post.object");
        assertEquals(composer.titleTextView.getText().toString(), post.getTitle());
        return post;
    }

    /** The composer's photo box, and a photo picked from the device. */
    private static void addPhoto(PostComposingActivity composer, String name, String content) throws Exception {
        // The photo box starts a picker. Its result hands back the file's Uri as the intent data.
        composer.emptyView.performClick();
        shadowOf(composer).receiveResult(shadowOf(composer).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file(name, content))));
        run(200);
    }

    private static CommunityPost photoPost(HomeActivity home, String title, String photo, String content) throws Exception {
        PostComposingActivity composer = compose(home, 1);
        composer.titleTextView.setText(title);
        addPhoto(composer, photo, content);
        CommunityPost post = publish(composer);
        // The queued jobs are run before returning, so the upload has finished or failed by the
        // time the caller looks at the feed.
        runJobs();
        return post;
    }

    private static File file(String name, String content) throws Exception {
        // The file goes in the app's cache directory, and a file of the same name is overwritten.
        // Its content is written as UTF-8 so that served(link) can compare it as text.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    /** Runs the first queued job as the system runs a JobIntentService's work, then lets the app handle what it sent. */
    private static void runJob() throws Exception {
        // The service class is loaded from the work intent's component, and setupService creates
        // it and runs its onCreate.
        Intent work = QueuedJobs.queued.remove(0);
        JobIntentService service = (JobIntentService) Robolectric.setupService(
                Class.forName(work.getComponent().getClassName()).asSubclass(JobIntentService.class));
        // onHandleWork is looked up on JobIntentService and made accessible; invoking it runs the
        // subclass's own override. Any work that job enqueues goes to the end of the queue.
        Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, work);
        run(1500);
    }

    private static void runJobs() throws Exception {
        while (!QueuedJobs.queued.isEmpty()) runJob();
    }

    /** The button of the notification of the file's upload. */
    private static android.app.PendingIntent notificationAction(String title, String file) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Scans every posted notification. It returns the first action whose title equals the
        // given text and whose saved intent's filePath ends with the file name, and throws if no
        // action matches.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (n.actions != null) for (Notification.Action a : n.actions) {
                if (title.contentEquals(a.title) && shadowOf(a.actionIntent).getSavedIntent().getStringExtra("filePath").endsWith(file)) return a.actionIntent;
            }
        }
        throw new AssertionError("no notification action " + title);
    }

    private static CommunityPost served(HomeNewsFragment feed, CommunityPost post) {
        // Matches by post id and returns the feed's copy, which carries server fields such as
        // status and link that the published copy may not have.
        for (CommunityPost p : posts(feed)) if (p.getPostId().equals(post.getPostId())) return p;
        throw new AssertionError("not in the feed: " + post.getPostId());
    }

    private static String link(HomeNewsFragment feed, CommunityPost post) {
        String link = served(feed, post).getLink();
        // The link must lie under the upload host's question path.
        assertTrue(link, link.startsWith("https://media.example/uploads/question/"));
        return link;
    }

    private static String served(String link) throws Exception {
        // Returns the whole response body decoded as UTF-8.
        try (InputStream in = new URL(link).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
