/*
 * Sends the user to this app's store listing, usually after a notification tap. It first cancels
 * the notification, marks it seen, and starts the labels service if the AppContext flag says
 * labels were not yet fetched. It then launches the store and waits for it to return.
 * onActivityResult opens HomeActivity when a notification id was supplied, and then always
 * finishes. onResume logs a screen view named from the notification title and text.
 */
package com.alvabex.news.settings;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.customviews.LetterSpacingTextView;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.labels.LabelsDBservice;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.Locale;

public class UpdateActivity extends FragmentActivity {
    public static final String PAGE_NAME = "update";
    private LetterSpacingTextView letterSpacingTextView;
    private String contentTitle, contentText, sourcePage;
    private long notificationId;


    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = new Locale(Util.getLocalizationString());
        Locale.setDefault(locale);
        Configuration configuration = AppContext.getInstance().getResources().getConfiguration();
        configuration.setLocale(locale);
        applyOverrideConfiguration(configuration);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // "NotifyId" defaults to 0 when missing; the system id cancelled here is separate from
            // the long "notification.id" handled below.
            int notifyId = bundle.getInt("NotifyId");
            NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancel(notifyId);
            notificationId = getIntent().getLongExtra("notification.id", 0);
            if (notificationId != 0) {
                // The long id is also cancelled, cast to int, and the click is logged with it only
                // when it is non-zero.
                cancelNotification(notificationId);
                Bundle bundle1 = new Bundle();
                bundle1.putString("notif_uid", String.valueOf(notificationId));
                bundle1.putString("notif_group_id", "");
                AnalyticsHelper.getInstance().logEvent("trk_notification_click", bundle1);
            }
            contentTitle = getIntent().getStringExtra("content.title");
            contentText = getIntent().getStringExtra("content.text");
            sourcePage = getIntent().getStringExtra("source.page");
            // Runs whenever extras exist, so a missing "notification.id" marks id 0 as seen.
            PreferencesDB.getInstance().updateNotifIsseen(notificationId);
        }

        if (!AppContext.getInstance().isLabelsFetched()) {
            Intent labelsService = new Intent(this, LabelsDBservice.class);
            Util.startService(this, labelsService);
            // The flag is set as soon as the service starts, so later launches skip starting it
            // again.
            AppContext.getInstance().setLabelsFetched(true);
        }

        if (Util.isConnectedToNetwork(this)) {
            final String appPackageName = getPackageName();
            try {
                // The market scheme needs an installed store app; if no activity handles it, the
                // same listing opens through the web store page. Request code 5 makes
                // onActivityResult run when the user comes back. Without network only a toast is
                // shown and the activity is not finished.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())), 5);
            } catch (ActivityNotFoundException anfe) {
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)), 5);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.pushnotif_nonetwork), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Runs when the store returns; HomeActivity opens on the "vibe.tab" tab only for notification
     * launches, and this activity finishes either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (notificationId != 0) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tab.selection", "vibe.tab");
            setResult(RESULT_OK, intent);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Bundle bundle = new Bundle();
            bundle.putString("origin", sourcePage);
            AnalyticsHelper.getInstance().logScreenView(Utils.getScreenName(PAGE_NAME, contentTitle, contentText, null, null), bundle);
        } catch (Exception e) {

        }
    }

    /**
     * The cast keeps the low 32 bits of the id, e.g. 4294967297 becomes 1; a failure to cancel
     * only prints a stack trace.
     */
    private void cancelNotification(long notificationId) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManager.cancel((int) notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
