/*
 * Robolectric tests that drive the app's community screens through their real activities, against
 * a backend that is started once for the class. Every test opens Home or another screen, then taps
 * views. It advances the paused main looper with run() and checks what lists, pickers and the
 * backend show. feed() reads the posts a list screen has loaded. composer(), forResult() and
 * result() drive the post composer's pickers and hand each picker's result back by hand, the way
 * the system would. Setting the system property newsapi.fail makes the backend fail the request
 * paths that match it, which is how the failure test reaches the error states.
 */
package com.alvabex.news.community;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.group.CommunityGroupActivity;
import com.alvabex.news.community.group.CommunityPollsActivity;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.question.PostComposingActivity;
import com.alvabex.news.community.question.PostTypeSelectionActivity;
import com.alvabex.news.community.util.BottomSheetDialogForMessage;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.member.Member;
import com.alvabex.news.messages.ConversationDetailActivity;
import com.alvabex.news.messages.Message;
import com.alvabex.news.other.ResponseHandler;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import newsapi.NewsApiServer;

/**
 * The community jobs from the app's start against the backend replacement: group feeds and the group
 * list, the polls feed, the composer's pickers and link card, messages and blocks, audio posts.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityJobsTest {

    /**
     * Runs once, before any test of the class, so every test talks to the same running backend.
     */
    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    /**
     * Runs before each test so it starts from AppDriver.freshProcess; tests then set preferences
     * such as the signed-in member before they open Home.
     */
    @Before
    public void freshProcess() throws Exception {
        com.alvabex.news.start.AppDriver.freshProcess();
    }

    @After
    public void switchesOff() {
        com.alvabex.news.start.AppDriver.switchesOff();
    }

    /**
     * Keeps only the CommunityPost entries of masterList, in list order, and skips rows of any
     * other type. An empty result means no post has loaded yet.
     */
    private static List<CommunityPost> feed(DefaultRecyclerViewActivity screen) {
        List<CommunityPost> posts = new ArrayList<>();
        for (Object o : screen.masterList) if (o instanceof CommunityPost) posts.add((CommunityPost) o);
        return posts;
    }

    @Test
    public void groupOfACommunityPostOpensItsFeedToFollowAndPostIn() throws Exception {
        HomeActivity home = homeWithServices();
        HomeNewsFragment news = fragment(home, HomeNewsFragment.class);
        // the first two community (not news) posts of different genres: their detail names the group
        Map<Integer, Integer> positionByGenre = new LinkedHashMap<>();
        // The index keeps growing until two genres are found. When it reaches the end of what has
        // loaded, the test requires another batch id, scrolls far enough to load the next page and
        // waits. If that scroll loads nothing, get(i) throws instead of looping forever.
        for (int i = 0; positionByGenre.size() < 2; i++) {
            if (i == news.masterList.size()) {
                assertTrue("two community posts of different genres", news.nextBatchIdOfMainFeed != null);
                news.mRecyclerView.scrollBy(0, 100_000);
                run(3000);
            }
            Object o = news.masterList.get(i);
            // News items are skipped, and putIfAbsent keeps only the first position seen for each
            // genre, so the map ends with exactly two genres in the order they were found.
            if (o instanceof CommunityPost && !((CommunityPost) o).isNews()) positionByGenre.putIfAbsent(((CommunityPost) o).getGenreId(), i);
        }
        CommunityGroupActivity group = null;
        // For each of the two genres: open the post's detail, tap its published-time line to reach
        // the group, and check that the group's feed holds only that genre. The header must also
        // name the genre of the first post. After the loop, group is the second group opened.
        for (Map.Entry<Integer, Integer> chip : positionByGenre.entrySet()) {
            // The row is scrolled into view first because findViewHolderForAdapterPosition returns
            // null for a position that has no bound view.
            news.mRecyclerView.scrollToPosition(chip.getValue());
            run(300);
            news.mRecyclerView.findViewHolderForAdapterPosition(chip.getValue()).itemView.performClick();
            Activity detail = next(home);
            run(2000);
            detail.findViewById(R.id.published_time_info).performClick();
            group = (CommunityGroupActivity) next(detail);
            run(3000);
            assertFalse(feed(group).isEmpty());
            for (CommunityPost p : feed(group)) assertEquals(p.getTitle(), chip.getKey().intValue(), p.getGenreId());
            assertEquals(feed(group).get(0).getGenreName(), group.expandedTextView.getText().toString());
        }

        // The group id comes from the launch extra of the last group opened. The follow, the FAB
        // and the server check below all use that group.
        String groupId = group.getIntent().getStringExtra("selected.group.id");
        View follow = group.findViewById(R.id.follow_btn);
        follow.performClick();
        run(1000);
        assertTrue(LabelHelper.isFollowing(groupId, CommunityTypeEnum.GROUP));
        assertTrue(follow.isActivated());

        group.groupFAB.performClick();
        assertTrue(next(group) instanceof PostTypeSelectionActivity);

        // the server keeps the follow: it is in the member's follow list
        try (InputStream in = new URL("https://api.feedhub.example/pvrest-2/restapi/member/" + AppContext.getMemberId() + "/follow/list").openStream()) {
            // This is a plain substring match on the raw JSON, so it relies on the server writing
            // "refIds":"<id>" with no spaces.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"refIds\":\"" + groupId + "\""));
        }
    }

    @Test
    public void pollsFromTheNavigatorListThePollsOfTheChosenPlaces() throws Exception {
        HomeActivity home = home();
        new Navigator(home, "polls", "Polls", null, "home").navigate();
        Activity polls = next(home);
        assertTrue(polls instanceof CommunityPollsActivity);
        run(3000);
        List<String> all = new ArrayList<>();
        for (CommunityPost p : feed((DefaultRecyclerViewActivity) polls)) {
            // Every post on the polls screen must carry one of the type ids 91 to 94.
            assertTrue(p.getTitle(), p.getNewsTypeId().matches("9[1-4]"));
            all.add(p.getPostId());
        }
        assertTrue(all.toString(), all.size() >= 3);

        // with a place chosen (the member's locations), the polls of that place only
        CommunityLocation hyderabad = new CommunityLocation();
        hyderabad.setId("201");
        hyderabad.setName("హైదరాబాద్");
        // The chosen place is stored before the screen is opened a second time, so the new polls
        // activity loads with that place applied.
        UserSharedPref.getInstance().putSelectedCommunities(List.of(hyderabad));
        new Navigator(home, "polls", "Polls", null, "home").navigate();
        polls = next(home);
        run(3000);
        List<String> here = new ArrayList<>();
        for (CommunityPost p : feed((DefaultRecyclerViewActivity) polls)) {
            assertEquals(p.getTitle(), hyderabad.getName(), p.getLocation().getName());
            here.add(p.getPostId());
        }
        // The filtered list must hold at least two posts and be a strict subset of the unfiltered
        // list, so the place actually narrowed the result.
        assertTrue(here.toString(), here.size() >= 2 && all.containsAll(here) && here.size() < all.size());
    }

    /** Home's FAB, then the "news" post type: the composer. */
    private static Activity composer(HomeActivity home) throws Exception {
        home.findViewById(R.id.questionFAB).performClick();
        Activity types = next(home);
        RecyclerView rows = types.findViewById(R.id.recycler_view);
        // Position 1 of the post type list is the news type.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity composer = next(types);
        assertTrue(composer instanceof PostComposingActivity);
        return composer;
    }

    /** Opens what the tap starts for a result; returns it with the intent its result goes back with. */
    private static Activity forResult(Activity from, int tappedId) throws Exception {
        from.findViewById(tappedId).performClick();
        // peek leaves the started intent in the queue, where next(from) can still launch it.
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity picker = next(from);
        // receiveResult matches a result to its request by this exact intent. It is kept on the
        // picker so that result() can pass it back.
        picker.getIntent().putExtra("test.started", started);
        run(3000);
        return picker;
    }

    /** Hands the picker's result back to the activity that started it, as the system does when it finishes. */
    private static void result(Activity from, Activity picker) {
        // A picker sets its result before it finishes, so this check makes sure the result code
        // and data read next are final.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult((Intent) picker.getIntent().getParcelableExtra("test.started"), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void composerTakesTheCategoryLocationAndLinkItsPickersFind() throws Exception {
        // a signed-in reporter
        UserSharedPref.getInstance().putMemberProfile(new Gson().fromJson("{\"id\":\"310\",\"roleId\":\"47\"}", Member.class));
        Activity composer = composer(home());

        Activity categories = forResult(composer, R.id.category_layout);
        ExpandableListView genres = categories.findViewById(R.id.list_view);
        ExpandableListAdapter tree = genres.getExpandableListAdapter();
        // Finds the first genre group that has children. The code assumes such a group exists; if
        // none does, the adapter is asked about a group that is not there.
        int parent = 0;
        while (tree.getChildrenCount(parent) == 0) parent++;
        CommunityLabelInfo child = (CommunityLabelInfo) tree.getChild(parent, 1);
        assertEquals("సంగీతం", child.getName());
        // getFlatListPosition only counts visible rows, so the group has to be expanded before its
        // child gets a flat position to click.
        genres.expandGroup(parent);
        genres.performItemClick(null, genres.getFlatListPosition(ExpandableListView.getPackedPositionForChild(parent, 1)), 0);
        result(composer, categories);
        assertEquals(List.of("సంగీతం"), texts(composer.findViewById(R.id.categoryView)));

        Activity places = forResult(composer, R.id.location_layout);
        ExpandableListView districts = places.findViewById(R.id.mExpandabelListView);
        assertEquals("తెలంగాణ", ((CommunityLabelInfo) districts.getExpandableListAdapter().getGroup(0)).getName());
        assertEquals(3, districts.getExpandableListAdapter().getChildrenCount(0));
        // getChildView builds the row for the second child of the first group, and the click goes
        // straight to that row view. The picker then closes on back and returns what was picked.
        districts.getExpandableListAdapter().getChildView(0, 1, false, null, districts).performClick();
        places.onBackPressed();
        result(composer, places);
        assertEquals(List.of("వరంగల్"), texts(composer.findViewById(R.id.locationView)));

        // a link in the description, once a space follows it, fills the link card
        EditText description = composer.findViewById(R.id.description);
        description.setText("మెట్రో పనుల వివరాలు https://news-site.example/a/2001");
        // The link is only taken once a space follows it, so the trailing space is appended after
        // the text is set. runServices then lets the link lookup finish.
        description.append(" ");
        runServices();
        assertEquals("https://news-site.example/a/2001", ((EditText) composer.findViewById(R.id.link_extract_et)).getText().toString());
        assertEquals(composer.getString(R.string.done), ((TextView) composer.findViewById(R.id.txt_extract_link)).getText().toString());
    }

    private static void signIn(String memberId, String roleId) {
        // Only id and roleId are set; Gson leaves every other Member field at its default.
        UserSharedPref.getInstance().putMemberProfile(new Gson().fromJson("{\"id\":\"" + memberId + "\",\"roleId\":\"" + roleId + "\"}", Member.class));
    }

    @Test
    public void groupsListOpensAGroupAndTheRecentListPicksACommunity() throws Exception {
        signIn("302", "1");
        HomeActivity home = homeWithServices();
        new Navigator(home, "groups", "Groups", null, "home").navigate();
        Activity groups = next(home);
        RecyclerView rows = groups.findViewById(R.id.group_list);
        assertTrue(texts(rows).containsAll(List.of("రాజకీయాలు", "వినోదం")));
        // Adapter position 1 is expected to be the second group. Every post in its feed must then
        // carry genre id 3.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        CommunityGroupActivity group = (CommunityGroupActivity) next(groups);
        run(3000);
        assertEquals("వినోదం", group.expandedTextView.getText().toString());
        for (CommunityPost p : feed(group)) assertEquals(p.getTitle(), 3, p.getGenreId());

        // the recent list: the member's own district first
        Activity recent = start(new Intent(home, GroupListActivity.class).putExtra("isRecentList", true));
        run(2000);
        rows = recent.findViewById(R.id.group_list);
        // The first text of the first row must be the member's own district.
        assertEquals("హైదరాబాద్", texts(rows.findViewHolderForAdapterPosition(0).itemView).get(0));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row in the recent list finishes the screen with the picked CommunityLocation
        // in the "location" extra, rather than opening a group.
        assertTrue(recent.isFinishing());
        CommunityLocation picked = shadowOf(recent).getResultIntent().getParcelableExtra("location");
        assertEquals("201", picked.getId());
    }

    @Test
    public void aGroupOpenedByItsIdBeforeTheGroupsAreStoredShowsAFeed() throws Exception {
        // the launcher's label sync has not run, so no group is stored
        HomeActivity home = home();
        // Only the id, given as "id=2", identifies the group here, with no stored group behind it.
        new Navigator(home, "group", "రాజకీయాలు", "id=2", "home").navigate();
        CommunityGroupActivity group = (CommunityGroupActivity) next(home);
        run(3000);
        assertFalse(feed(group).isEmpty());
    }

    @Test
    public void conversationIsSharedByBothMembersAndTheSheetBlocksAndUnblocks() throws Exception {
        HomeActivity home = home();
        // Home's default member opens the conversation with member 302, which already holds two
        // messages. After sending, there should be three.
        Activity chat = start(ConversationDetailActivity.IntentBuilder.getBuilder().setWhoDetails("302", "Anita Rao", null).build(home));
        run(2000);
        RecyclerView messages = chat.findViewById(R.id.recycler_view);
        assertEquals(2, messages.getAdapter().getItemCount());
        ((EditText) chat.findViewById(R.id.message_text)).setText("రేపు కలుద్దాం");
        chat.findViewById(R.id.send_button).performClick();
        run(1500);
        assertEquals(3, messages.getAdapter().getItemCount());

        // the other member sees it
        signIn("302", "1");
        org.robolectric.android.controller.ActivityController<ConversationDetailActivity> otherScreen = org.robolectric.Robolectric.buildActivity(
                ConversationDetailActivity.class, ConversationDetailActivity.IntentBuilder.getBuilder().setWhoDetails("2", "Guest", null).build(home)).setup();
        Activity other = otherScreen.get();
        run(2000);
        assertTrue(texts(other.findViewById(R.id.recycler_view)).contains("రేపు కలుద్దాం"));

        // The first pass blocks member "2" and the second unblocks it. Each pass taps item 0 of
        // the sheet, so that one item toggles the block.
        for (boolean blocked : new boolean[]{true, false}) {
            other.findViewById(R.id.block_button).performClick();
            run(500);
            BottomSheetDialogForMessage sheet = (BottomSheetDialogForMessage) ((AppCompatActivity) other).getSupportFragmentManager().findFragmentByTag("message");
            ListView items = sheet.getDialog().findViewById(R.id.list_items);
            items.performItemClick(null, 0, 0);
            run(1500);
            assertEquals(blocked, LabelHelper.isMemberBlocked("2"));
        }

        // the screen turns with the sheet open: the sheet comes back and still blocks the member
        other.findViewById(R.id.block_button).performClick();
        run(500);
        // recreate() destroys the activity and builds a new one. The sheet has to come back from
        // the new activity's fragment manager under the same "message" tag.
        otherScreen.recreate();
        run(500);
        BottomSheetDialogForMessage sheet = (BottomSheetDialogForMessage) otherScreen.get().getSupportFragmentManager().findFragmentByTag("message");
        ((ListView) sheet.getDialog().findViewById(R.id.list_items)).performItemClick(null, 0, 0);
        run(1500);
        assertTrue(LabelHelper.isMemberBlocked("2"));
    }

    @Test
    public void aConversationMessageWhoseSenderHasNoIdIsListed() throws Exception {
        HomeActivity home = home();
        Activity chat = start(ConversationDetailActivity.IntentBuilder.getBuilder().setWhoDetails("302", "Anita Rao", null).build(home));
        run(2000);
        // the server's answer names the sender of a message without an id (an account since removed)
        Message[] answer = new Gson().fromJson("[{\"message\": \"నమస్కారం\", \"updatedTs\": \"2026-01-01 10:00:00\", \"who\": {\"name\": \"Anita Rao\"}}]", Message[].class);
        ((ResponseHandler.ResponseHandlerListener) chat).onResponse(answer, ReflectionHelpers.<Integer>getStaticField(ConversationDetailActivity.class, "LOAD_MESSAGES"));
        run(500);
        assertTrue(texts(chat.findViewById(R.id.recycler_view)).contains("నమస్కారం"));
    }

    @Test
    public void tapOnAnAudioCardPlaysItsServedFile() throws Exception {
        HomeNewsFragment news = fragment(home(), HomeNewsFragment.class);
        List<CommunityPost> audio = new ArrayList<>();
        // Pages are loaded until two audio posts (type id 89) are found or no batch is left. The
        // audio list is rebuilt from the whole feed each round, so a post is never counted twice.
        while (audio.size() < 2 && news.nextBatchIdOfMainFeed != null) {
            news.mRecyclerView.scrollBy(0, 100_000);
            run(3000);
            audio.clear();
            for (CommunityPost p : posts(news)) if ("89".equals(p.getNewsTypeId())) audio.add(p);
        }
        assertEquals(2, audio.size());
        for (CommunityPost post : audio) {
            byte[] file;
            try (InputStream in = new URL(post.getLink()).openStream()) {
                file = in.readAllBytes();
            }
            // The served file must start with a RIFF header.
            assertEquals("RIFF", new String(file, 0, 4, StandardCharsets.US_ASCII));
            // the device's player: it is told how long the served file plays (8000 bytes a second)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(post.getLink()), new ShadowMediaPlayer.MediaInfo((file.length - 44) / 8, 0));

            int position = news.masterList.indexOf(post);
            news.mRecyclerView.scrollToPosition(position);
            run(300);
            news.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
            Activity player = next(news.getActivity());
            run(500);
            View play = player.findViewById(R.id.audio_play_pause);
            assertTrue(play.isEnabled());
            play.performClick();
            run(500);
            assertEquals(1000, ((SeekBar) player.findViewById(R.id.audio_seek_bar)).getMax());
            assertTrue(((TextView) player.findViewById(R.id.audio_time)).getText().toString().endsWith("0:01"));
        }
    }

    @Test
    public void serverFailuresShowInTheCategoryPickerAndTheConversation() throws Exception {
        // The value is a regular expression with two alternatives, so both the genres request and
        // any conversation request fail.
        System.setProperty("newsapi.fail", "customerapp/genres|messages/conversation/.*");
        HomeActivity home = home();
        Activity categories = forResult(composer(home), R.id.category_layout);
        TextView none = categories.findViewById(R.id.tv_no_postData);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(categories.getString(R.string.no_data_found), none.getText().toString());

        Activity chat = start(ConversationDetailActivity.IntentBuilder.getBuilder().setWhoDetails("302", "Anita Rao", null).build(home));
        run(2000);
        // When the conversation request fails, the list stays empty and the latest toast carries
        // the generic error text.
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(home.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }
}
