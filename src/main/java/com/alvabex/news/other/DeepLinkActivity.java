/*
 * Turns an incoming link into a screen to open. onCreate sends a non-http intent URI through the
 * Facebook app-link path and anything else through Firebase Dynamic Links, and both end in
 * process(link). process asks a server to resolve the link into a RedirectionActivity. The answer,
 * or its error, arrives in onResponse or onErrorResponse, and both call navigate. navigate logs
 * campaign analytics, then either hands off to the initial screens or pushes referrer data and
 * opens the destination through Navigator. newsTitle and postId are shared only by the App
 * Indexing helpers.
 */
package com.alvabex.news.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bolts.AppLinks;

import com.android.volley.VolleyError;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.languages.InitialsScreensActivity;
import com.alvabex.news.member.Member;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.RedirectionActivity;
import com.alvabex.news.utils.Referrer;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;

public class DeepLinkActivity extends Activity implements ResponseHandler.ResponseHandlerListener {
  private static final String TAG = DeepLinkActivity.class.getSimpleName();
  String newsTitle;
  String postId;

  /**
   * Returns a view action only after indexRecentPosts has set newsTitle and the intent carries a
   * data URI; otherwise it returns null.
   */
  private Action getRecentPostsAction() {
    if ((!TextUtils.isEmpty(this.newsTitle)) && (!TextUtils.isEmpty(getIntent().getDataString()))) {
      return Actions.newView(this.newsTitle, getIntent().getDataString());
    }
    return null;
  }

  /**
   * Reads up to 100 recently viewed posts, picks the one whose id matches the link's query, and
   * submits it to Firebase App Indexing. With no stored posts it does nothing.
   */
  private void indexRecentPosts() {
    List<Object> posts = getAllPosts();
    if (!CollectionUtils.isEmpty(posts)) {
      Iterator<Map.Entry<String, String>> iterator = Utils.getQueryParams(getIntent().getDataString()).entrySet().iterator();
      // the value of the last query parameter is taken as the post id
      while (iterator.hasNext()) {
        this.postId = iterator.next().getValue();
      }
      // falls back to the first post when no post id matches
      int index = 0;
      // The loop does not stop at a match, so if ids repeat, the last matching post wins.
      for (int i = 0; i < posts.size(); i++) {
        if (((CommunityPost) posts.get(i)).getPostId().equals(this.postId)) {
          index = i;
        }
      }
      // Assumes every stored post is a CommunityPost; any other type throws here.
      final CommunityPost post = (CommunityPost) posts.get(index);
      this.newsTitle = post.getTitle();
      Indexable indexable = new Indexable.Builder().setName(post.getTitle()).setUrl("https://news.example/n/index.php?id=" + post.getPostId()).build();
      // The index update runs asynchronously, and only its failure is logged.
      Task<Void> task = FirebaseAppIndex.getInstance().update(indexable);
      task.addOnSuccessListener(new OnSuccessListener<Void>() {
        public void onSuccess(Void result) {
          // nothing to do on success
        }
      });
      task.addOnFailureListener(new OnFailureListener() {
        public void onFailure(@NonNull Exception exception) {
          Log.e(DeepLinkActivity.TAG, "App Indexing API: Failed for " + post.getTitle() + exception.getMessage());
        }
      });
    }
  }

