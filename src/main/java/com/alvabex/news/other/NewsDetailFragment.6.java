package com.alvabex.news.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CommunityPostStats;
import com.alvabex.news.community.model.CommunityPostStatsResponse;
import com.alvabex.news.community.model.Option;
import com.alvabex.news.community.model.PollResponse;
import com.alvabex.news.community.model.PostStats;
import com.alvabex.news.community.model.You;
import com.alvabex.news.community.question.PostTypeSelectionActivity;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.pushnotifications.Bucket;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.taboola.android.TaboolaWidget;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class NewsDetailFragment extends Fragment implements NestedScrollView.OnScrollChangeListener,
    View.OnLayoutChangeListener, OnNewsItemClickListener, ResponseHandler.ResponseHandlerListener {
  private Context context;
  private View view;
  private CommunityPost postObj;
  private TextView titleTextView;
  private TaboolaWidget taboolaWidget;
  private ProgressBar progressBarWebView;
  private LinearLayout containerLayout;
  private LinearLayout tvDescriptionT;
  private WebView webView;
  private LinearLayout webViewContainer;
  private boolean isVideo = false;
  private LinearLayout liteAdsLayout;
  private int position;
  private CardView footerLayout;
  private List<String> contentParams = new ArrayList<>();
  private Map<String, String> contentParamsMap = new HashMap<>();
  private String sourcePage;
  private String screenLocation;
  private boolean isLiteAdDisplayed = false;
  private boolean cardShare;
  private PostStats postStats;
  private boolean shouldUpdateListItem = false;
  private ImageView pvAdImageView;
  private LinearLayout pvLiteAdRootLayout;
  private boolean isRecommendedContentLoaded;

  private void loadPVLiteAd(PVAd pvAd, View view, int networkType) {
    if (pvAd == null) return;
    String imageUrl = pvAd.getImageUrlSmall();
    // Falls back to the first entry of the image list when the small URL is empty.
    if (TextUtils.isEmpty(imageUrl)) {
      List<PVAd.AdImagesObject> adImagesObjects = pvAd.getImages();
      if (!CollectionUtils.isEmpty(adImagesObjects)) {
        imageUrl = adImagesObjects.get(0).getImageUrl();
      }
    }
    pvLiteAdRootLayout = (LinearLayout) this.view.findViewById(R.id.pv_ad_small_layout);
    pvAdImageView = (ImageView) view.findViewById(R.id.pv_ad_small_imageview);
    // With no usable URL only the image is hidden and the root layout's visibility is left as it
    // was. The view event below is still logged and the click listener is still set.
    if (TextUtils.isEmpty(imageUrl)) {
      pvAdImageView.setVisibility(View.GONE);
    } else {
      pvLiteAdRootLayout.setVisibility(View.VISIBLE);
      pvAdImageView.setVisibility(View.VISIBLE);
      String newsTypeId = "99";
      // The URL is lowercased first, so ".GIF" also selects the GIF type id for the loader.
      if (imageUrl.toLowerCase().endsWith(".gif")) {
        newsTypeId = "97";
      }
      ImageLoadingTask.ImageParams imageParams = new ImageLoadingTask.ImageParams(
          imageUrl, pvAdImageView, null,
          newsTypeId, "0");
      new ImageLoadingTask(context).execute(imageParams);
    }

    Bundle bundle = AnalyticsUtil.getAdLogEventBundle(pvAd.getId(), pvAd.getTitle(),
        networkType, "203", "view",
        sourcePage, position, pvAd.getTrackingId());
    AnalyticsHelper.getInstance().logEvent("trk_ad", bundle);
    pvAdImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Redirection types are compared case-insensitively. "install" needs a non-empty link;
        // without one the click is logged as a plain "click".
        String action = "click";
        if ("phone".equalsIgnoreCase(pvAd.getRedirectionType()))
          action = "call";
        else if ("install".equalsIgnoreCase(pvAd.getRedirectionType()) &&
            !TextUtils.isEmpty(pvAd.getLink())) {
          action = "install";
        }
        Bundle bundle = AnalyticsUtil.getAdLogEventBundle(pvAd.getId(), pvAd.getTitle(),
            networkType, "203", action,
            sourcePage, position, pvAd.getTrackingId());
        AnalyticsHelper.getInstance().logEvent("trk_ad", bundle);

        Navigator navigator = new Navigator(getActivity(),
            pvAd.getActivity(), pvAd.getActivityParams(),
            pvAd.getActivityAPIUrl(), pvAd.getActivityAPIParams(), pvAd.getLink(),
            pvAd.getVideoUrl(), pvAd.getRedirectionType(), pvAd.getMobileNumber(), sourcePage);
        navigator.navigate();
      }
    });
  }

  /**
   * Order matters: the post-id branch below reads tvDescriptionT and footerLayout, so it must stay
   * after the setup calls.
   */
  private void loadPublicVibeView() {
    addMainLayout();
    initializeViews();
    invokeClickListers();
    updateTitle();
    displayTags();
    loadImageView();
    loadReactions();
    buildPostTags();
    displayShareIconView();
    // Post id "1" is rendered from local data, with no request and no footer. Share cards and
    // other posts each use their own post-id request.
    if ("1".equals(postObj.getPostId())) {
      appendDescriptionData(tvDescriptionT, false);
      footerLayout.setVisibility(View.GONE);
    } else if (cardShare) {
      sendSharePostIdRequest();
    } else {
      sendPostIdRequest();
    }
    // Recommendations and the lite ad load only for video posts. isLiteAdDisplayed is read here
    // but not set.
    if (isVideo) {
      loadRecommendations();
      if (!isLiteAdDisplayed && shouldServeAdsInViewPager()) {
        loadLiteAd();
      }
    }
  }

  private void loadPublisherView() {
    webViewContainer = (LinearLayout) view.findViewById(R.id.webview_container);
    progressBarWebView = (ProgressBar) view.findViewById(R.id.progressbar_webview);
    initializeViews();
    invokeClickListers();
    loadReactions();
    webView = new WebView(getActivity());
    webView.requestFocus();
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setSupportMultipleWindows(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setSupportZoom(true);
    // Hardware layer from KitKat on, software layer below it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    } else {
      webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.setScrollbarFadingEnabled(true);
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      @SuppressLint("RestrictedApi")
      public void onProgressChanged(WebView view, int progress) {
        // The bar is also hidden in onPageFinished and onReceivedError, so a page that never
        // reports 100 still clears it.
        if (progress < 100) {
          progressBarWebView.setVisibility(View.VISIBLE);
        }
        if (progress == 100) {
          progressBarWebView.setVisibility(View.GONE);
        }
      }
    });
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        if (progressBarWebView != null) progressBarWebView.setVisibility(View.GONE);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (progressBarWebView != null) progressBarWebView.setVisibility(View.GONE);
      }

      // Both overloads return false, so the WebView loads every navigation itself on all API
      // levels instead of handing links to other apps.
      @RequiresApi(21)
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }
    });
    webViewContainer.addView(webView);
    webView.loadUrl(Utils.deriveWebviewUrl(postObj.getLink(), null));
    // Shown at once, so the bar appears before the first progress callback.
    progressBarWebView.setVisibility(View.VISIBLE);
    webViewContainer.setVisibility(View.VISIBLE);
  }

  private void loadReactions() {
    // The request body is {"memberId": id, "items": [postId]}.
    final String memberId = AppContext.getMemberId();
    String url = "https://api.newsapp.example/pvrest-2/restapi/customerapp/stats?" + Util.getDefaultParamsOld();
    String API_SERVICE_URL = Util.appendApiKey(url);
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("memberId", memberId);
      JSONArray jsonArray = new JSONArray();
      jsonArray.put(0, postObj.getPostId());
      jsonObject.put("items", jsonArray);
      JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API_SERVICE_URL,
          jsonObject, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          if (response != null) {
            try {
              CommunityPostStatsResponse postStatsResponse = new Gson().fromJson(response.toString(),
                  CommunityPostStatsResponse.class);
              if (postStatsResponse != null && !CollectionUtils.isEmpty(postStatsResponse.getPosts())) {
                // Only the first returned post is used. A cast or parse failure here is logged by
                // the catch below, and displayReaction still runs.
                postStats = ((CommunityPostStats) postStatsResponse.getPosts().get(0)).getPostStats();
                if (postStats != null) {
                  // Fills in a missing You so later reads of postStats.getYou() get an object
                  // rather than null.
                  if (postStats.getYou() == null) {
                    postStats.setYou(new You());
                  }
                }
              }
            } catch (Exception e) {
              Timber.e(e, "Exception parsing and assigning the stats");
            }
          }
          // Runs on success, on an empty or unparseable body, and on a network error (below), so
          // reactions are always drawn. When no stats arrive, postStats keeps its previous value.
          // Only a JSONException while building the body skips this.
          displayReaction();
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Timber.e(error, "Error fetching the stats");
          displayReaction();
        }
      });
      AppContext.getInstance().addToRequestQueue(request);
    } catch (JSONException jsonException) {
      Timber.e(jsonException, "JSONException fetching the stats");
    }
  }

  /**
   * Loads recommendations at most once, because the flag is set only when the request is actually
   * made. Returns early with no URL, no post, a direct-link post, or a post Utils says to skip.
   */
  private void loadRecommendations() {
    if (isRecommendedContentLoaded) return;
    String videoUrl = getRecommendationsUrl();
    if (TextUtils.isEmpty(videoUrl)) return;
    if (postObj == null || postObj.isDirectLink() || Utils.skipRecommendations(postObj))
      return;
    try {
      // Tall images skip recommendations. When the image is taller than 65% of the screen and the
      // type id is "98", the title, description and lite ad are hidden instead. Both sides are cut
      // to int, so on a 2000 px screen the limit is 1300 and a 1301 px image counts as tall. The
      // loaded flag stays false here, so a later call checks again.
      if (!TextUtils.isEmpty(postObj.getImageUrl()) &&
          (int) getImageHeight(postObj.getImageUrl()) > (int) (DisplayUtils.getInstance().getHeightPx() * 0.65) &&
          "98".equals(postObj.getNewsTypeId())) {
        titleTextView.setVisibility(View.GONE);
        tvDescriptionT.setVisibility(View.GONE);
        liteAdsLayout.setVisibility(View.GONE);
      } else {
        isRecommendedContentLoaded = true;
        ResponseHandler recommendationResponse = new ResponseHandler(getActivity());
        recommendationResponse.setClazz(Bucket.class);
        recommendationResponse.setListener(this);
        recommendationResponse.setType(40);
        recommendationResponse.makeRequest(videoUrl);
      }
      // Checked after both branches above, so the Taboola widget can load even when
      // recommendations are skipped for a tall image.
      if (Util.isTaboolaAdsEnabled() &&
          CountrySharedPreference.getInstance().getNightMode() == 0
          && !isAdsDisabledForGenre()

      ) {
        loadTaboolaAdsWidget();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Needs a non-null context. The widget is added to its layout and configured before
   * fetchContent, which runs last. Any failure is printed, and the widget may be left partly set
   * up.
   */
  private void loadTaboolaAdsWidget() {
    if (context == null) return;
    try {
      FrameLayout taboolaAdLayout = (FrameLayout) view.findViewById(R.id.taboolaAdLayout);
      taboolaWidget = new TaboolaWidget(context);
      taboolaWidget.resumeTimers();
      taboolaWidget.onResume();
      taboolaWidget.getSettings().setDomStorageEnabled(true);
      taboolaWidget.getSettings().setAppCacheEnabled(true);
      taboolaWidget.getSettings().setLoadsImagesAutomatically(true);
      // Mixed content mode can only be set from Lollipop on.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        taboolaWidget.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
      }
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.WRAP_CONTENT);
      taboolaWidget.setLayoutParams(params);
      taboolaAdLayout.addView(taboolaWidget);
      taboolaWidget.setPublisher(Util.taboolaPublisher())
          .setPageType(Util.taboolaPageType())
          .setPageUrl(Util.taboolaPageUrl())
          .setMode(Util.taboolaMode())
          .setTargetType(Util.taboolaTargetType())
          .setInterceptScroll(true);
      if (CountrySharedPreference.getInstance().getNightMode() == 1)
        taboolaWidget.setPlacement(Util.taboolaPlacementDark());
      else
        taboolaWidget.setPlacement(Util.taboolaPlacement());
      HashMap<String, String> extraProperties = new HashMap<>();
      extraProperties.put("useOnlineTemplate", "true");
      taboolaWidget.setExtraProperties(extraProperties);
      taboolaWidget.fetchContent();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sorts the caller's list in place, ascending by each id's natural order, so the list must be
   * mutable.
   */
  private void orderPostOptions(List<Option> postOptions) {
    // Order the options by id
    Collections.sort(postOptions, new Comparator<Option>() {
      @Override
      public int compare(Option o1, Option o2) {
        return o1.getId().compareTo(o2.getId());
      }
    });
  }

  /**
   * Splits each "key=value" entry and adds it to contentParamsMap without clearing the map. Only
   * the first two parts are kept, so "a=b=c" stores a -> b. "a" and "a=" are skipped, because
   * split drops the trailing empty part. A repeated key keeps the later value.
   */
  private void parseContentParams() {
    if (CollectionUtils.isEmpty(contentParams)) return;
    for (String param : contentParams) {
      String[] params = param.split("=");
      if (params.length > 1)
        contentParamsMap.put(params[0], params[1]);
    }
  }

  /**
   * context must be an Activity, or the casts below fail.
   */
  private void postingOnVibe() {
    Intent intent = new Intent(context, PostTypeSelectionActivity.class);
    intent.putExtra("type", true);
    ((Activity) context).startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
  }

  private void postingThroughWhatsApp() {
    // Opens the WhatsApp send link for Util.getPhoneNumber(). The transition cast needs context to
    // be an Activity.
    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + Util.getPhoneNumber());
    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
    context.startActivity(sendIntent);
    ((Activity) context).overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
  }

  /**
   * Uses the same stats endpoint as loadReactions. On success the stats are copied into postObj
   * and containerLayout is rebuilt. Network errors and any exception leave the screen unchanged.
   */
  private void pullToRefreshStats() {
    List<String> stringList = new ArrayList<>();
    stringList.add(postObj.getPostId());
    String memberId = AppContext.getMemberId();
    String url = "https://api.newsapp.example/pvrest-2/restapi/customerapp/stats?" + Util.getDefaultParamsOld();
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("memberId", memberId);
      JSONArray jsonArray = new JSONArray();
      for (int idx = 0; idx < stringList.size(); idx++) {
        jsonArray.put(idx, stringList.get(idx));
      }
      jsonObject.put("items", jsonArray);
      String API_SERVICE_URL = Util.appendApiKey(url);
      JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API_SERVICE_URL,
          jsonObject, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          if (response == null) return;
          try {
            CommunityPostStatsResponse communityPostStatsResponse = new Gson().fromJson(response.toString(),
                CommunityPostStatsResponse.class);
            if (communityPostStatsResponse != null && communityPostStatsResponse.getPosts() != null ||
                communityPostStatsResponse.getPosts().size() > 0) {
              copyStatsToPost(communityPostStatsResponse.getPosts(), postObj);
              String newsTypeId = postObj.getNewsTypeId();
              // Poll and vote posts keep their current layout
              if (!newsTypeId.equals("89") && !newsTypeId.equals("90")) {
                containerLayout.removeAllViews();
                updateStatsInfo(containerLayout);
              }
            }
          } catch (Exception exception) {
            exception.printStackTrace();
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
      });
      AppContext.getInstance().addToRequestQueue(request);
    } catch (Exception ignored) {
    }
  }

  private void redirectVideoPage(CommunityPost postObj) {
    Navigator navigator = new Navigator(getActivity(), this.postObj, position, sourcePage,
        screenLocation, CardType.BASIC, false, 0L, null, "click");
    navigator.navigate();
  }

  private void requestForMultiplePollClick(JSONObject object, final String postId,
                                           final String optionId, final LinearLayout progress_layout) {
    String url = "https://api.newsapp.example/pvrest-2/restapi/answers/answerpoll";
    String API_SERVICE_URL = Util.appendApiKey(url);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API_SERVICE_URL,
        object, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        if (response == null) return;
        PollResponse pollResponse = new Gson().fromJson(response.toString(), PollResponse.class);
        if (pollResponse == null) return;
        String success = pollResponse.getSuccess();
        if (success.equals("success")) {
          // The chosen option is written to both postObj and postStats so either source shows the
          // same vote.
          if (postObj.getYou() != null) postObj.getYou().setOptions(optionId);
          if (postStats != null && postStats.getYou() != null)
            postStats.getYou().setOptions(optionId);
          changeCommunitysetOptions(pollResponse.getOptions());
          buildProgressbarLayout(postObj, postId, progress_layout);
        }
        // Set for every parsed response, including ones that are not "success". A null body or a
        // null parse returns before this line.
        shouldUpdateListItem = true;
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
      }
    });
    // Queued through the no-retry path, unlike the stats requests.
    AppContext.getInstance().addToRequestQueueWithNoRetry(request);
  }
}
