/*
 * Shows a feed whose endpoint, query and card type come from the launching intent rather than
 * being fixed. BuildParcelData copies the intent extras into fields, and the base
 * SimpleRecyclerViewActivity then asks getMainFeedUrl and getPullToRequestUrl for request URLs
 * built from those fields. Post changes arrive as Otto events and are passed to updatePost. The
 * bus registration is undone in onDestroy.
 */
package com.alvabex.news.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Map;

public class DynamicListActivity
  extends SimpleRecyclerViewActivity
{
  public static final String PAGE_NAME = "dynamic_list";
  private static final String TAG = DynamicListActivity.class.getSimpleName();
  String apiParams;
  String apiUrl;
  String sourcePage;
  
  /**
   * The intent must carry extras, since getExtras() is dereferenced without a null check. Any
   * missing key leaves its field null.
   */
  public void BuildParcelData(Intent intent)
  {
    Bundle extras = intent.getExtras();
    this.title = extras.getString("activity.title");
    this.apiUrl = extras.getString("api.url");
    this.apiParams = extras.getString("api.params");
    this.cardType = extras.getString("card.type");
    this.sourcePage = extras.getString("source.page");
  }
  
  public String getCardType()
  {
    return this.cardType;
  }
  
  public String getHeaderTitle()
  {
    return this.title;
  }
  
  /**
   * Returns null when no API URL was supplied. Otherwise it adds the parsed apiParams, the stored
   * main-feed etag and the page name as query parameters. If the URL contains "{batchid}", the
   * text before it is the base and batchId is passed separately. For example, "a/b/{batchid}/c"
   * becomes base "a/b/", and "/c" is dropped.
   */
  public String getMainFeedUrl(String batchId)
  {
    if (TextUtils.isEmpty(this.apiUrl)) {
      return null;
    }
    // The list is rebuilt on each call, so repeated calls do not pile up parameters. It is the
    // same field getPullToRequestUrl rebuilds.
    this.mainFeedQParams = new ArrayList();
    Map<String, String> params = Utils.stringToParams(this.apiParams);
    if (params != null)
    {
      for (Map.Entry<String, String> entry : params.entrySet())
      {
        this.mainFeedQParams.add(Util.getNameValuePair(entry.getKey(), entry.getValue()));
      }
    }
    this.mainFeedQParams.add(Util.getNameValuePair("etag", this.etagOfMainFeed));
    this.mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
    boolean hasBatchId;
    if (this.apiUrl.contains("{batchid}"))
    {
      this.mainFeedUrl = this.apiUrl.substring(0, this.apiUrl.indexOf("{batchid}"));
      hasBatchId = true;
    }
    else
    {
      this.mainFeedUrl = this.apiUrl;
      hasBatchId = false;
    }
    if (hasBatchId) {
      return Util.buildUrl(this.mainFeedUrl, batchId, this.mainFeedQParams);
    }
    return Util.buildUrl(this.mainFeedUrl, this.mainFeedQParams);
  }
  
  public String getPageName()
  {
    return "dynamic_list";
  }
  
  /**
   * Builds the URL the same way as getMainFeedUrl, except the etag comes from the caller rather
   * than the stored main-feed value.
   */
  public String getPullToRequestUrl(String etag, String batchId)
  {
    if (TextUtils.isEmpty(this.apiUrl)) {
      return null;
    }
    this.mainFeedQParams = new ArrayList();
    Map<String, String> params = Utils.stringToParams(this.apiParams);
    if (params != null)
    {
      for (Map.Entry<String, String> entry : params.entrySet())
      {
        this.mainFeedQParams.add(Util.getNameValuePair(entry.getKey(), entry.getValue()));
      }
    }
    this.mainFeedQParams.add(Util.getNameValuePair("etag", etag));
    this.mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
    boolean hasBatchId;
    if (this.apiUrl.contains("{batchid}"))
    {
      this.mainFeedUrl = this.apiUrl.substring(0, this.apiUrl.indexOf("{batchid}"));
      hasBatchId = true;
    }
    else
    {
      this.mainFeedUrl = this.apiUrl;
      hasBatchId = false;
    }
    if (hasBatchId) {
      return Util.buildUrl(this.mainFeedUrl, batchId, this.mainFeedQParams);
    }
    return Util.buildUrl(this.mainFeedUrl, this.mainFeedQParams);
  }
  
  public void onDestroy()
  {
    try
    {
      // A failure to unregister is ignored so that super.onDestroy always runs.
      BusHandler.getInstance().getBus().unregister(this);
    }
    catch (Exception exception)
    {
    }
    super.onDestroy();
  }
  
  /**
   * Otto delivers this event only while the activity is registered on the bus.
   */
  @Subscribe
  public void onPostInfoChanged(PostInfoChangedEvent event)
  {
    updatePost(event);
  }
  
  public void onResume()
  {
    super.onResume();
    Bundle bundle = new Bundle();
    // The screen view carries the intent-supplied title as dim1, so one page name covers many
    // dynamic lists.
    bundle.putString("dim1", this.title);
    AnalyticsHelper.getInstance().logScreenView(getPageName(), bundle);
  }
}
