/*
 * Shows the result after a community post is submitted and offers ways to share it. onCreate reads
 * the post and its media paths from the intent extras. If any local images, a trimmed video or an
 * audio file are present, it queues the post for background upload. It then picks one of three
 * messages from the trimmed-video path and the post status. Share taps go through
 * ShareItemListner, which blocks Facebook, Twitter and WhatsApp sharing for a post that
 * Utils.isPostApproved rejects. Back navigation returns to HomeActivity in a fresh task unless the
 * post type is "locad".
 */
package com.alvabex.news.community.question;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.detailed.NewsShare;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.detailed.TwitterSharing;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.videoupload.PendingPostProcessJobService;
import com.alvabex.news.videoupload.events.AlarmReceiver;

import java.util.ArrayList;
import java.util.Locale;

public class QuestionPublishedActivity extends Activity {

    public static final String PAGE_NAME = "write_post_finish";
    private static final String TAG = QuestionPublishedActivity.class.getSimpleName();
    /**
     * Created in onCreate; onActivityResult forwards every result to it, so it must exist before
     * any result arrives.
     */
    private CallbackManager callbackManager;
    @BindView(R.id.btnBackSearch)
    ImageButton backButton;
    @BindView(R.id.right_click)
    ImageView clickIcon;
    @BindView(R.id.imgFb)
    ImageView fb_img;
    @BindView(R.id.imgOthers)
    ImageView others_img;
    @BindView(R.id.imgTwitter)
    ImageView twitter_img;

    @BindView(R.id.imgWhatsapp)
    ImageView imgWhatsapp;

    @BindView(R.id.llcomplete)
    LinearLayout llcomplete;

