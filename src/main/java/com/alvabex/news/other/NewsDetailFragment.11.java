package com.alvabex.news.other;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.answer.CommentsDisplayActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PostStats;
import com.alvabex.news.community.util.CardBottomSheetDialogue;
import com.alvabex.news.customviews.chromecustomtabs.CustomTabActivityHelper;
import com.alvabex.news.customviews.chromecustomtabs.WebviewFallback;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.io.File;
import java.text.DecimalFormat;

import timber.log.Timber;

public class NewsDetailFragment extends Fragment implements NestedScrollView.OnScrollChangeListener, View.OnLayoutChangeListener, OnNewsItemClickListener, ResponseHandler.ResponseHandlerListener {

    private static final String TAG = NewsDetailFragment.class.getSimpleName();
    private Context context;

    private View view;
    private CommunityPost postObj;
    private PostStats postStats;
    private int position;

    private LinearLayout loadMoreCommentsLayout;
    private CardView footerLayout;
    private TextView loadmore;
    private OnNewsItemClickListener newsItemClickListener;
    private CardView questionHintView;
    private LinearLayout article_comments;
    private NestedScrollView scrollView;
    private boolean adsLoaded;
    private TextView distanceTextview;


    private String sourcePage;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs once per fragment instance. adsLoaded is set even when postObj is null or has no
        // tracker ids, so a later visibility change never retries. getView() != null skips calls
        // made before the view exists.
        if (isVisibleToUser && getView() != null && !adsLoaded) {
            if (postObj != null) {
                if (postObj.getAnalyticsIdList() != null && postObj.getAnalyticsIdList().size() > 0) {
                    for (String trackerId : postObj.getAnalyticsIdList()) {
                        if (!TextUtils.isEmpty(trackerId)) {
                            // One event per non-empty tracker id, with category sourcePage, action
                            // "view" and the post title as label.
                            GoogleAnalytics.getInstance(context).newTracker(trackerId).send(new HitBuilders.EventBuilder().setCategory(sourcePage).setAction("view").setLabel(postObj.getTitle()).build());
                        }
                    }
                }
            }
            adsLoaded = true;
        }
    }




    public void shareVideoPopup() {
        final File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Prime9News" + File.separator + "Videos");
        // The file name depends only on the post id, so a video already saved for this post is
        // shared directly without the dialog.
        final String title = "PV_VIDEO_" + postObj.getPostId() + ".mp4";
        final File destFile = new File(directory, title);
        if (destFile.exists()) {
            downloadVideoAndShare(directory, title, destFile);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            String[] options = new String[]{context.getString(R.string.download_and_share), context.getString(R.string.share_link)};
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 must stay "download and share" to match the order of options.
                    if (which == 0) {
                        downloadVideoAndShare(directory, title, destFile);
                    } else {
                        shareLink();
                    }
                }
            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialog) {
                    // The list rows may not all exist when the dialog shows. Any failure while
                    // setting the font is caught so the dialog still displays.
                    try {
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(0), context);
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(1), context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            alertDialog.show();
        }
    }


    public void updateStatsToPost() {
        if (postObj == null) {
            return;
        }
        // Any exception ends the copy early and is swallowed. Fields copied before the failing
        // step keep their new values.
        try {
            if (postObj.getAnswers() != null) {
                postObj.setAnswers(postStats.getAnswers());
            }
            if (postObj.getPublishedDate() != null) {
                postObj.setPublishedDate(postObj.getPublishedDate());
            }
            // Reactions are copied only when non-empty, and answers and views only when non-empty
            // strings, so blank stats never overwrite existing values.
            if (!CollectionUtils.isEmpty(postStats.getReactions())) {
                postObj.setReactions(postStats.getReactions());
            }
            if (postStats.getYou() != null) {
                postObj.setYou(postStats.getYou());
            }
            if (!TextUtils.isEmpty(postStats.getAnswers())) {
                postObj.setAnswers(postStats.getAnswers());
            }
            if (!TextUtils.isEmpty(postStats.getViews())) {
                postObj.setViews(postStats.getViews());
            }
            // Both description fields are cleared on every pass that reaches here.
            postObj.setSimpleDescription(null);
            postObj.setDescriptionElements(null);
        } catch (Exception e) {
        }
    }

    @Override
    public void hidePost(int position) {

    }

    /**
     * Coordinates are in degrees. distance is in km and is filled in by DistanceTask.
     */
    class DistanceParams {
        double currentLat = 0.0;
        double currentLong = 0.0;
        double postLat = 0.0;
        double postLong = 0.0;
        double distance = 0.0;

        public DistanceParams(double currentLat, double currentLong, double postLat, double postLong) {
            this.currentLat = currentLat;
            this.currentLong = currentLong;
            this.postLat = postLat;
            this.postLong = postLong;
        }

        public double getDistance() {
            return distance;
        }

        public double getPostLat() {
            return postLat;
        }

        public double getPostLong() {
            return postLong;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setPostLat(double postLat) {
            this.postLat = postLat;
        }

        public void setPostLong(double postLong) {
            this.postLong = postLong;
        }
    }

    /**
     * Computes the distance off the main thread. onPostExecute then updates distanceTextview on
     * the UI thread.
     */
    private class DistanceTask extends AsyncTask<DistanceParams, Void, DistanceParams> {

        @Override
        protected DistanceParams doInBackground(DistanceParams... params) {
            DistanceParams param = params[0];
            int Radius = 6371;// radius of earth in Km
            double lat1 = param.postLat;
            double lat2 = param.currentLat;
            double lon1 = param.postLong;
            double lon2 = param.currentLong;
            double dLat = Math.toRadians(lat2 - lat1);
            double dLon = Math.toRadians(lon2 - lon1);
            // Haversine formula with coordinates in degrees converted to radians: a is the squared
            // half-chord and c the central angle, so the result is in km. Two points one degree of
            // latitude apart give a ≈ 7.615e-5, c ≈ 0.017453 and 6371 × 0.017453 ≈ 111.2 km.
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(params[0].currentLat)) * Math.cos(Math.toRadians(params[0].postLat))
                    * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            double valueResult = Radius * c;
            param.setDistance(valueResult);
            return param;

        }

        @Override
        protected void onPostExecute(final DistanceParams distanceParams) {
            try {
                Double value = distanceParams.getDistance();
                if (distanceTextview != null) {
                    // Rounds to one decimal (DecimalFormat defaults to HALF_EVEN), then %.1f
                    // prints it again, e.g. 12.345 gives "12.3 km".
                    DecimalFormat newFormat = new DecimalFormat("####0.0");
                    Double dValue = Double.parseDouble(newFormat.format(value));
                    TypefaceUtils.setTypeface(distanceTextview, context.getResources().getString(R.string.font_regular));
                    distanceTextview.setText(String.format("%.1f", dValue) + " km");
                    distanceTextview.setVisibility(View.VISIBLE);
                    distanceTextview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PackageManager manager = getActivity().getPackageManager();
                            // The destination is the post's coordinates. resolveActivity avoids
                            // ActivityNotFoundException when no app handles the link.
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + distanceParams.getPostLat() + "," + distanceParams.getPostLong() + ""));
                            if (mapIntent.resolveActivity(manager) != null) {
                                getActivity().startActivity(mapIntent);
                            }

                        }
                    });
                } else {
                    distanceTextview.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dispatches by view id. Every exception is logged with Timber instead of propagating out of
     * the click.
     */
    private class ShareArticleListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {

                    // The back press is dispatched first. Stats are copied and changes notified
                    // afterwards, still inside this click.
                    case R.id.backBtn:
                        ((Activity) context).onBackPressed();
                        updateStatsToPost();
                        notifyPostChanges();
                        break;

                    case R.id.post_shareing:
                        shareData(false);
                        break;


                    case R.id.more_options:
                        CardBottomSheetDialogue bottomSheetDialog = new CardBottomSheetDialogue(context, postObj, newsItemClickListener, null, 0);
                        bottomSheetDialog.setPosition(position);
                        bottomSheetDialog.setDetailPageFlag(true);
                        bottomSheetDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
                        break;


                    case R.id.likes_comments_txt:
                        if (scrollView != null) {
                            Intent intent = CommentsDisplayActivity.IntentBuilder.getBuilder().setNewsTypeId("99").setQuestionId(postObj.getPostId()).setQuestionTitle(postObj != null ? postObj.getTitle() : "").hideImageOption(true).build(getActivity());
                            // Request code 3 identifies this result in onActivityResult. The
                            // scroll to the comments section runs right after launching.
                            startActivityForResult(intent, 3);
                            scrollView.smoothScrollTo((int) article_comments.getX(), (int) article_comments.getY());
                        }
                        break;

                    case R.id.article_scrolling_layout:
                        if (footerLayout != null) {
                            // Toggles the footer: hidden if currently visible, shown otherwise.
                            showFooter(footerLayout.getVisibility() == View.VISIBLE ? false : true);
                        }
                        break;

                    case R.id.commemtsview_layout:
                        if (footerLayout != null) {
                            showFooter(footerLayout.getVisibility() == View.VISIBLE ? false : true);
                        }
                        break;

                    case R.id.answers_info:
                    case R.id.comments_text: {
                        Intent intent = CommentsDisplayActivity.IntentBuilder.getBuilder().setNewsTypeId("99").setQuestionId(postObj.getPostId()).setQuestionTitle(postObj != null ? postObj.getTitle() : "").hideImageOption(true).build(getActivity());

                        startActivityForResult(intent, 3);
                        getActivity().overridePendingTransition(R.anim.pushup_in, R.anim.pushup_out);
                        break;
                    }


                    case R.id.loadmore:
                        // Only hides the load-more layout, with no loading of its own.
                        loadMoreCommentsLayout.setVisibility(View.GONE);
                        break;

                    case R.id.post_whatsapp_sharing:
                        shareData(false);
                        break;

                    case R.id.start_discussion:
                        if (questionHintView != null) {
                            postingOnVibe();
                        }
                        break;
                    case R.id.share_whats_app:
                        if (questionHintView != null) {
                            postingThroughWhatsApp();
                        }
                        break;

                    case R.id.tvTile:

                        if (Util.isConnectedToNetwork(context)) {
                            // Posts of type "98" and posts without a link open nothing here.
                            if (!"98".equalsIgnoreCase(postObj.getNewsTypeId()) && !TextUtils.isEmpty(postObj.getLink())) {
                                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                                CustomTabActivityHelper.openCustomTab(
                                        getActivity(), customTabsIntent, Uri.parse(Utils.deriveWebviewUrl(postObj.getLink(), null)), new WebviewFallback());
                            }
                        } else {
                            showToastMsg(getResources().getString(R.string.please_connect_to_network));
                        }
                        break;
                    case R.id.imgPlayBtn:
                        try {


                                if (Util.isConnectedToNetwork(context)) {
                                    if (postObj != null) {
                                        redirectVideoPage(postObj);
                                    }
                                } else {
                                    showToastMsg(getResources().getString(R.string.please_connect_to_network));
                                }

                        } catch (Exception exp) {
                            try {
                                Log.e(TAG, "Exception starting the video " + exp);
                            } catch (Exception e) {
                                Timber.e(e, "error");
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                Timber.e(e, "error");
            }
        }
    }

}
