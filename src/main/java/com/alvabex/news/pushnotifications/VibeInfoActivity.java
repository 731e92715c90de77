/*
 * onCreate reads every input from intent extras into fields, which back (sourcePage) and onResume
 * (title, text, sourcePage) read later. The notification bookkeeping runs once per creation and
 * only for a non-zero notification.id. openQuestion builds a detail intent that carries the
 * question id alone. Home is restarted only when sourcePage equals "notification" ignoring case;
 * otherwise back just closes this screen.
 */
package com.alvabex.news.pushnotifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.constants.PageNameConstants;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.other.NewsDetailActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

/**
 * Shows an information notification of the community ("vibe_info"): its title and text. When it
 * refers to a question ("question.info.id"), a button opens that post. Opened from a notification
 * it clears and marks it seen, and back leads to Home on the vibe tab.
 */
public class VibeInfoActivity extends AppCompatActivity {

    /**
     * Used both as the source.page handed to the opened post and as the base of the screen-view
     * name.
     */
    public static final String PAGE_NAME = PageNameConstants.PAGE_NOTIFICATION_DETAIL_INFOVIEW;

    private String contentTitle, contentText, sourcePage, questionId;
    private long notificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views are inflated with
        // it. Night mode 0 means the day theme; any other value means night.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibe_info);

        Intent intent = getIntent();
        // A missing string extra is null; a missing notification.id is 0.
        questionId = intent.getStringExtra("question.info.id");
        contentTitle = intent.getStringExtra("content.title");
        contentText = intent.getStringExtra("content.text");
        sourcePage = intent.getStringExtra("source.page");
        notificationId = intent.getLongExtra("notification.id", 0);
        // 0 means the screen was not opened from a notification.
        if (notificationId != 0) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // cancel takes an int, so the long id is narrowed and only its low 32 bits are used.
            notificationManager.cancel((int) notificationId);
            // Marks the stored notification seen and logs the click with the id as text under
            // "notif_uid".
            PreferencesDB.getInstance().updateNotifIsseen(notificationId);
            Bundle bundle = new Bundle();
            bundle.putString("notif_uid", String.valueOf(notificationId));
            AnalyticsHelper.getInstance().logEvent("trk_notification_click", bundle);
        }

        ((TextView) findViewById(R.id.vibe_info_title)).setText(contentTitle);
        ((TextView) findViewById(R.id.vibe_info_text)).setText(contentText);
        findViewById(R.id.btn_back_vibe_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View openView = findViewById(R.id.vibe_info_open);
        // A null or empty question id hides the open button entirely, so no click can open a post
        // without an id.
        if (TextUtils.isEmpty(questionId)) {
            openView.setVisibility(View.GONE);
        } else {
            openView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQuestion();
                }
            });
        }
    }

    /**
     * Builds a post holding only the question id, so the detail screen receives nothing else about
     * it, and names this page as its source.
     */
    private void openQuestion() {
        CommunityPost post = new CommunityPost();
        post.setPostId(questionId);
        Bundle postBundle = new Bundle();
        postBundle.putParcelable("post.object", post);
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("post.bundle", postBundle);
        intent.putExtra("post.position.in.list", 0);
        intent.putExtra("card.type", CardType.NOTIFICATION.toString());
        intent.putExtra("hide.header.footer", true);
        intent.putExtra("source.page", PAGE_NAME);
        startActivity(intent);
        // On notch devices the custom animation is skipped and the default transition applies.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    @Override
    public void onBackPressed() {
        // Calling equalsIgnoreCase on the literal also copes with a null sourcePage, which keeps
        // the plain back path.
        if ("notification".equalsIgnoreCase(sourcePage)) {
            Intent homeIntent = new Intent(this, HomeActivity.class);
            // NEW_TASK with CLEAR_TASK drops whatever task there is and makes Home its root, since
            // a notification launch may have no screen below this one.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homeIntent.putExtra("tab.selection", "vibe.tab");
            startActivity(homeIntent);
        }
        // Runs on both paths, so this screen always closes on back.
        finish();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString("origin", sourcePage);
        // Runs on every resume, so each return to the screen logs another view named from the
        // page, title and text.
        AnalyticsHelper.getInstance().logScreenView(Utils.getScreenName(PAGE_NAME, contentTitle, contentText, null, null), bundle);
    }
}
