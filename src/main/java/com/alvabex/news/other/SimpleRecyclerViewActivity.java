/*
 * Shows a themed list screen with a title and a back button. While in the foreground, it listens
 * for the app's local "DownloadFileService" broadcast and announces a finished video download with
 * a notification and a snackbar that offers sharing. onCreate sets the theme, binds views,
 * prepares the recycler and adapter, starts the first feed load, and registers on the Otto bus so
 * post changes reach updatePost. onDestroy unregisters from the bus. The receiver is registered in
 * onResume and removed in onPause, so broadcasts arrive only while the screen is resumed.
 */
package com.alvabex.news.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

public class SimpleRecyclerViewActivity extends DefaultRecyclerViewActivity {

  private static final String TAG = SimpleRecyclerViewActivity.class.getSimpleName();

  public String title;

  @BindView(R.id.btnBackSearch)
  @Nullable
  public ImageButton backBtn;

  @BindView(R.id.tvKeywordPref)
  @Nullable
  public TextView titleView;

  @BindView(R.id.coordinator)
  @Nullable
  public RelativeLayout rootLayout;

  /**
   * Each extra may be null if the sender left it out. The file name is also appended directly to
   * the snackbar text.
   */
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Get extra data included in the Intent
      final String fileDir = intent.getStringExtra("video.file.directory");
      final String fileName = intent.getStringExtra("video.file.name");
      final String pvLink = intent.getStringExtra("share.pvlink");
      String postId = intent.getStringExtra("post.id");

      // The same notification number goes to both the notification and the share action, so they
      // refer to the same download.
      int notificationNumber = AppMetrics.getInstance().getNotificationNumber();
      Utils.showNotificationShare(SimpleRecyclerViewActivity.this, fileName, fileDir, notificationNumber, pvLink, postId);

      // Anchored to the coordinator view and shown for 25000 ms, long enough for the user to tap
      // Share.
      Snackbar snackbar = Snackbar
              .make(findViewById(R.id.coordinator), getString(R.string.video_download_success) + fileName, 25000)
              .setAction(getString(R.string.share), new View.OnClickListener() {
                public void onClick(View view) {
                  Utils.shareVideo(SimpleRecyclerViewActivity.this, fileDir, notificationNumber, pvLink, postId);
                }
              });

      snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
      snackbar.show();
      // The fonts are applied through the snackbar's internal Material text and action views,
      // which are looked up by id.
      TextView snackBarText = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
      TextView snackBarButton = (TextView) snackbar.getView().findViewById(R.id.snackbar_action);
      TypefaceUtils.setFontRegular(snackBarText,SimpleRecyclerViewActivity.this);
      TypefaceUtils.setFontRegular(snackBarButton,SimpleRecyclerViewActivity.this);
    }
  };


  @Override
  public void onCreate() {
    // The theme must be set before setContentView to affect the inflated views. 0 selects the day
    // theme and any other value the night theme.
    if (CountrySharedPreference.getInstance().getNightMode() == 0) {
      setTheme(R.style.AppMainTheme);
    } else {
      setTheme(R.style.AppMainThemeNight);
    }
    setContentView(R.layout.default_recycler_view_layout);
    ButterKnife.bind(this);
    // Both bindings are optional, so the layout must contain these ids or the calls below
    // dereference null.
    titleView.setText(getHeaderTitle());
    // The activity itself is passed as the click listener, so its own onClick handles back taps.
    backBtn.setOnClickListener(this);
    setRecyclerView();
    setupAdapter();
    loadInitialMainFeed();
    // After this, Otto delivers each posted PostInfoChangedEvent to onPostInfoChanged until
    // onDestroy unregisters the activity.
    BusHandler.getInstance().getBus().register(this);
  }

  @Override
  public void addContentParams() {

  }

  @Override
  public void onDestroy() {
    try {
      // Unregister failures are ignored so that super.onDestroy always runs.
      BusHandler.getInstance().getBus().unregister(this);
    } catch (Exception exx) {
    }
    super.onDestroy();

  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      // This pairs with the registration in onResume. An unregister for a receiver that is not
      // registered throws, and that is caught and logged here.
      if (broadcastReceiver != null)
        unregisterReceiver(broadcastReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Subscribe
  public void onPostInfoChanged(PostInfoChangedEvent event) {
    updatePost(event);
  }

  @Override
  public void onResume() {
    super.onResume();
    // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
    ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("DownloadFileService"),
            ContextCompat.RECEIVER_NOT_EXPORTED);
  }
}
