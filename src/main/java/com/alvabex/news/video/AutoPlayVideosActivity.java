package com.alvabex.news.video;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.preferences.CountrySharedPreference;

/**
 * The auto-playing video list as a screen of its own (AutoPlayVideoFragment). Opened from the
 * "videos" navigation with its "source.page", or from an autoplay_video notification that also
 * gives the "post.id" to start the list with.
 */
public class AutoPlayVideosActivity extends AppCompatActivity {

    /**
     * Set when this screen opens so that the first row the list binds starts playing; the row
     * clears it.
     */
    public static boolean isBoundAtFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode 0 selects the day theme; any other value the night theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_play_videos);

        Intent intent = getIntent();
        String sourcePage = intent.getStringExtra("source.page");
        String postId = intent.getStringExtra("post.id");
        CommunityPost post = intent.getParcelableExtra("post.object");
        long notificationId = intent.getLongExtra("notification.id", 0);
        // 0 means the screen was not opened from a notification.
        if (notificationId != 0) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel((int) notificationId);
            PreferencesDB.getInstance().updateNotifIsseen(notificationId);
            Bundle bundle = new Bundle();
            bundle.putString("notif_uid", String.valueOf(notificationId));
            AnalyticsHelper.getInstance().logEvent("trk_notification_click", bundle);
        }

        if (savedInstanceState == null) {
            isBoundAtFirst = true;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, AutoPlayVideoFragment.newInstance(post, postId, sourcePage))
                    .commit();
        }
    }
}