  /**
   * A null response, or one that is not a RedirectionActivity, falls back to the "other"
   * destination.
   */
  private void navigate(Object response) {
    RedirectionActivity redirection;
    if (response == null) {
      redirection = new RedirectionActivity("other");
    } else if (response instanceof RedirectionActivity) {
      redirection = (RedirectionActivity) response;
    } else {
      redirection = new RedirectionActivity("other");
    }
    String title = redirection.getActivityTitle();
    if (!TextUtils.isEmpty(redirection.getActivityParams())) {
      Map<String, String> params = Utils.stringToParams(redirection.getActivityParams());
      // A title from the server takes priority; the "title" parameter is used only when that title
      // is empty.
      if (TextUtils.isEmpty(title)) {
        title = params.get("title");
      }
      // The event is logged only when utm_campaign is present; medium and source may be null in
      // the bundle.
      if ((params != null) && (params.size() > 0) && (params.get("utm_campaign") != null)) {
        Bundle bundle = new Bundle();
        bundle.putString("dim1", params.get("utm_campaign"));
        bundle.putString("dim2", params.get("utm_medium"));
        bundle.putString("dim3", params.get("utm_source"));
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("trk_deep_link"), bundle);
      }
    }
    // With language id 0 the resolved redirection goes to InitialsScreensActivity as the
    // "deep.link.activity" extra, and no referrer data is pushed yet.
    if (CountrySharedPreference.getInstance().getLanguageId() == 0) {
      Intent intent = new Intent(this, InitialsScreensActivity.class);
      if (redirection != null) {
        intent.putExtra("deep.link.activity", redirection);
      }
      startActivity(intent);
      return;
    }
    pushReferrerData(redirection);
    // "unknown" is passed as the source to Navigator for every deep link.
    new Navigator(this, redirection.getActivityName(), title, redirection.getActivityParams(), "unknown").navigate();
  }

  /**
   * An empty link or no network skips the server and navigates to the default. An exception while
   * building the request is logged and also navigates to the default.
   */
  private void process(String link) {
    if ((!TextUtils.isEmpty(link)) && (Util.isConnectedToNetwork(this))) {
      try {
        List<NameValuePair> params = new ArrayList<>();
        params.add(Util.getNameValuePair("url", link));
        String url = Util.buildUrl("https://api.newsapp.example/rest/restapi/utils/activity?", params);
        ResponseHandler handler = new ResponseHandler(this);
        handler.setClazz(RedirectionActivity.class);
        handler.setListener(this);
        // The type is returned to onResponse and onErrorResponse, which both ignore it.
        handler.setType(1);
        // The request is asynchronous, so nothing navigates here when it succeeds; the listener
        // callbacks do.
        handler.makeRequest(url);
      } catch (Exception exception) {
        Log.e(TAG, "Unable to get deep link activity " + exception);
        navigate(null);
      }
      return;
    }
    navigate(null);
  }

  /**
   * A target URL in the inbound intent wins. Otherwise deferred app-link data is fetched
   * asynchronously, and its target URI is used when present, else incomingLink. An exception also
   * falls back to incomingLink.
   */
  private void processFaceBookDeepLink(final String incomingLink) {
    try {
      Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
      if (targetUrl != null) {
        process(targetUrl.toString());
        return;
      }
      AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
          if ((appLinkData != null) && (appLinkData.getTargetUri() != null)) {
            Uri targetUri = appLinkData.getTargetUri();
            DeepLinkActivity.this.process(targetUri.toString());
            return;
          }
          DeepLinkActivity.this.process(incomingLink);
        }
      });
      return;
    } catch (Exception exception) {
      Log.wtf(TAG, "Found deep link, but unable to retrieve " + exception);
      process(incomingLink);
    }
  }

  private void processFirebaseDeepLink() {
    // These listeners are tied to this activity, so they are removed if it stops before the lookup
    // ends.
    FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
      public void onSuccess(PendingDynamicLinkData linkData) {
        String link = null;
        // A resolved dynamic link is preferred. Otherwise the raw intent data is used, and if that
        // is missing the link stays null and process navigates to the default.
        if ((linkData != null) && (linkData.getLink() != null)) {
          link = linkData.getLink().toString();
        } else {
          Intent intent = DeepLinkActivity.this.getIntent();
          if ((intent != null) && (DeepLinkActivity.this.getIntent().getData() != null)) {
            link = DeepLinkActivity.this.getIntent().getDataString();
          }
        }
        DeepLinkActivity.this.process(link);
      }
    }).addOnFailureListener(this, new OnFailureListener() {
      public void onFailure(@NonNull Exception exception) {
        Log.w(DeepLinkActivity.TAG, "getDynamicLink:onFailure", exception);
        String link = null;
        Intent intent = DeepLinkActivity.this.getIntent();
        if ((intent != null) && (DeepLinkActivity.this.getIntent().getData() != null)) {
          link = DeepLinkActivity.this.getIntent().getDataString();
        }
        DeepLinkActivity.this.process(link);
      }
    });
  }

  /**
   * Splits the activity params on "&" and then "=". A piece that does not split into exactly two
   * parts, such as "flag" or "a=b=c", is skipped. For example, "invitedby=42&utm_source=mail"
   * gives referrer id 42 and source "mail". Any exception is swallowed, so referrer failures never
   * block navigation.
   */
  private void pushReferrerData(RedirectionActivity redirection) {
    if (redirection == null) {
      return;
    }
    try {
      String activityParams = redirection.getActivityParams();
      Referrer referrer = new Referrer();
      if (!TextUtils.isEmpty(activityParams)) {
        Iterator<String> iterator = Arrays.asList(activityParams.split("&")).iterator();
        while (iterator.hasNext()) {
          String[] pair = iterator.next().split("=");
          if (pair.length == 2) {
            String key = pair[0];
            String value = pair[1];
            if ("invitedby".equalsIgnoreCase(key)) {
              referrer.setReferrerId(value);
            } else if ("utm_campaign".equalsIgnoreCase(key)) {
              referrer.setUtmCampaign(value);
            } else if ("utm_medium".equalsIgnoreCase(key)) {
              referrer.setUtmMedium(value);
            } else if ("utm_source".equalsIgnoreCase(key)) {
              referrer.setUtmSource(value);
            } else if ("promoid".equalsIgnoreCase(key)) {
              referrer.setPromoId(value);
            }
          }
        }
      }
      // With no "invitedby" value the referrer id defaults to "1".
      if (TextUtils.isEmpty(referrer.getReferrerId())) {
        referrer.setReferrerId("1");
      }
      Member member = UserSharedPref.getInstance().getMemberProfile();
      if ((member != null) && (!TextUtils.isEmpty(member.getId()))) {
        Utils.pushReferrerData(referrer, member.getId(), member.getDeviceId());
        return;
      }
      // With no logged-in member who has an id, "1" is sent for both the member id and the device
      // id.
      Utils.pushReferrerData(referrer, "1", "1");
      return;
    } catch (Exception exception) {
    }
  }

  private void redirectToDynamicLink() {
    String dataString = getIntent().getDataString();
    // For example, a custom-scheme URI takes the Facebook path. An http or https URI, or a missing
    // one, takes the Firebase path.
    if ((!TextUtils.isEmpty(dataString)) && (!dataString.startsWith("http"))) {
      processFaceBookDeepLink(dataString);
      return;
    }
    processFirebaseDeepLink();
  }

  protected void attachBaseContext(Context context) {
    // The locale is set as the override before calling super, so the activity's resources use it
    // instead of the system locale.
    Locale locale = new Locale(Util.getLocalizationString());
    Locale.setDefault(locale);
    Configuration configuration = AppContext.getInstance().getResources().getConfiguration();
    configuration.setLocale(locale);
    applyOverrideConfiguration(configuration);
    super.attachBaseContext(context);
  }

  /**
   * Caps the result at the first 100 entries, returned as a subList view of the provider's list; a
   * null or shorter list is returned as is.
   */
  public List<Object> getAllPosts() {
    List posts = new DetailedDBProvider().getRecentViewArticleData();
    if ((!CollectionUtils.isEmpty(posts)) && (posts.size() > 100)) {
      return posts.subList(0, 100);
    }
    return posts;
  }

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No layout is set; the activity only routes the link.
    redirectToDynamicLink();
  }

  public void onErrorResponse(VolleyError error, int type) {
    navigate(null);
  }

  /**
   * Both the success and error callbacks end in navigate, so every resolved request leads
   * somewhere.
   */
  public void onResponse(Object response, int type) {
    navigate(response);
  }

  protected void onStart() {
    super.onStart();
  }

  public void onStop() {
    super.onStop();
  }
}
