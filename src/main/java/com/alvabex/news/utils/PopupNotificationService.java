package com.alvabex.news.utils;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.other.NewsDetailActivity;

import timber.log.Timber;

/**
 * Shows a pushed article as a small card over whatever is on screen (a system overlay window). A
 * tap opens the article with the extras the service was started with; the close button only
 * removes the card. The card on screen is kept in windowView so a newer popup can replace it.
 */
public class PopupNotificationService extends Service {

    private static final int FOREGROUND_ID = 9;

    /**
     * The popup currently added to the window manager, or null.
     */
    public static View windowView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started as a foreground service from O on, so it must go to the foreground at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_ID, NotificationUtils.getNotification(this));
        }
        if (intent == null) {
            stopPopup();
            return START_NOT_STICKY;
        }
        removePopup();
        showPopup(intent);
        return START_NOT_STICKY;
    }

    private void showPopup(final Intent intent) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final View view = LayoutInflater.from(this).inflate(R.layout.popup_notification, null);
        ((TextView) view.findViewById(R.id.popup_title)).setText(intent.getStringExtra("content.title"));
        ((TextView) view.findViewById(R.id.popup_text)).setText(intent.getStringExtra("content.text"));

        ImageView imageView = view.findViewById(R.id.popup_image);
        Bundle postBundle = intent.getBundleExtra("post.bundle");
        CommunityPost post = postBundle != null ? (CommunityPost) postBundle.getParcelable("post.object") : null;
        if (post != null && !TextUtils.isEmpty(post.getImageUrl())) {
            Glide.with(getApplicationContext()).load(post.getImageUrl()).placeholder(R.drawable.placeholder).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("notif_uid", String.valueOf(intent.getLongExtra("notification.id", 0)));
                AnalyticsHelper.getInstance().logEvent("trk_popup_notification_click", bundle);
                Intent detailIntent = new Intent(PopupNotificationService.this, NewsDetailActivity.class);
                detailIntent.putExtras(intent);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(detailIntent);
                stopPopup();
            }
        });
        view.findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPopup();
            }
        });

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        try {
            windowManager.addView(view, params);
            windowView = view;
        } catch (RuntimeException e) {
            // Without the permission to draw over other apps the card cannot be shown.
            Timber.e(e, "Unable to show the popup notification");
            stopPopup();
        }
    }

    private void removePopup() {
        if (windowView != null && windowView.isAttachedToWindow()) {
            WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
            manager.removeView(windowView);
        }
        windowView = null;
    }

    private void stopPopup() {
        removePopup();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        removePopup();
        super.onDestroy();
    }
}