    @BindView(R.id.info_text)
    TextView info_text;
    @BindView(R.id.share_text)
    TextView share_text;
    private String title;
    private String link;
    private String imageUrl;
    private String postId;
    /**
     * Passed to the Facebook, WhatsApp and Twitter share tasks, but not to the "others" share.
     */
    private String channelSource;
    private String PVLink;
    /**
     * Non-empty only when a trimmed video is being posted; that switches the screen to the
     * "uploading" message and allows the trim positions to be read.
     */
    private String trimFilePath;
    private String audioFilePath;
    private String postType;
    /**
     * These remain 0 unless trimFilePath is non-empty, yet they are still sent with every upload.
     */
    private int trimStartPosition, trimEndPosition;
    /**
     * Passed as the content type to every share helper.
     */
    private String type = "community";
    /**
     * Read as a Parcelable from the extras. It is serialised to JSON with Gson when handed to the
     * upload service.
     */
    private CommunityPost post;
    /**
     * Replaced in onCreate by the "local.images" extra, which is null when that extra is absent.
     */
    private ArrayList<String> localImages = new ArrayList<>();
    private String videoFilePath;
    private String compressedVideoPath;

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        Gson gson = new Gson();
        intent.putExtra("post.object", gson.toJson(post));
        intent.putExtra("file.path", trimFilePath);
        intent.putExtra("start.position", trimStartPosition);
        intent.putExtra("end.position", trimEndPosition);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private void sendEvent2FA(String platform, String contentId, int otherApps) {

        Bundle bundle = AnalyticsUtil.getShareBundle(platform, contentId, otherApps);
        if (contentId.equalsIgnoreCase(contentId)) {
            AnalyticsHelper.getInstance().logEvent("trk_share_community_question", bundle);
        }

    }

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
     * Exposes the same manager that onActivityResult feeds.
     */
    public CallbackManager getFbCallbackManager() {
        return callbackManager;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * super.onBackPressed finishes this activity first; the home screen is then launched on top,
     * and finish is called again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts of type "locad" skip the jump home and simply close this screen.
        if (!"locad".equals(postType)) {
            Intent intent = new Intent(QuestionPublishedActivity.this, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the current task, so HomeActivity becomes
            // its only activity and back cannot return to the posting flow.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        if (!Util.isNotchDevice(QuestionPublishedActivity.this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        QuestionPublishedActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_question_published);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            link = getIntent().getStringExtra("link");
            PVLink = getIntent().getStringExtra("share.pvlink");
            channelSource = getIntent().getStringExtra("channel");
            postId = getIntent().getStringExtra("post.id");
            imageUrl = getIntent().getStringExtra("image.url");
            localImages = getIntent().getStringArrayListExtra("local.images");
            trimFilePath = getIntent().getStringExtra("file.path");
            audioFilePath = getIntent().getStringExtra("google.audio.file.path");
            postType = getIntent().getStringExtra("post.type");
            // The positions are read only with a trim path; otherwise they keep the default 0.
            if (!TextUtils.isEmpty(trimFilePath)) {
                trimStartPosition = getIntent().getIntExtra("start.position", 0);
                trimEndPosition = getIntent().getIntExtra("end.position", 0);
            }

            // getExtras can be null even when the intent exists, so post is left null in that
            // case.
            Bundle b1 = getIntent().getExtras();
            if (b1 != null)
                post = b1.getParcelable("post.object");

        }
        ShareItemListner itemListener = new ShareItemListner();
        fb_img.setOnClickListener(itemListener);
        others_img.setOnClickListener(itemListener);
        twitter_img.setOnClickListener(itemListener);
        imgWhatsapp.setOnClickListener(itemListener);
        llcomplete.setOnClickListener(itemListener);
        clickIcon.setOnClickListener(itemListener);
        callbackManager = CallbackManager.Factory.create();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // -1 means "no post"; it can never equal 3, so a missing post falls through to the "under
        // review" message.
        int status = -1;
        if (post != null) {
            status = post.getStatus();
        }
        // Any one of images, trimmed video or audio is enough to start the upload.
        // CollectionUtils.isEmpty also treats a null list as empty. A text-only post is not queued
        // from here.
        if (!CollectionUtils.isEmpty(localImages)
                || !TextUtils.isEmpty(trimFilePath) || !TextUtils.isEmpty(audioFilePath)) {
            uploadPostInBackground(false);
        }
        // The trimmed-video check comes first. For example, a post with status 3 and a trim path
        // still shows the uploading message, not the rejection.
        if (!TextUtils.isEmpty(trimFilePath)) {
            clickIcon.setImageResource(R.drawable.ic_file_uploading);
            info_text.setText(getString(R.string.your_post_uploaded));
            share_text.setText(getString(R.string.notify_once_uploaded));
            llcomplete.setVisibility(View.GONE);
        } else if (status == 3) {
            // status 3: post was not accepted
            clickIcon.setImageResource(R.drawable.ic_file_uploading_failed);
            info_text.setText(getString(R.string.sorry_your_post_not_accepted));
            share_text.setText(getString(R.string.please_try_again_guidelines));
            llcomplete.setVisibility(View.GONE);
        } else {
            info_text.setText(getString(R.string.your_post_published_under_review));
            share_text.setText(getString(R.string.notify_once_published_but_you_can_share));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    /**
     * Packs the post as JSON together with the media paths and trim range into one intent, and
     * queues it with PendingPostProcessJobService.enqueueWork. The work then runs in the service,
     * independent of this screen staying open. The extra keys match the ones onCreate reads.
     */
    public void uploadPostInBackground(boolean fewDelay) {
        Gson gson = new Gson();
        String post_json = gson.toJson(post);
        Intent mServiceIntent = new Intent(this, PendingPostProcessJobService.class);
        mServiceIntent.putExtra("post.object", post_json);
        mServiceIntent.putExtra("file.path", trimFilePath);
        mServiceIntent.putExtra("start.position", trimStartPosition);
        mServiceIntent.putExtra("end.position", trimEndPosition);
        mServiceIntent.putExtra("google.audio.file.path", audioFilePath);
        mServiceIntent.putStringArrayListExtra("local.images", localImages);
        PendingPostProcessJobService.enqueueWork(this, mServiceIntent);
    }


    /**
     * One listener serves all the share views and the confirm icon, and dispatches on the clicked
     * view's id. Every share branch catches any exception and logs it, so a failing share leaves
     * the screen running.
     */
    private class ShareItemListner implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgFb:
                    try {
                        // With a null post the approval check is skipped and sharing proceeds;
                        // with an unapproved post a toast is shown, and neither the share nor the
                        // share event happens.
                        if (post != null) {
                            if (!Utils.isPostApproved(post.getStatus())) {
                                Toast.makeText(QuestionPublishedActivity.this, getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        new NewsShare(QuestionPublishedActivity.this, type, "facebook").execute(title, link, imageUrl, postId, channelSource, PVLink);
                        // The share event is sent after the share task is started, and only when
                        // the approval check passed.
                        Util.sendShareEvent(post, PAGE_NAME);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception posting to facebook " + e);
                    }
                    break;

                case R.id.imgOthers:
                    try {
                        // Direct-link posts are shared by Utils.shareIsDirectPostLink. All others
                        // go through NewsShareOthers with the status as a string. This branch has
                        // no approval gate, so an unapproved post can still be shared this way.
                        if (post != null && post.isDirectLink()) {
                            Utils.shareIsDirectPostLink(QuestionPublishedActivity.this, post);
                        } else {
                            // With no post there is no status to check, so it is passed as
                            // published (1) and sharing goes ahead.
                            new NewsShareOthers(QuestionPublishedActivity.this, type).execute(title, link, imageUrl, postId, PVLink, String.valueOf(post != null ? post.getStatus() : 1));
                        }
                        Util.sendShareEvent(post, PAGE_NAME);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception posting to others " + e);
                    }
                    break;

                case R.id.imgTwitter:
                    try {
                        if (post != null) {
                            if (!Utils.isPostApproved(post.getStatus())) {
                                Toast.makeText(QuestionPublishedActivity.this, getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        new TwitterSharing(QuestionPublishedActivity.this, type).execute(title, link, imageUrl, postId, channelSource, PVLink);
                        Util.sendShareEvent(post, PAGE_NAME);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception posting to twitter " + e);
                    }
                    break;

                case R.id.imgWhatsapp:
                    try {
                        if (post != null) {
                            if (!Utils.isPostApproved(post.getStatus())) {
                                Toast.makeText(QuestionPublishedActivity.this, getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Uses the same share class as Facebook; only the "whatsapp" platform
                        // argument differs.
                        new NewsShare(QuestionPublishedActivity.this, type, "whatsapp").execute(title, link, imageUrl, postId, channelSource, PVLink);

                        Util.sendShareEvent(post, PAGE_NAME);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception posting to whatsapp " + e);
                    }
                    break;

                case R.id.right_click:
                    // The confirm icon behaves exactly like the back button.
                    onBackPressed();
                    break;
            }
        }
    }

}
