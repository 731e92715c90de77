/*
 * Shows the latest-posts feed for one level-2 genre. BuildParcelData reads the genre id and title
 * from the launching intent, and both URL builders reuse that id. Each URL builder rebuilds the
 * shared query list and base URL fields on every call. While the screen lives, post-change events
 * from the Otto bus go to updatePost, each resume logs a screen view, and destroy unregisters from
 * the bus.
 */
package com.alvabex.news.detailed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.SimpleRecyclerViewActivity;
import com.alvabex.news.utils.Util;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class Level2GenreActivity extends SimpleRecyclerViewActivity {
  private static final String TAG = Level2GenreActivity.class.getSimpleName();

  String level2GenreId;
  public static final String PAGE_NAME = "level2_genre";

  /**
   * The "key.title" extra wins; only when it is null or empty is the name looked up from the
   * community label for this genre id, and a missing label leaves the title as it was.
   */
  @Override
  public void BuildParcelData(Intent commingIntent) {

    Bundle extras = commingIntent.getExtras();
    level2GenreId = extras.getString("level2.genre.id");
    title = extras.getString("key.title");

    if (TextUtils.isEmpty(title)) {
      CommunityLabelInfo mCommunityLabelInfo =
          LabelHelper.getCommunityLabel(CommunityTypeEnum.LEVEL2GENRE, level2GenreId);
      if (mCommunityLabelInfo != null) {
        title = mCommunityLabelInfo.getName();
      }
    }
  }

  @Override
  public String getHeaderTitle() {
    return title;
  }

  @Override
  public String getPageName() {
    return PAGE_NAME;
  }

  /**
   * A new query list is made on each call, so parameters never pile up across pages; the order is
   * userid, genre, etag, pagename, with the etag taken from etagOfMainFeed.
   */
  @Override
  public String getMainFeedUrl(String cursorId) {
    String type = "latest";
    mainFeedQParams = new ArrayList<>();
    mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
    mainFeedQParams.add(Util.getNameValuePair("genre", level2GenreId));
    mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
    mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

    mainFeedUrl = "https://api.feed-service.example/pvrest-2/restapi/posts/" + type + "/batch/";

    return Util.buildUrl(mainFeedUrl, cursorId, mainFeedQParams);
  }

  /**
   * Differs from getMainFeedUrl only in taking the etag from the caller; both overwrite
   * mainFeedQParams and mainFeedUrl.
   */
  @Override
  public String getPullToRequestUrl(String etag, String cursor) {

    String type = "latest";
    mainFeedQParams = new ArrayList<>();
    mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
    mainFeedQParams.add(Util.getNameValuePair("genre", level2GenreId));
    mainFeedQParams.add(Util.getNameValuePair("etag", etag));
    mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

    mainFeedUrl = "https://api.feed-service.example/pvrest-2/restapi/posts/" + type + "/batch/";

    return Util.buildUrl(mainFeedUrl, cursor, mainFeedQParams);
  }

  @Override
  public void onDestroy() {
    // Otto throws when unregistering an object that is not registered, so the exception is
    // swallowed to let super.onDestroy still run.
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
