/*
 * Lists the kinds of post a user can start and routes media picked for them to the next screen.
 * onCreate sets the theme and binds views, then hands the shared postTypes list to a
 * PostTypeAdapter and fills it. Media picks come back through onActivityResult, keyed by request
 * code. A single video goes to the trimmer as a file path. A photo selection goes whole to
 * PostComposingActivity. Back navigation finishes the screen with one of two transitions, chosen
 * by the "type" boolean extra read in onCreate.
 */
package com.alvabex.news.community.question;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.PostTypeAdapter;
import com.alvabex.news.community.model.PostType;
import com.alvabex.news.customviews.picker.MediaSelection;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.videotrimmer.VideoTrimmerActivity;
import com.alvabex.news.videotrimmer.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PostTypeSelectionActivity extends AppCompatActivity {

    /**
     * Used twice: as the screen name logged in onResume and as the page name passed to the
     * adapter.
     */
    public static final String PAGE_NAME = "write_post_selection";

    /**
     * onActivityResult matches 23 to a photo selection, which is sent to PostComposingActivity.
     */
    public static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * onActivityResult matches 25 to a video selection, whose first item is sent to the trimmer.
     */
    private static final int REQUEST_VIDEO_CHOOSE = 25;

    private static final String TAG = PostTypeSelectionActivity.class.getSimpleName();


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    /**
     * The adapter holds this same list object, so entries added later appear once
     * notifyDataSetChanged runs.
     */
    private List<PostType> postTypes = new ArrayList<PostType>();
    private PostTypeAdapter adapter;

    /**
     * Stays false unless the starting intent carries the "type" extra as true; it chooses between
     * the push-down and the scale/translate exit animation.
     */
    private boolean animationForBackButton = false;
    private UserSharedPref userSharedPref;

    /**
     * Appends four entries in display order: create video, news, video, poll. It calls
     * notifyDataSetChanged on adapter, so it must run after onCreate assigns it. A second call
     * would append the four entries again.
     */
    private void prepareQuestionJobEventData() {

        PostType createVideo = new PostType("CreateVideo",
                getString(R.string.create_or_edit_video),
                getString(R.string.create_or_edit_video_subtitle), R.drawable.ic_create_post_localstar);
        postTypes.add(createVideo);

        PostType news = new PostType("news", getString(R.string.post_type_news),
                getString(R.string.create_news_subtitle), R.drawable.ic_create_news);
        postTypes.add(news);

        PostType video = new PostType("video", this.getString(R.string.post_type_video),
                this.getString(R.string.video_subtitle), R.drawable.ic_create_post_upload_video);
        postTypes.add(video);

        PostType poll = new PostType("poll", this.getString(R.string.post_type_poll),
                this.getString(R.string.poll_subtitle), R.drawable.ic_create_post_poll);
        postTypes.add(poll);

        adapter.notifyDataSetChanged();
    }


    /**
     * The cast requires the caller to pass an ArrayList; any other List implementation throws
     * ClassCastException here.
     */
    private void startQuestionPostingActivity(List<Uri> selectedUriList) {
        Intent intent = new Intent(PostTypeSelectionActivity.this, PostComposingActivity.class);
        ArrayList<Uri> photoList = (ArrayList<Uri>) selectedUriList;
        intent.putParcelableArrayListExtra("photo.post.object", photoList);
        startActivity(intent);
        // On notch devices the custom transition is skipped and the system default applies.
        if (!Util.isNotchDevice(PostTypeSelectionActivity.this))
        {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    /**
     * The content Uri is turned into a file path by FileUtils.getPath, and the trimmer receives
     * that path rather than the Uri under "video.file".
     */
    private void startTrimActivity(Uri selectedUri) {
        Intent intent = new Intent(PostTypeSelectionActivity.this, VideoTrimmerActivity.class);
        intent.putExtra("video.file", FileUtils.getPath(PostTypeSelectionActivity.this, selectedUri));
        startActivity(intent);
        if (!Util.isNotchDevice(PostTypeSelectionActivity.this))
        {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    /**
     * Forces the app's chosen language before the base context is attached, so strings loaded in
     * this activity use that locale. Locale.setDefault also changes the default locale for the
     * whole process.
     */
    @Override
    protected void attachBaseContext(Context base) {
        String language = Util.getLocalizationString();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res = AppContext.getInstance().getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(base);
    }

    /**
     * Runs the onBackPressed logic and then sets the same transition again; which pair is used
     * follows animationForBackButton.
     */
    @OnClick(R.id.back_btn)
    public void backButton() {
        onBackPressed();
        if (animationForBackButton) {
            overridePendingTransition(R.anim.new_pushdown_in, R.anim.new_pushdown_out);
        } else {
            if (!Util.isNotchDevice(this)) {
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, null data or an empty selection does nothing, and the user stays on
        // this list.
        if (requestCode == REQUEST_VIDEO_CHOOSE && resultCode == RESULT_OK) {
            if (data != null) {
                List<Uri> uriList = MediaSelection.obtainResult(data);
                if (!CollectionUtils.isEmpty(uriList)) {
                    // Only the first Uri is used; any further picked items are ignored.
                    startTrimActivity(uriList.get(0));
                }
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            if (data != null) {

                List<Uri> mSelection = MediaSelection.obtainResult(data);
                if (!CollectionUtils.isEmpty(mSelection)) {
                    startQuestionPostingActivity(mSelection);
                }
            }
        }
    }

    /**
     * When animationForBackButton is false on a notch device, no transition is overridden.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (animationForBackButton) {
            overridePendingTransition(R.anim.new_pushdown_in, R.anim.new_pushdown_out);
        } else {
            if (!Util.isNotchDevice(this)) {
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A night mode of 0 selects the day theme, and any other value selects the night theme.
        // The theme is set before setContentView, so the inflated layout uses it.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_post_type_selection);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // Defaults to false when the extra is absent.
            animationForBackButton = getIntent().getBooleanExtra("type", false);
        }
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        userSharedPref = UserSharedPref.getInstance();
        // The adapter receives this activity as its context.
        adapter = new PostTypeAdapter(this, postTypes, PAGE_NAME);
        recyclerView.setAdapter(adapter);
        // Must come after setAdapter so the notify call reaches an existing adapter.
        prepareQuestionJobEventData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not just on first display, so returning from a child screen
        // counts again.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
