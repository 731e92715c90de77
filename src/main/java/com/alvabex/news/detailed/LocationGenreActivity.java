/*
 * Shows the latest feed for one location, optionally narrowed to a genre. BuildParcelData stores
 * the title, location ids and genre id from the intent. The title serves twice: as the header,
 * with a string resource as fallback, and as the "tag=" parameter given to the adapter. Both URL
 * builders recreate the shared query list and base URL on each call, add genre only when one was
 * given, and append locations last. Bus events go to updatePost, and each resume logs a screen
 * view.
 */
package com.alvabex.news.detailed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.SimpleRecyclerViewActivity;
import com.alvabex.news.utils.Util;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class LocationGenreActivity extends SimpleRecyclerViewActivity {
  private static final String TAG = LocationGenreActivity.class.getSimpleName();
  String locationTypeId;
  String locationId;
  String genreId;
  public static final String PAGE_NAME = "genre_activity";

  @Override
  public void BuildParcelData(Intent commingIntent) {
    // With a null intent every field stays null, so the header falls back to the resource string
    // and no genre filter is sent.
    if (commingIntent != null) {
      Bundle extras = commingIntent.getExtras();
      title = extras.getString("key.title");
      locationTypeId = extras.getString("location.type.id");
      locationId = extras.getString("location.id");
      genreId = extras.getString("genreid");
    }
  }

  @Override
  public void addContentParams() {
    // Reuses the title from the intent as the adapter's tag filter.
    mAdapter.addParams("tag=" + title);
  }

  @Override
  public String getHeaderTitle() {
    if (!TextUtils.isEmpty(title)) {
      return title;
    } else {
      return getResources().getString(R.string.topic);
    }
  }

  @Override
  public String getPageName() {
    return PAGE_NAME;
  }
  /**
   * Example: with genreId empty the list is etag, pagename, locations; with genreId "5" it is
   * etag, pagename, genre, locations. Here the etag comes from etagOfMainFeed, while
   * getPullToRequestUrl takes it from the caller.
   */
  @Override
  public String getMainFeedUrl(String cursorId) {
    String type = "latest";
    mainFeedQParams = new ArrayList<>();
    mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));

    mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
    if (!TextUtils.isEmpty(genreId)) {
      mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
    }

    mainFeedUrl = "https://api.feed-service.example/pvrest-2/restapi/customerapp/unifiedlocation/" + type + "/batch/";

    mainFeedQParams.add(Util.getNameValuePair("locations", locationId));
    return Util.buildUrl(mainFeedUrl, cursorId, mainFeedQParams);
  }

  @Override
  public String getPullToRequestUrl(String etag, String cursor) {
    String type = "latest";
    mainFeedQParams = new ArrayList<>();
    mainFeedQParams.add(Util.getNameValuePair("etag", etag));
    mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

    if (!TextUtils.isEmpty(genreId)) {
      mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
    }


    mainFeedUrl = "https://api.feed-service.example/pvrest-2/restapi/customerapp/unifiedlocation/" + type + "/batch/";

    mainFeedQParams.add(Util.getNameValuePair("locations", locationId));
    return Util.buildUrl(mainFeedUrl, cursor, mainFeedQParams);
  }

  @Override
  public void onDestroy() {
    // Swallows the exception Otto throws for an unregistered object so super.onDestroy still runs.
    try {
      BusHandler.getInstance().getBus().unregister(this);
    } catch (Exception ex) {
    }
    super.onDestroy();
  }

  @Override
  @Subscribe
  public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
    updatePost(postInfoChangedEvent);
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
  }
}
