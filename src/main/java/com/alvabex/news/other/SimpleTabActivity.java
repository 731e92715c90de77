/*
 * Base tab screen that applies the night-mode theme, inflates simple_tab_activity, shows a title
 * from getHeaderTitle, and closes on the back button. Subclasses override BuildParcelData and
 * getHeaderTitle. BuildParcelData receives the launching intent before the title is set, so a
 * subclass can read its extras to choose the title. Like the list screen, it announces finished
 * video downloads from the local "DownloadFileService" broadcast while resumed.
 */
package com.alvabex.news.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.home.common.activities.DefaultTabActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

public class SimpleTabActivity extends DefaultTabActivity {
  private static final String TAG = SimpleTabActivity.class.getSimpleName();

  @BindView(R.id.title)
  @Nullable
  public TextView titleView;

  /**
   * Unlike the title, this binding is required, so the layout must contain back_button.
   */
  @BindView(R.id.back_button)
  public ImageButton backButton;

  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Get extra data included in the Intent
      final String fileDir = intent.getStringExtra("video.file.directory");
      final String fileName = intent.getStringExtra("video.file.name");
      final String pvLink = intent.getStringExtra("share.pvlink");
      String postId = intent.getStringExtra("post.id");

      int notificationNumber = AppMetrics.getInstance().getNotificationNumber();
      Utils.showNotificationShare(SimpleTabActivity.this, fileName, fileDir, notificationNumber, pvLink, postId);

      // Anchored to topCordinator, the coordinator id in this screen's layout.
      Snackbar snackbar = Snackbar
              .make(findViewById(R.id.topCordinator), getString(R.string.video_download_success) + fileName, 25000)
              .setAction(getString(R.string.share), new View.OnClickListener() {
                public void onClick(View view) {
                  Utils.shareVideo(SimpleTabActivity.this, fileDir, notificationNumber, pvLink, postId);
                }
              });

      snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
      snackbar.show();

      TextView snackBarText = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
      TextView snackBarButton = (TextView) snackbar.getView().findViewById(R.id.snackbar_action);
      TypefaceUtils.setFontRegular(snackBarText,SimpleTabActivity.this);
      TypefaceUtils.setFontRegular(snackBarButton,SimpleTabActivity.this);
    }
  };

  @Override
  public void onCreate() {
    if (CountrySharedPreference.getInstance().getNightMode() == 0) {
      setTheme(R.style.AppMainTheme);
    } else {
      setTheme(R.style.AppMainThemeNight);
    }
    setContentView(R.layout.simple_tab_activity);
    ButterKnife.bind(this);
    // This runs before the title is set, so a subclass's getHeaderTitle can depend on what it
    // parsed from the intent.
    BuildParcelData(getIntent());
    titleView.setText(getHeaderTitle());

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Back taps take the same path as the system back key.
        onBackPressed();
      }
    });
  }

  /**
   * Empty hook that subclasses override to read the launching intent.
   */
  public void BuildParcelData(Intent intent) {

  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      // Removes the receiver registered in onResume. If it is not registered, the exception is
      // caught and logged.
      if (broadcastReceiver != null)
        unregisterReceiver(broadcastReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int getHeaderTitle() {
    // Default title resource passed to setText(int); subclasses return their own string id.
    return R.string.blank;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registered only for broadcasts from within the app, and only while resumed.
    ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("DownloadFileService"),
            ContextCompat.RECEIVER_NOT_EXPORTED);
  }
}
