/*
 * Drives the account screens end to end with the AppDriver helpers: the app is taken to Home,
 * queued services are run by hand, and screens are started from the Intents that the Robolectric
 * shadows record, with their results handed back through receiveResult. Each test starts from
 * AppDriver.freshProcess and the looper is paused, so a run(...) call follows each step whose
 * effect comes later. Stored state is read through the UserSharedPref singleton. Backend failures
 * are switched on with the newsapi.fail system property, a path pattern such as "auth/.*", and
 * AppDriver.switchesOff runs after every test.
 */
package com.alvabex.news.profile;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.navigation.profile.ProfileDetailsActivity;
import com.alvabex.news.login.MobileLoginActivity;
import com.alvabex.news.member.DeviceProfile;
import com.alvabex.news.member.Member;
import com.alvabex.news.pushnotifications.DeviceRegistrationService;
import com.alvabex.news.start.AppDriver;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.util.List;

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

import newsapi.NewsApiServer;

/**
 * Device registration, sign-in (Google, mobile number), logout and the profile as a user reaches
 * them: from the launcher to Home, the avatar opens the menu; answers come from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

    /**
     * Started once for the class, before any test launches the app.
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

    /** Runs the services of these kinds that the app has started, as the system runs an IntentService. */
    @SafeVarargs
    static void runStarted(Class<? extends android.app.IntentService>... kinds) throws Exception {
        List<String> ran = new java.util.ArrayList<>();
        Intent started;
        // Drains the queue of started services. Each one whose class is among kinds is run
        // synchronously on the test thread, but only the first start of each kind; later starts
        // and services of other kinds are taken off the queue without running. Example: with kinds
        // {DeviceRegistrationService} and a queue of AppOpenService and two registrations, one
        // service runs.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            for (Class<? extends android.app.IntentService> kind : kinds) {
                if (kind.getName().equals(started.getComponent().getClassName()) && !ran.contains(kind.getName())) {
                    Robolectric.buildIntentService(kind, started).create().handleIntent();
                    ran.add(kind.getName());
                }
            }
        }
        // Fails when a requested kind was never started, then gives the services' follow-up work
        // time to land.
        assertEquals("services run", kinds.length, ran.size());
        run(1500);
    }

    /** The device registration the app started. */
    static void runRegistration() throws Exception {
        runStarted(DeviceRegistrationService.class);
    }

    /** From the launcher to Home, the device registered, then the avatar: the menu. */
    static ProfileDetailsActivity menu() throws Exception {
        HomeActivity home = home();
        // Registration runs before the avatar is tapped, so the menu opens with the guest member
        // already stored.
        runRegistration();
        home.findViewById(R.id.author_imageview).performClick();
        // The cast fails if the avatar opens any other screen.
        ProfileDetailsActivity menu = (ProfileDetailsActivity) next(home);
        run(500);
        return menu;
    }

    /**
     * Guest state means the sign-in buttons' layout is visible and the signed-in layout is gone;
     * both must hold.
     */
    private static boolean guestState(Activity menu) {
        return menu.findViewById(R.id.social_layout).getVisibility() == View.VISIBLE
                && menu.findViewById(R.id.social_logged_layout).getVisibility() == View.GONE;
    }

    @Test
    public void launchRegistersTheDeviceWithAGuestMemberThatTheNextRegistrationKeeps() throws Exception {
        home();
        // Home alone stores no member; the member appears only after the registration service
        // runs.
        assertNull(UserSharedPref.getInstance().getMemberProfile());
        runRegistration();
        DeviceProfile device = UserSharedPref.getInstance().getDeviceProfile();
        Member guest = UserSharedPref.getInstance().getMemberProfile();
        // The device id is stored both in the profile and on its own, and the guest member points
        // back to the same device.
        assertNotNull(device.getId());
        assertEquals(device.getId(), UserSharedPref.getInstance().getDeviceId());
        assertEquals(device.getId(), guest.getDeviceId());
        assertTrue(guest.isAnonymous());
        assertEquals(guest.getId(), AppContext.getMemberId());

        // the next start registers the same device again: same registration, same member
        launchApp();
        runRegistration();
        assertEquals(device.getId(), UserSharedPref.getInstance().getDeviceProfile().getId());
        assertEquals(guest.getId(), UserSharedPref.getInstance().getMemberId());

        // a new push token goes to the server for this device
        for (String token : new String[]{"token-a", "token-b"}) {
            // A fresh service instance takes each token. Using two tokens checks that the server's
            // record is replaced, not just set once.
            Robolectric.buildService(com.alvabex.news.pushnotifications.MyFcmListenerService.class).create().get().onNewToken(token);
            run(1500);
            assertEquals(token, registrationOnServer(device.getId()).getString("registrationCode"));
        }
    }

    @Test
    public void aFailedRegistrationLeavesTheNewUserWithTheDefaultMember() throws Exception {
        // The backend is made to fail every request whose path matches "device/.*" before the app
        // even starts.
        System.setProperty("newsapi.fail", "device/.*");
        home();
        runRegistration();
        assertNull(UserSharedPref.getInstance().getDeviceProfile());
        assertNull(UserSharedPref.getInstance().getMemberProfile());
        // With no registration stored, the member id falls back to AppContext.DEFAULT_USER.
        assertEquals(AppContext.DEFAULT_USER, AppContext.getMemberId());
    }

    /** The server's record of a device, as a registration naming only its id answers it. */
    private static org.json.JSONObject registrationOnServer(String deviceId) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://api.news-app.example/rest-2/restapi/device/registration").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The body names only the device id, and the parsed reply is what the token check reads
        // registrationCode from. The id is put into the JSON text without escaping.
        c.getOutputStream().write(("{\"id\":\"" + deviceId + "\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
    }

    private static Intent googleAnswer(String id, String name) throws Exception {
        // The id also forms the mail address and the other identifier in this JSON, so two
        // different ids give two distinct accounts.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + id + "\",\"displayName\":\"" + name
                + "\",\"email\":\"" + id + "@mail.example\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"o" + id
                + "\",\"grantedScopes\":[\"profile\",\"email\"]}");
        // The result Intent carries the account and a success status under the keys the sign-in
        // result is read from.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** The menu's Google button; the device's sign-in answers with the account given (null: cancelled). */
    private static void googleSignIn(ProfileDetailsActivity menu, Intent answer) throws Exception {
        menu.findViewById(R.id.loginGoogle).performClick();
        // The sign-in screen is never really started; its recorded Intent is answered at once,
        // with RESULT_CANCELED and no data when answer is null.
        Intent signIn = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(signIn, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        run(1500);
    }

    @Test
    public void googleSignInStoresTheServersMemberAndLogoutBringsBackTheGuest() throws Exception {
        ProfileDetailsActivity menu = menu();
        Member guest = UserSharedPref.getInstance().getMemberProfile();
        assertTrue(guestState(menu));

        googleSignIn(menu, googleAnswer("g-501", "Lakshmi Devi"));
        Member lakshmi = UserSharedPref.getInstance().getMemberProfile();
        assertEquals("Lakshmi Devi", lakshmi.getName());
        assertNotEquals(guest.getId(), lakshmi.getId());
        // A new member is stored for the Google account, yet it keeps the guest's device id. The
        // test expects log-in type 3 for Google.
        assertEquals(guest.getDeviceId(), lakshmi.getDeviceId());
        assertEquals(3, UserSharedPref.getInstance().getLogInType());
        assertFalse(guestState(menu));
        assertEquals("Lakshmi Devi", ((android.widget.TextView) menu.findViewById(R.id.profile_name)).getText().toString());

        // Logout asks for confirmation; only the dialog's positive button completes it.
        menu.findViewById(R.id.logout).performClick();
        run(300);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run(1000);
        assertEquals(guest.getId(), UserSharedPref.getInstance().getMemberId());
        assertTrue(guestState(menu));

        // another account is another member; the first one signs in to the same member again
        googleSignIn(menu, googleAnswer("g-502", "Venkat Rao"));
        // A second account gets a member of its own, while signing in with the first account again
        // returns that account's earlier member id.
        assertNotEquals(lakshmi.getId(), UserSharedPref.getInstance().getMemberId());
        googleSignIn(menu, googleAnswer("g-501", "Lakshmi Devi"));
        assertEquals(lakshmi.getId(), UserSharedPref.getInstance().getMemberId());
    }

    @Test
    public void cancelledOrRefusedGoogleSignInKeepsTheGuest() throws Exception {
        ProfileDetailsActivity menu = menu();
        String guest = UserSharedPref.getInstance().getMemberId();
        googleSignIn(menu, null);
        assertEquals("Failed to login", ShadowToast.getTextOfLatestToast());
        System.setProperty("newsapi.fail", "auth/.*");
        // The toast is reset so the second check can only pass on a toast from the refused
        // sign-in, not the cancelled one.
        ShadowToast.reset();
        googleSignIn(menu, googleAnswer("g-503", "Ramesh"));
        assertEquals("Failed to login", ShadowToast.getTextOfLatestToast());
        assertEquals(guest, UserSharedPref.getInstance().getMemberId());
        assertTrue(guestState(menu));
    }

    /** A guest's menu shows its two sign-in buttons, each a picture on its own colour. */
    @Test
    public void menuShowsItsTwoSignInButtons() throws Exception {
        ProfileDetailsActivity menu = menu();
        for (int id : new int[]{R.id.loginMobile, R.id.loginGoogle}) {
            android.widget.ImageView button = menu.findViewById(id);
            // Layout happens on later looper turns, so the width is polled up to 50 times with 100
            // ms runs before the size is asserted.
            for (int i = 0; i < 50 && button.getWidth() == 0; i++) run(100);
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
            assertNotNull(button.getDrawable());
            assertNotNull(button.getBackground());
        }
    }

    /** The menu's mobile button, the number typed and sent; the sign-in screen's result goes back to the menu. */
    private static MobileLoginActivity mobileSignIn(ProfileDetailsActivity menu, String number) throws Exception {
        menu.findViewById(R.id.loginMobile).performClick();
        Intent open = shadowOf(menu).getNextStartedActivityForResult().intent;
        // The login screen is started for real, because its input and buttons are used.
        MobileLoginActivity login = (MobileLoginActivity) start(open);
        ((EditText) login.findViewById(R.id.mobile_number)).setText(number);
        login.findViewById(R.id.continue_button).performClick();
        run(1500);
        // Only a finished login screen has a result to pass back; otherwise the screen is returned
        // still open, so callers can read its message.
        if (login.isFinishing()) {
            shadowOf(menu).receiveResult(open, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            run(500);
        }
        return login;
    }

    @Test
    public void mobileSignInFindsOrCreatesTheNumbersMember() throws Exception {
        ProfileDetailsActivity menu = menu();
        String guest = UserSharedPref.getInstance().getMemberId();
        assertTrue(mobileSignIn(menu, "9848012345").isFinishing());
        String first = UserSharedPref.getInstance().getMemberId();
        assertNotEquals(guest, first);
        assertEquals("9848012345", UserSharedPref.getInstance().getMemberProfile().getMobileNumber());
        // Mobile sign-in is expected to store log-in type 4 along with the typed number.
        assertEquals(4, UserSharedPref.getInstance().getLogInType());
        assertFalse(guestState(menu));

        menu.findViewById(R.id.logout).performClick();
        run(300);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run(1000);
        assertTrue(guestState(menu));
        mobileSignIn(menu, "9000012345");
        assertNotEquals(first, UserSharedPref.getInstance().getMemberId());
        // A new number gives a new member, while the first number signs back in to the member it
        // had before.
        mobileSignIn(menu, "9848012345");
        assertEquals(first, UserSharedPref.getInstance().getMemberId());
    }

    @Test
    public void mobileSignInWithAShortNumberOrAFailingServerStaysOnTheScreen() throws Exception {
        ProfileDetailsActivity menu = menu();
        // Five digits are refused on the screen itself, before any sign-in answer comes back.
        MobileLoginActivity login = mobileSignIn(menu, "98480");
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.invalid_mobile_number),
                ((android.widget.TextView) login.findViewById(R.id.message_text)).getText().toString());
        System.setProperty("newsapi.fail", "auth/.*");
        // With "auth/.*" failing, a valid number still leaves the screen open with the failure
        // message, and the menu stays in guest state.
        login = mobileSignIn(menu, "9848012345");
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.mobile_login_failed),
                ((android.widget.TextView) login.findViewById(R.id.message_text)).getText().toString());
        assertTrue(guestState(menu));
    }

    @Test
    public void profileEditorSavesTheFieldsWithTheOrganisationPickedAndTheMenuShowsThem() throws Exception {
        ProfileDetailsActivity menu = menu();
        menu.findViewById(R.id.profile_edit_change).performClick();
        Intent open = shadowOf(menu).getNextStartedActivityForResult().intent;
        Activity editor = start(open);
        ((EditText) editor.findViewById(R.id.profile_name)).setText("సురేష్ కుమార్");
        ((android.widget.RadioButton) editor.findViewById(R.id.radioFemale)).setChecked(true);
        ((EditText) editor.findViewById(R.id.profile_email)).setText("suresh@example.com");

        // The organisation field opens a picker; the test starts it, then hands its result back to
        // the editor as the system would.
        editor.findViewById(R.id.organization).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity orgs = start(pick);
        run(1500);
        android.widget.ListView list = orgs.findViewById(R.id.role_list);
        // Exact measure specs and a layout pass create the list's row views, which
        // performItemClick and texts need. Five entries are expected, and the second row (position
        // 1) is picked.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(texts(list).containsAll(java.util.List.of("హైదరాబాద్ ప్రెస్ క్లబ్", "వరంగల్ రైతు సహకార సంఘం")));
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(editor).receiveResult(pick, shadowOf(orgs).getResultCode(), shadowOf(orgs).getResultIntent());
        assertEquals("వరంగల్ రైతు సహకార సంఘం", ((EditText) editor.findViewById(R.id.organization)).getText().toString());

        editor.findViewById(R.id.save_profile_data).performClick();
        run(2000);
        assertTrue(editor.isFinishing());
        // The editor's data is not passed on; the menu is expected to show the member as now
        // stored.
        shadowOf(menu).receiveResult(open, shadowOf(editor).getResultCode(), null);
        run(500);
        // what the menu shows is the member as the server now has it
        assertEquals("సురేష్ కుమార్", ((android.widget.TextView) menu.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("F", UserSharedPref.getInstance().getMemberProfile().getGender());

        // the editor opens with the stored profile
        menu.findViewById(R.id.profile_edit_change).performClick();
        // Reopening the editor checks that gender, email and organisation are filled in from the
        // stored profile.
        editor = start(shadowOf(menu).getNextStartedActivityForResult().intent);
        assertTrue(((android.widget.RadioButton) editor.findViewById(R.id.radioFemale)).isChecked());
        assertEquals("suresh@example.com", ((EditText) editor.findViewById(R.id.profile_email)).getText().toString());
        assertEquals("వరంగల్ రైతు సహకార సంఘం", ((EditText) editor.findViewById(R.id.organization)).getText().toString());
    }

    @Test
    public void profileEditorKeepsAnEmptyNameOrAFailedSaveOnScreen() throws Exception {
        ProfileDetailsActivity menu = menu();
        menu.findViewById(R.id.profile_edit_change).performClick();
        Activity editor = start(shadowOf(menu).getNextStartedActivityForResult().intent);
        ((EditText) editor.findViewById(R.id.profile_name)).setText(" ");
        editor.findViewById(R.id.save_profile_data).performClick();
        run(1000);
        assertFalse(editor.isFinishing());

        // With "member/update" failing, saving shows the generic error toast and the stored guest
        // name "Guest" is left as it was.
        System.setProperty("newsapi.fail", "member/update");
        ((EditText) editor.findViewById(R.id.profile_name)).setText("సురేష్");
        editor.findViewById(R.id.save_profile_data).performClick();
        run(1500);
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("Guest", UserSharedPref.getInstance().getMemberProfile().getName());
    }

    /** A finger's upward swipe on a list: it scrolls, flings and comes to rest. */
    static void swipeUp(View list) throws InterruptedException {
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The finger goes down at y 900 and moves up 40 px every 16 ms for ten steps, reaching y
        // 500 at 160 ms, then lifts at 200 ms. That 400 px of travel is fast enough to fling, and
        // run(2000) lets the fling settle.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 900, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE, x, 900 - 40 * i, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, 500, 0));
        run(2000);
    }

    /** Home's feed on the start after the device registered, scrolled: the profile hint card, bound. */
    private static View hintCard() throws Exception {
        // The first launch only registers the device; the second Home start is the one whose feed
        // is searched for the hint.
        home();
        runRegistration();
        HomeActivity home = home();
        com.alvabex.news.home.common.fragments.HomeNewsFragment news = fragment(home, com.alvabex.news.home.common.fragments.HomeNewsFragment.class);
        swipeUp(news.mRecyclerView);
        int at = -1;
        // Finds the first MemberProfileHint in the fragment's list; the search runs after the
        // swipe, over the list as it then stands.
        for (int i = 0; i < news.masterList.size() && at < 0; i++) if (news.masterList.get(i) instanceof com.alvabex.news.headers.MemberProfileHint) at = i;
        assertTrue("a profile hint in the feed", at >= 0);
        // Scrolling to the item first gives it a bound view holder, since
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        news.mRecyclerView.scrollToPosition(at);
        run(500);
        return news.mRecyclerView.findViewHolderForAdapterPosition(at).itemView;
    }

    @Test
    public void feedHintCardSendsTheYearAndGenderGiven() throws Exception {
        View card = hintCard();
        android.widget.Spinner gender = card.findViewById(R.id.option);
        assertEquals(4, gender.getAdapter().getCount());
        ((EditText) card.findViewById(R.id.year_of_birth)).setText("1990");
        // The gender spinner offers four entries, and selecting position 2 is expected to store
        // "F".
        gender.setSelection(2);
        run(300);
        card.findViewById(R.id.submit).performClick();
        run(1500);
        Member member = UserSharedPref.getInstance().getMemberProfile();
        // Only a year is typed, so 1990 is stored as the date 1990-01-01.
        assertEquals("1990-01-01", member.getDob());
        assertEquals("F", member.getGender());
    }

    @Test
    public void feedHintCardLeavesTheProfileWhenTheServerFails() throws Exception {
        View card = hintCard();
        System.setProperty("newsapi.fail", "member/update");
        ((EditText) card.findViewById(R.id.year_of_birth)).setText("1985");
        card.findViewById(R.id.submit).performClick();
        run(1500);
        // With the update failing, the birth date stays null.
        assertNull(UserSharedPref.getInstance().getMemberProfile().getDob());
    }

    /** Home's post by this channel, its detail, then the channel's logo: the channel's profile, its tab titles. */
    private static List<String> channelTabs(HomeActivity home, String channel) throws Exception {
        com.alvabex.news.home.common.fragments.HomeNewsFragment news = fragment(home, com.alvabex.news.home.common.fragments.HomeNewsFragment.class);
        int at = -1;
        // Takes the first CommunityPost whose author id equals channel, so the channel must have a
        // post in Home's feed.
        for (int i = 0; i < news.masterList.size() && at < 0; i++) {
            Object o = news.masterList.get(i);
            if (o instanceof com.alvabex.news.community.model.CommunityPost && channel.equals(((com.alvabex.news.community.model.CommunityPost) o).getWho().getId())) at = i;
        }
        news.mRecyclerView.scrollToPosition(at);
        run(500);
        news.mRecyclerView.findViewHolderForAdapterPosition(at).itemView.performClick();
        Activity detail = next(home);
        run(3000);
        // The channel's logo on the post's detail page opens the channel's profile, whose tabs are
        // then read by their titles.
        detail.findViewById(R.id.channelImg).performClick();
        Activity profile = next(detail);
        run(3000);
        com.google.android.material.tabs.TabLayout tabs = profile.findViewById(R.id.tabs);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    @Test
    public void channelProfilesShowTheGenresTheyPublishInAsTabs() throws Exception {
        HomeActivity home = home();
        List<String> vartha = channelTabs(home, "105");
        // Home and Videos come first and genre tabs follow; each failure message prints the whole
        // list.
        assertEquals(vartha.toString(), java.util.List.of("Home", "Videos", "రాజకీయాలు", "వినోదం"), vartha.subList(0, 4));
        assertTrue(vartha.toString(), vartha.containsAll(java.util.List.of("క్రీడలు", "ఆరోగ్యం")));
        List<String> sports = channelTabs(home, "109");
        assertTrue(sports.toString(), sports.contains("క్రీడలు"));
        assertNotEquals("each channel its own genres", vartha, sports);

        System.setProperty("newsapi.fail", "dimlabels/genre");
        // With the genre labels failing, the test expects two tabs, the count of the two fixed
        // tabs ahead of the genres.
        assertEquals(2, channelTabs(home, "109").size());
    }

    /** The menu's app-language row; the picker answers with the language in use. */
    private static Intent pickCurrentLanguage(ProfileDetailsActivity menu) throws Exception {
        menu.findViewById(R.id.setngs_applanguage).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        Activity languages = start(pick);
        androidx.recyclerview.widget.RecyclerView rows = languages.findViewById(R.id.recycler_view);
        // The name of the app language now in use is looked up, so picking it keeps the language
        // unchanged.
        String current = com.alvabex.news.utils.Util.getLanguagesPrime9NewsMap()
                .get(com.alvabex.news.preferences.CountrySharedPreference.getInstance().getAppLanguageId()).getName();
        // Only rows that are already laid out are searched; a row is clicked when any of its texts
        // equals the current name.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(current)) rows.getChildAt(i).performClick();
        }
        run(500);
        assertTrue(languages.isFinishing());
        shadowOf(menu).receiveResult(pick, shadowOf(languages).getResultCode(), null);
        run(300);
        Intent started;
        // Activities started after the picker's result are skipped until a WebViewActivity Intent
        // is found; null is returned when there is none.
        do {
            started = shadowOf(menu).getNextStartedActivity();
        } while (started != null && !com.alvabex.news.detailed.WebViewActivity.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    @Test
    public void reporterRegistrationOpensTheConfiguredLinkForTheMember() throws Exception {
        HomeActivity home = home();
        runRegistration();
        // the app-open sync that loads the configs, as the launcher starts it
        Robolectric.buildIntentService(com.alvabex.news.alarms.AppOpenService.class,
                new Intent(home, com.alvabex.news.alarms.AppOpenService.class)).create().handleIntent();
        run(1500);
        home.findViewById(R.id.author_imageview).performClick();
        // The menu is opened by hand rather than through menu(), because the app-open service has
        // to run between registration and opening the menu.
        ProfileDetailsActivity menu = (ProfileDetailsActivity) next(home);
        Intent web = pickCurrentLanguage(menu);
        assertEquals(com.alvabex.news.detailed.WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Before sign-in the link carries the member id and an empty mobile value.
        assertEquals("https://news-site.example/reporter/register?member=" + UserSharedPref.getInstance().getMemberId()
                + "&mobile=&language=2", web.getStringExtra("link"));

        mobileSignIn(menu, "9848012399");
        // After mobile sign-in the link carries the number, and its language value is the stored
        // language id, read at this point.
        String language = String.valueOf(com.alvabex.news.preferences.CountrySharedPreference.getInstance().getLanguageId());
        web = pickCurrentLanguage(menu);
        assertEquals("https://news-site.example/reporter/register?member=" + UserSharedPref.getInstance().getMemberId()
                + "&mobile=9848012399&language=" + language, web.getStringExtra("link"));
    }
}
