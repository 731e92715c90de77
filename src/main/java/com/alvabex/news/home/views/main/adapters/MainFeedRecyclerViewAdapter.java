/*
 * Turns a mixed list of feed objects (ads, header sections, community posts, comments,
 * notifications and more) into RecyclerView rows. getItemViewType derives an int code from each
 * item's runtime class and, for many items, from the adapter-wide cardType string.
 * onCreateViewHolder maps that code to a layout and a holder class. onBindViewHolder downcasts the
 * item and the holder again and passes the item, its position and a scroll direction to the
 * holder's bind. The attach, detach and recycle callbacks forward lifecycle events to the holders
 * that take them. Most listeners and shared objects reach holders only when they are constructed,
 * so they must be set before the list is first laid out.
 */
package com.alvabex.news.home.views.main.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.community.model.AlternateFeed;
import com.alvabex.news.community.model.Comment;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CurrentAffairsTestSeriesPost;
import com.alvabex.news.community.model.ExploreFeed;
import com.alvabex.news.community.model.Following;
import com.alvabex.news.community.model.GroupLabelInfo;
import com.alvabex.news.community.model.HeaderFeed;
import com.alvabex.news.community.model.Issue;
import com.alvabex.news.community.model.OOHProperty;
import com.alvabex.news.community.model.PeopleModel;
import com.alvabex.news.community.model.RecentlyFollowed;
import com.alvabex.news.community.model.TopTrendingTopics;
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.community.model.WeatherReport;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.headers.Classifieds;
import com.alvabex.news.headers.ExpertsHeader;
import com.alvabex.news.headers.LanguageSuggestion;
import com.alvabex.news.headers.MemberProfileHint;
import com.alvabex.news.headers.NearbyCommunities;
import com.alvabex.news.headers.NearbyNews;
import com.alvabex.news.headers.ShareCard;
import com.alvabex.news.headers.Topics;
import com.alvabex.news.headers.VibeHeader;
import com.alvabex.news.home.views.main.viewholders.ads.AdmobAdStoriesRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.AdmobLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.AdmobSmallAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.AdmobVideoListLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.FBLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.FBLargeStoriesAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.FBSmallAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.FBVideoListLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.PVLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.PVLargeStoriesAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.PVSmallAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.PVVideoListLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.comment.CommentViewHolder;
import com.alvabex.news.home.views.main.viewholders.comment.ProfileCommentViewHolder;
import com.alvabex.news.home.views.main.viewholders.comment.ReviewViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.CategoryViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.ClassifiedsViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.ContentDiscoveryRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.CustomTopicsRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.ExpertsHeaderViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.ExploreViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.FollowViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.HeaderViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.HomeIndustriesViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.InfiniteScrollViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.IssueViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.LanguageRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.LocationViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.MemberProfileHintViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.MetricsViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.NearbyCommunitiesViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.NearbyRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.NotificationViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.PeopleViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.QuestionPostViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.RecentlyFollowedViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.ShareCardRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.TestSeriesViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.TopTrendingTopicsViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.TopicViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.AudioViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.BasicCardViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.ClassifiedItemViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.ClassifiedViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.DefaultPollViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.EventViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.ImageViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.JobViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.NearByNewsItemViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.NextLocationViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.OOHCardViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.PVShareViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.QuestionViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.RatingViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.RecommendationAdItemViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.RecommendationNewsItemViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.SmallCardViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.TimelineNewsItemViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.VideoViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.YesNoPollViewHolder;
import com.alvabex.news.home.views.wowheaderview.viewholders.PopularheaderViewHolder;
import com.alvabex.news.interfaces.OnPollParticipationListener;
import com.alvabex.news.live.Channel;
import com.alvabex.news.location.LocationChangeListener;
import com.alvabex.news.location.LocationRefreshHandler;
import com.alvabex.news.model.MetricObject;
import com.alvabex.news.other.CustomTopicList;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.pagination.OnPhotoClickListener;
import com.alvabex.news.pushnotifications.PushNotification;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.video.AutoPlayVideoRecyclerViewHolder;
import com.alvabex.news.video.IFragmentManager;
import com.alvabex.news.video.LiveNewsVideoViewHolder;
import com.alvabex.news.video.exoplayer.RdExoPlayerView;
import com.alvabex.news.video.stories.StoryNewsRecyclerViewHolder;
import com.alvabex.news.video.stories.StoryPhotoRecyclerViewHolder;
import com.alvabex.news.video.stories.StoryPhotosSliderRecyclerViewHolder;
import com.alvabex.news.video.stories.StoryRecyclerViewHolder;
import com.alvabex.news.video.stories.StoryYoutubeRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for the recycler view containing the Feed and related header sections.
 */

public class MainFeedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * View-type codes returned by getItemViewType and matched in onCreateViewHolder. The codes
	 * must stay distinct, because the first matching branch in onCreateViewHolder decides the
	 * layout, and two types sharing a number would share a holder. Several codes equal the news
	 * type strings that getItemViewType switches on for community posts; for example "96" gives
	 * TYPE_PHOTO_ITEM, which is 96.
	 */
	private static final int TYPE_VIDEO_ITEM = 98;
	private static final int TYPE_AUDIO = 89;
	private static final int TYPE_SMALL_NEWS_ITEM = 99;
	private static final int TYPE_SMALL_NO_IMAGE_NEWS_ITEM = 613;
	private static final int TYPE_LARGE_NEWS_ITEM = 95;
	private static final int TYPE_NEARBY_NEWS_ITEM = 301;
	private static final int TYPE_CLASSIFIED_ITEM = 302;
	private static final int TYPE_NOTIFICATION = 202;
	/**
	 * Zero is also what RecyclerView.Adapter's default getItemViewType returns. So every path in
	 * getItemViewType that falls back to super.getItemViewType(position) produces this code and is
	 * inflated as the no-more-data card with a NextLocationViewHolder.
	 */
	private static final int TYPE_NEXT_LOCATION = 0;
	/**
	 * getItemViewType picks an ad code from the card type and from the class of the wrapped native
	 * ad object. The PV codes are the fallback when the native ad is neither a UnifiedNativeAd nor
	 * a com.facebook.ads NativeAd.
	 */
	private static final int PV_SMALL_AD = 500;
	private static final int PV_LARGE_AD = 501;
	private static final int PV_VIDEO_LIST_LARGE_AD = 505;
	private static final int PV_STORIES_AD = 514;
	private static final int ADMOB_SMALL_AD = 502;
	private static final int ADMOB_LARGE_AD = 503;
	private static final int ADMOB_VIDEO_LIST_LARGE_AD = 506;
	private static final int FB_LARGE_AD = 509;
	private static final int FB_VIDEO_LIST_LARGE_AD = 510;
	private static final int FB_SMALL_AD = 511;
	private static final int FB_STORIES_AD = 512;
	private static final int ADMOB_STORIES_AD = 513;
	private static final int AD_RECOMMENDATION = 504;
	private static final int TYPE_RECOMMENDATION_NEWS_ITEM = 203;
	private static final int TYPE_LANGUAGE_SUGGESTION = 601;
	private static final int TYPE_SHARE_CARD = 603;
	public static final int TYPE_LIVE_CHANNEL = 15;
	public static final int TYPE_VIDEO_LIST = 14;
	public static final int TYPE_QUESTION = 85;
	public static final int TYPE_JOB = 84;
	public static final int TYPE_EVENT = 83;
	public static final int TYPE_NEARBY_COMMUNITIES = 13;
	public static final int TYPE_NEARBY_NEWS = 11;
	private static final int TYPE_CLASSIFIEDS = 604;
	private static final int TYPE_RATING = 91;
	private static final int TYPE_PERCENTAGE = 94;
	private static final int TYPE_YES_NO = 92;
	private static final int TYPE_PHOTO_ITEM = 96;
	/**
	 * getItemViewType returns this code for VibeHeader items.
	 */
	public static final int QUESTION_POST_HEADER = 1;
	private static final int TYPE_COMMENT = 200;
	public static final int TOP_TRENDING_TOPICS = 612;
	public static final int HEADER_FEED = 2;
	public static final int INTERLEAVE_FEED = 6;
	public static final int CUSTOMTOPICS = 7;
	public static final int EXPLORE_FEED = 610;
	private static final int TYPE_PROFILE_COMMENT = 201;
	private static final int TYPE_TIMELINE_NEWS_ITEM = 204;
	private static final int TYPE_SHARE = 90;
	public static final int TYPE_STORY_NEWS_TIEM = 18;
	public static final int TYPE_STORY_PHOTO_ITEM = 19;
	public static final int TYPE_STORY_PHOTOS_SLIDER = 20;
	public static final int TYPE_SWIPE_VIDEO_LIST = 16;
	public static final int TYPE_SWIPE_YOUTUBE_LIST = 17;
	private static final int TYPE_CA_TEST_SERIES_ITEM = 205;
	private static final int TYPE_ISSUES_ITEM = 206;
	private static final int TYPE_TOPICS = 622;
	public static final int FOLLOWING = 4;
	public static final int MEMBER_PROFILE_HINT = 608;
	public static final int RECENTLY_FOLLOWED = 609;
	private static final int TYPE_TOPIC_ITEM = 611;
	public static final int TYPE_CLASSIFIED = 81;
	private static final int HOME_INDUSTRIES = 623;
	private static final int TYPE_CATEGORY_ITEM = 627;
	private static final int TYPE_LOCATION_ITEM = 628;
	private static final int TYPE_METRIC_ITEM = 614;
	private static final int TYPE_PEOPLE = 624;
	public static final int TYPE_EXPERTS_HEADER = 625;
	private static final int TYPE_USER_REVIEW = 626;
	/**
	 * Weather report items are shown by ContentDiscoveryRecyclerViewHolder inside the custom
	 * topics container layout.
	 */
	private static final int WEATHER_REPORT = 5;
	private static final int TYPE_OOH_ITEM = 507;
	
	/**
	 * Read through getPostOwnerId when CommentViewHolder and ReviewViewHolder are constructed. A
	 * value set after those holders exist only reaches holders created later.
	 */
	public String postOwnerId;
	/**
	 * Unlike most settings, these two ids are read on every bind of an IssueViewHolder, so a
	 * change takes effect on the next rebind without new holders.
	 */
	public String locationId;
	public String locationTypeId;
	
	/**
	 * Only stored and returned through its accessors; binding here does not read it.
	 */
	public int scrollState;
	
	/**
	 * Context for every LayoutInflater.from call and for every holder. destroy sets it to null, so
	 * holders must be created and bound before destroy.
	 */
	public Activity activity;
	/**
	 * Holds the caller's list object itself: both constructors and setPosts keep the reference
	 * instead of copying it. Changes the caller makes to the list are seen here, and destroy
	 * clears the caller's list as well. The RecyclerView still has to be told about changes
	 * through the notify methods.
	 */
	private List<Object> posts = new ArrayList<>();
	
	private OnPhotoClickListener photoClickListener;
	private OnPollParticipationListener pollParticipationListener;
	private String pageName;
	private final String screenLocation;
	/**
	 * Anchor for the scroll direction in onBindViewHolder. It only moves when a bind lands more
	 * than three positions away from it.
	 */
	private int previousPosition;
	/**
	 * One list shared by reference with every holder that takes content params: image, OOH, poll,
	 * rating, share, audio, question, job, event, classified and basic cards. addParams appends to
	 * that shared list, so existing holders see new entries. setContentParams swaps in a new list
	 * object that only holders built afterwards receive.
	 */
	private List<String> contentParams = new ArrayList<>();
	private OnNewsItemClickListener newsItemClickListener;
	/**
	 * Selects between layout variants in getItemViewType. It is compared by exact string match
	 * against values such as "small", "video_list" or "swipe_video_list", except "user_review",
	 * which ignores case. Null matches none of them.
	 */
	public String cardType;
	/**
	 * Null when the four-argument constructor is used. Otherwise it is passed to the video and
	 * large PV ad holders at creation, and to the attach and detach callbacks of the video
	 * holders.
	 */
	private IFragmentManager fragmentManager;
	/**
	 * Handed only to StoryRecyclerViewHolder instances at creation, so setmExoPlayerView must be
	 * called before swipe video items are first shown.
	 */
	private RdExoPlayerView mExoPlayerView;
	/**
	 * Passed only to NearbyRecyclerViewHolder at creation; destroy removes it from
	 * LocationRefreshHandler.
	 */
	private LocationChangeListener locationChangeListner;
    /**
     * Shared with TopTrendingTopicsViewHolder and MetricsViewHolder when they are constructed.
     */
    private ViewHolderData data;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		// Maps a code from getItemViewType to a layout and a holder through an if-else chain in
		// which the first matching code wins. Each inflate passes the parent with attachToRoot
		// false, so the parent supplies layout params without the view being added; RecyclerView
		// adds it itself. Holder arguments are read from the adapter's fields at this moment,
		// which is why listeners and shared objects must be set beforehand.
		if( viewType == QUESTION_POST_HEADER )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.post_header, parent, false );
			return new QuestionPostViewHolder( activity, view, pageName );
		}
		else if( viewType == TYPE_EXPERTS_HEADER )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.experts_header, parent, false );
			return new ExpertsHeaderViewHolder( activity, view, pageName );
		}
		else if( viewType == PV_SMALL_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.pv_small_ad_recycler_view_holder_layout, parent, false );
			return new PVSmallAdRecyclerViewHolder( view, pageName, activity );
		}
		else if( viewType == PV_LARGE_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.pv_large_ad_recycler_view_holder_layout, parent, false );
			return new PVLargeAdRecyclerViewHolder( view, pageName, activity, fragmentManager );
		}
		else if( viewType == PV_VIDEO_LIST_LARGE_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.pv_large_video_list_ad_recycler_view_holder_layout, parent, false );
			return new PVVideoListLargeAdRecyclerViewHolder( view, pageName, activity, fragmentManager );
		}
		else if( viewType == ADMOB_SMALL_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.admob_small_ad_recycler_view_holder_layout, parent, false );
			return new AdmobSmallAdRecyclerViewHolder( view, pageName, activity );
		}
		else if( viewType == FB_SMALL_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.fb_small_ad_recycler_view_holder_layout, parent, false );
			return new FBSmallAdRecyclerViewHolder( view, pageName, activity );
		}
		else if( viewType == ADMOB_STORIES_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.admob_ad_story_item_view, parent, false );
			return new AdmobAdStoriesRecyclerViewHolder( view, pageName, activity );
		}
		else if( viewType == FB_STORIES_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.facebook_ad_story_item_view, parent, false );
			return new FBLargeStoriesAdRecyclerViewHolder( view, pageName, activity );
		}
		else if( viewType == PV_STORIES_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.pv_ad_story_item_view, parent, false );
			return new PVLargeStoriesAdRecyclerViewHolder( view, pageName, activity );
		}
		else if( viewType == ADMOB_LARGE_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.admob_large_ad_recycler_view_holder_layout, parent, false );
			return new AdmobLargeAdRecyclerViewHolder( view, pageName, activity );
		}
		else if( viewType == FB_LARGE_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.fb_large_ad_recycler_view_holder_layout, parent, false );
			return new FBLargeAdRecyclerViewHolder( view, pageName, activity );
		}
		else if( viewType == ADMOB_VIDEO_LIST_LARGE_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.admob_large_video_list_ad_recycler_view_holder_layout, parent, false );
			return new AdmobVideoListLargeAdRecyclerViewHolder( view, pageName, activity );
		}
		else if( viewType == FB_VIDEO_LIST_LARGE_AD )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.fb_large_video_list_ad_recycler_view_holder_layout, parent, false );
			return new FBVideoListLargeAdRecyclerViewHolder( view, pageName, activity );
		}
		else if( viewType == AD_RECOMMENDATION )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.recommended_ad_sub_item, parent, false );
			return new RecommendationAdItemViewHolder( view, pageName, activity );
		}
		else if( viewType == HEADER_FEED )
		{
			View view = LayoutInflater.from( activity ).inflate( R.layout.header_layout, parent, false );
			return new HeaderViewHolder(activity, view, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == INTERLEAVE_FEED )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.infinite_scroll_view_layout, parent, false );
			return new InfiniteScrollViewHolder(activity, view, newsItemClickListener, pageName, screenLocation );
		}
        else if( viewType == FOLLOWING )
        {
            View view = LayoutInflater.from(activity ).inflate( R.layout.follow_feed_header, parent, false );
            return new FollowViewHolder(activity, view, pageName );
        }
        else if( viewType == RECENTLY_FOLLOWED )
        {
            View view = LayoutInflater.from(activity ).inflate( R.layout.recently_followed_feed_header, parent, false );
            return new RecentlyFollowedViewHolder(activity, view, pageName, newsItemClickListener );
        }
		else if(viewType == TOP_TRENDING_TOPICS )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.top_trending_topics_feed_header, parent, false );
			return new TopTrendingTopicsViewHolder(activity, view, pageName, newsItemClickListener, data );
		}
		else if( viewType == EXPLORE_FEED )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.explore_header_layout, parent, false );
			return new ExploreViewHolder(activity, view, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == TYPE_COMMENT )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.comment_item, parent, false );
			return new CommentViewHolder(activity, view, newsItemClickListener, getPostOwnerId());
		}
		else if( viewType == TYPE_USER_REVIEW )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.user_review_item, parent, false );
			return new ReviewViewHolder(activity, view, newsItemClickListener, getPostOwnerId());
		}
		else if( viewType == TYPE_CA_TEST_SERIES_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.ca_test_series_item, parent, false );
			return new TestSeriesViewHolder(activity, view, newsItemClickListener, pageName);
		}
		else if( viewType == TYPE_ISSUES_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.local_issue_item, parent, false );
			return new IssueViewHolder(activity, view, newsItemClickListener, pageName);
		}
		else if( viewType == TYPE_TOPIC_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.trending_topics_item, parent, false );
			return new TopicViewHolder(activity, view, newsItemClickListener, pageName);
		}
		else if( viewType == TYPE_CATEGORY_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.category_list_item, parent, false );
			return new CategoryViewHolder(activity, view, newsItemClickListener, pageName);
		}
		else if( viewType == TYPE_LOCATION_ITEM )
		{
			// Locations reuse the category row layout but are bound by a different holder.
			View view = LayoutInflater.from(activity ).inflate( R.layout.category_list_item, parent, false );
			return new LocationViewHolder(activity, view, newsItemClickListener, pageName);
		}
		else if( viewType == TYPE_METRIC_ITEM )
		{
			// Metric rows reuse the trending topic row layout and also receive the shared data
			// object.
			View view = LayoutInflater.from(activity ).inflate( R.layout.trending_topics_item, parent, false );
			return new MetricsViewHolder(activity, view, newsItemClickListener, pageName, data);
		}
		else if( viewType == TYPE_PEOPLE )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.people_item_view, parent, false );
			return new PeopleViewHolder(activity, view, newsItemClickListener, pageName);
		}
		else if( viewType == TYPE_PROFILE_COMMENT )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.profile_comment_item, parent, false );
			return new ProfileCommentViewHolder(activity, view);
		}
		else if( viewType == TYPE_NOTIFICATION )
		{
			// Notifications reuse the small news card layout.
			View view = LayoutInflater.from(activity ).inflate( R.layout.small_news_card_layout, parent, false );
			return new NotificationViewHolder(view, activity, newsItemClickListener, pageName );
		}
		else if( viewType == WEATHER_REPORT )
		{
			// Weather reports share the custom topics container layout but get a content discovery
			// holder instead of a custom topics one.
			View view = LayoutInflater.from(activity ).inflate( R.layout.custom_topics_container_layout, parent, false );
			return new ContentDiscoveryRecyclerViewHolder(view, activity, pageName );
		}
		else if( viewType == CUSTOMTOPICS )
        {
            View view = LayoutInflater.from(activity ).inflate( R.layout.custom_topics_container_layout, parent, false );
            return new CustomTopicsRecyclerViewHolder(view, activity, pageName );
        }
		else if( viewType == TYPE_NEARBY_NEWS )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.nearby_recycler_view_holder, parent, false );
			return new NearbyRecyclerViewHolder(activity, view, newsItemClickListener, pageName, screenLocation, locationChangeListner );
		}
		else if( viewType == TYPE_CLASSIFIEDS )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.classifieds_recycler_view_holder, parent, false );
			return new ClassifiedsViewHolder(activity, view, newsItemClickListener, pageName, screenLocation );
		}
		else if( viewType == TYPE_NEARBY_COMMUNITIES )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.nearby_communities_container_layout, parent, false );
			return new NearbyCommunitiesViewHolder(view, activity, pageName, newsItemClickListener );
		}
		else if( viewType == TYPE_NEXT_LOCATION )
		{
			// Reached for posts whose id is "0", and for every item that getItemViewType leaves at
			// the default code 0.
			View view = LayoutInflater.from(activity ).inflate( R.layout.nomore_data_card_view, parent, false );
			return new NextLocationViewHolder(view);
		}
		else if( viewType == TYPE_PHOTO_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.default_item_card, parent, false );
			return new ImageViewHolder(view, activity, pageName, newsItemClickListener, screenLocation, contentParams);
		}
		else if( viewType == TYPE_VIDEO_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.lite_feed_item_video, parent, false );
			return new VideoViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == TYPE_SMALL_NEWS_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.small_news_card_layout, parent, false );
			return new SmallCardViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == TYPE_SMALL_NO_IMAGE_NEWS_ITEM )
		{
			// Same holder as TYPE_SMALL_NEWS_ITEM; only the inflated layout differs.
			View view = LayoutInflater.from(activity ).inflate( R.layout.small_news_card_no_images_layout, parent, false );
			return new SmallCardViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == TYPE_RECOMMENDATION_NEWS_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.recommended_article_sub_item, parent, false );
			return new RecommendationNewsItemViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == TYPE_NEARBY_NEWS_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.nearby_news_sub_item, parent, false );
			return new NearByNewsItemViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == TYPE_CLASSIFIED_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.classified_item, parent, false );
			return new ClassifiedItemViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == TYPE_TIMELINE_NEWS_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.lite_timeline_item, parent, false );
			return new TimelineNewsItemViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == TYPE_LANGUAGE_SUGGESTION )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.language_change_card_view, parent, false );
			return new LanguageRecyclerViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == TYPE_SHARE_CARD )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.ca_share_card_view, parent, false );
			return new ShareCardRecyclerViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == MEMBER_PROFILE_HINT )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.member_profile_hint_view, parent, false );
			return new MemberProfileHintViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
		}
		else if( viewType == HOME_INDUSTRIES )
        {
            View view = LayoutInflater.from(activity ).inflate( R.layout.industries_layout, parent, false );
            return new HomeIndustriesViewHolder(activity, view, pageName, newsItemClickListener);
        }
		else if( viewType == TYPE_VIDEO_LIST )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.video_play_list_card_item, parent, false );
			return new AutoPlayVideoRecyclerViewHolder(view, activity, pageName, newsItemClickListener, screenLocation, fragmentManager);
		}
		else if( viewType == TYPE_SWIPE_VIDEO_LIST )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.layout_story_item_view, parent, false );
			return new StoryRecyclerViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, mExoPlayerView );
		}
		else if( viewType == TYPE_SWIPE_YOUTUBE_LIST )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.layout_youtube_story_item_view, parent, false );
			return new StoryYoutubeRecyclerViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, fragmentManager );
		}
		else if( viewType == TYPE_STORY_NEWS_TIEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.layout_story_news_item_view, parent, false );
			return new StoryNewsRecyclerViewHolder( view, activity, pageName, newsItemClickListener, screenLocation );
		}
		else if( viewType == TYPE_STORY_PHOTO_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.layout_story_photo_item_view, parent, false );
			return new StoryPhotoRecyclerViewHolder( view, activity, pageName, newsItemClickListener, screenLocation );
		}
		else if( viewType == TYPE_STORY_PHOTOS_SLIDER )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.layout_story_photos_slider_view, parent, false );
			return new StoryPhotosSliderRecyclerViewHolder( view, activity, pageName, newsItemClickListener, screenLocation );
		}
		else if( viewType == TYPE_LIVE_CHANNEL )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.live_news_video_item, parent, false );
			return new LiveNewsVideoViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, fragmentManager);
		}
		else if( viewType == TYPE_OOH_ITEM )
		{
			View view = LayoutInflater.from(activity ).inflate( R.layout.ooh_item, parent, false);
			return new OOHCardViewHolder(view, activity, pageName, newsItemClickListener, screenLocation, contentParams, photoClickListener);
		}

		// All remaining codes share the default card, including codes no branch above names. Poll,
		// share, audio, question, job, event and classified types replace the contents of its
		// questionContainer with a type-specific view. Large news items and any unmatched code
		// keep the card as inflated and get a BasicCardViewHolder.
		View view = LayoutInflater.from( activity ).inflate( R.layout.default_item_card, parent, false );
		LinearLayout questionContainer = view.findViewById( R.id.questionContainer );

		if( viewType == TYPE_YES_NO )
		{
			View viewYesNo = LayoutInflater.from( activity ).inflate( R.layout.community_questions_item_type_yes_no, parent, false );
			// Clears whatever the default card layout placed in the container, so the
			// type-specific view added next is its only child.
			questionContainer.removeAllViews();
			questionContainer.addView( viewYesNo );
			return new YesNoPollViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, pollParticipationListener, contentParams );
		}
		else if( viewType == TYPE_RATING )
		{
			View viewRating = LayoutInflater.from( activity ).inflate( R.layout.community_questions_item_type_rating, parent, false );
			questionContainer.removeAllViews();
			questionContainer.addView( viewRating );
			return new RatingViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, contentParams );
		}
		else if( viewType == TYPE_PERCENTAGE )
		{
			View viewPercentage = LayoutInflater.from( activity ).inflate( R.layout.community_percentage_item_type, parent, false );
			questionContainer.removeAllViews();
			questionContainer.addView( viewPercentage );
			return new DefaultPollViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, pollParticipationListener, contentParams );
		}
		else if( viewType == TYPE_SHARE )
		{
			View viewSimpleShare = LayoutInflater.from( activity ).inflate( R.layout.community_questions_item_type_news_share, parent, false );
			questionContainer.removeAllViews();
			// The share view gets fresh params: full width, wrapped height, and the eightdp
			// dimension as left, right and bottom margin with no top margin. getDimension returns
			// pixels, which the cast truncates to an int.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			int margin = (int) activity.getResources().getDimension( R.dimen.eightdp );
			params.setMargins( margin, 0, margin, margin );
			viewSimpleShare.setLayoutParams( params );
			questionContainer.addView( viewSimpleShare );
			return new PVShareViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, contentParams );
		}
		else if( viewType == TYPE_AUDIO )
		{
			View viewAudioShare = LayoutInflater.from( activity ).inflate( R.layout.audio_view_community, parent, false );
			questionContainer.removeAllViews();

			// Edits the container's own layout params in place, with 15 pixel side margins that
			// are not scaled by density. The cast requires the container's parent to be a
			// LinearLayout. The view is not laid out yet, so its first layout uses these margins.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) questionContainer.getLayoutParams();
			params.setMargins( 15, 0, 15, 0 );
			questionContainer.addView( viewAudioShare );
			return new AudioViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, contentParams );
		}
		else if( viewType == TYPE_QUESTION )
		{
			View questionView = LayoutInflater.from( activity ).inflate( R.layout.default_question_item_view, parent, false );
			questionContainer.removeAllViews();
			questionContainer.addView( questionView );
			return new QuestionViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, contentParams );
		}
		else if( viewType == TYPE_JOB )
		{
			View jobView = LayoutInflater.from( activity ).inflate( R.layout.default_job_item_view, parent, false );
			questionContainer.removeAllViews();
			questionContainer.addView( jobView );
			return new JobViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, contentParams );
		}
		else if( viewType == TYPE_EVENT )
		{
			View eventView = LayoutInflater.from( activity ).inflate( R.layout.default_event_item_view, parent, false );
			questionContainer.removeAllViews();
			questionContainer.addView( eventView );
			return new EventViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, contentParams );
		}
		else if( viewType == TYPE_CLASSIFIED )
		{
			View classifiedView = LayoutInflater.from( activity ).inflate( R.layout.default_classified_item_view, parent, false );
			questionContainer.removeAllViews();
			questionContainer.addView( classifiedView );
			return new ClassifiedViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, contentParams );
		}
		else if( viewType == TYPE_LARGE_NEWS_ITEM )
		{
			// Large news items use the default card unchanged.
			return new BasicCardViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, contentParams );
		}

		return new BasicCardViewHolder( view, activity, pageName, newsItemClickListener, screenLocation, contentParams );
	}

	/**
	 * Leaves fragmentManager null, so the video and large PV ad holders receive null.
	 */
	public MainFeedRecyclerViewAdapter( Activity activity, List<Object> posts, String pageName, String screenLocation )
	{
		this.activity = activity;
		this.posts = posts;
		this.pageName = pageName;
		this.screenLocation = screenLocation;
	}

	/**
	 * Same as the four-argument constructor, but also keeps the fragment manager that the video
	 * and large PV ad holders receive.
	 */
	public MainFeedRecyclerViewAdapter( Activity activity, List<Object> posts, String pageName, String screenLocation, IFragmentManager fragmentManager )
	{
		this.activity = activity;
		this.posts = posts;
		this.pageName = pageName;
		this.screenLocation = screenLocation;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Sets a view's height to a fifth of the screen width, scaled by density. When DisplayUtils
	 * reports a height of zero, its values are first refilled from shared preferences; if the
	 * width is still not positive, the view is left alone. Example: getScreenWidth 360 and
	 * getScaleDensity 2 give 360 * 0.2 = 72, times 2 = 144 pixels. The view must already have
	 * layout params, because getLayoutParams returns null otherwise and the height assignment
	 * fails.
	 */
	private void resizeHeight(View view)
	{
		DisplayUtils displayUtils = DisplayUtils.getInstance();
		if (displayUtils.getHeightPx() == 0)
		{
			displayUtils.RefillFromSharedPreferences();
		}
		if (displayUtils.getWidthPx() > 0) {
			int height = (int) ((float) (displayUtils.getScreenWidth() * 0.2) * displayUtils.getScaleDensity());
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = height;
			view.requestLayout();
		}
	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
	{
		// 1 when moving forward through the list, -1 when moving back
		int scrollDirection = position - previousPosition >= 0 ? 1 : -1;
		if ( position > posts.size() )
			return;
		// Normalises the item into the forms the holders expect. A BucketModel supplies its first
		// bucket as communityPost, which must be a CommunityPost or the cast throws; an empty
		// bucket list leaves communityPost null. A bare CommunityPost is wrapped in a new
		// BucketModel holding just that post, so holders that take a bucket can bind it too.
		// Channel, Topic, MetricObject, PeopleModel and CommunityLocation are captured for their
		// holders; for any other class these locals stay null.
		Object post = posts.get(position);
		CommunityPost communityPost = null;
		BucketModel bucketModel = null;
		CommunityLocation communityLocation = null;
		MetricObject metricObj = null;
		PeopleModel model = null;
		Channel channel = null;
		Topic topic = null;
		if (post instanceof BucketModel)
		{
			bucketModel = ((BucketModel) post);
			if ( bucketModel != null && !CollectionUtils.isEmpty(((BucketModel) post).getPostBuckets()))
				communityPost = (CommunityPost) ((BucketModel) post).getPostBuckets().get(0);
		}
		else if ( post instanceof CommunityPost)
		{
			communityPost = (CommunityPost) post;
			bucketModel = new BucketModel();
			bucketModel.addPostBucket(communityPost);
		} else if (post instanceof Channel)
		{
			channel = (Channel)post;
		} else if (post instanceof Topic)
		{
			topic = (Topic)post;
		} else if (post instanceof MetricObject)
		{
			metricObj = (MetricObject)post;
		} else if (post instanceof PeopleModel)
		{
			model = (PeopleModel) post;
		} else if (post instanceof CommunityLocation)
		{
			communityLocation = (CommunityLocation)post;
		} else if (post instanceof GroupLabelInfo)
		{
			GroupLabelInfo groupLabelInfo = (GroupLabelInfo) post;
		}
		// Dispatches on the holder's class, not on the view type, and the first instanceof match
		// wins. A holder class that extends another class listed here must therefore appear before
		// it. Ad holders cast the item to Ad, header holders cast it to their own model, and post
		// holders get the normalised communityPost or bucketModel, which may be null.
		if (holder instanceof QuestionPostViewHolder)
		{
			QuestionPostViewHolder questionPostViewHolder = (QuestionPostViewHolder) holder;
			questionPostViewHolder.bind( activity );
		}
		else if (holder instanceof ExpertsHeaderViewHolder)
		{
			ExpertsHeaderViewHolder expertsHeaderViewHolder = (ExpertsHeaderViewHolder) holder;
			expertsHeaderViewHolder.bind( activity );
		}
		else if( holder instanceof PVSmallAdRecyclerViewHolder )
		{
			PVSmallAdRecyclerViewHolder pvSmallAdRecyclerViewHolder = (PVSmallAdRecyclerViewHolder) holder;
			// getItemViewType produces ad codes only for Ad items. This cast therefore holds as
			// long as the list is not changed between the two calls without notifying the
			// RecyclerView.
			Ad ad = (Ad) post;
			pvSmallAdRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if( holder instanceof PVLargeAdRecyclerViewHolder )
		{
			PVLargeAdRecyclerViewHolder pvLargeAdRecyclerViewHolder = (PVLargeAdRecyclerViewHolder) holder;
			Ad ad = (Ad) post;
			pvLargeAdRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if( holder instanceof PVVideoListLargeAdRecyclerViewHolder )
		{
			PVVideoListLargeAdRecyclerViewHolder pvLargeAdRecyclerViewHolder = (PVVideoListLargeAdRecyclerViewHolder) holder;
			Ad ad = (Ad) post;
			pvLargeAdRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if( holder instanceof AdmobSmallAdRecyclerViewHolder )
		{
			AdmobSmallAdRecyclerViewHolder admobSmallAdRecyclerViewHolder = (AdmobSmallAdRecyclerViewHolder) holder;
			Ad ad = (Ad) post;
			admobSmallAdRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if( holder instanceof FBSmallAdRecyclerViewHolder )
		{
			FBSmallAdRecyclerViewHolder fbSmallAdRecyclerViewHolder = (FBSmallAdRecyclerViewHolder) holder;
			Ad ad = (Ad) post;
			fbSmallAdRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if( holder instanceof AdmobLargeAdRecyclerViewHolder )
		{
			AdmobLargeAdRecyclerViewHolder admobLargeAdRecyclerViewHolder = (AdmobLargeAdRecyclerViewHolder) holder;
			Ad ad = (Ad) post;
			admobLargeAdRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if( holder instanceof FBLargeAdRecyclerViewHolder )
		{
			FBLargeAdRecyclerViewHolder fbLargeAdRecyclerViewHolder = (FBLargeAdRecyclerViewHolder) holder;
			Ad ad = (Ad) post;
			fbLargeAdRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if( holder instanceof AdmobAdStoriesRecyclerViewHolder )
		{
			AdmobAdStoriesRecyclerViewHolder admobAdStoriesRecyclerViewHolder = (AdmobAdStoriesRecyclerViewHolder) holder;
			Ad ad = (Ad) post;
			admobAdStoriesRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if( holder instanceof FBLargeStoriesAdRecyclerViewHolder )
		{
			FBLargeStoriesAdRecyclerViewHolder fbLargeStoriesAdRecyclerViewHolder = (FBLargeStoriesAdRecyclerViewHolder) holder;
			Ad ad = (Ad) post;
			fbLargeStoriesAdRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if( holder instanceof AdmobVideoListLargeAdRecyclerViewHolder )
		{
			AdmobVideoListLargeAdRecyclerViewHolder admobLargeAdRecyclerViewHolder = (AdmobVideoListLargeAdRecyclerViewHolder) holder;
			Ad ad = (Ad) post;
			admobLargeAdRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if( holder instanceof FBVideoListLargeAdRecyclerViewHolder )
		{
			FBVideoListLargeAdRecyclerViewHolder fbLargeAdRecyclerViewHolder = (FBVideoListLargeAdRecyclerViewHolder) holder;
			Ad ad = (Ad) post;
			fbLargeAdRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if( holder instanceof PVLargeStoriesAdRecyclerViewHolder )
		{
			PVLargeStoriesAdRecyclerViewHolder pvLargeStoriesAdRecyclerViewHolder = (PVLargeStoriesAdRecyclerViewHolder) holder;
			Ad ad = (Ad) post;
			pvLargeStoriesAdRecyclerViewHolder.bind( activity, position, ad, scrollDirection );
		}
		else if ( holder instanceof HeaderViewHolder )
		{
			HeaderViewHolder feedHolder = (HeaderViewHolder) holder;
			HeaderFeed feed = (HeaderFeed)post;
			feedHolder.bind(feed, position, scrollDirection);
		}
        else if (holder instanceof PopularheaderViewHolder)
        {
            PopularheaderViewHolder followViewHolder = (PopularheaderViewHolder) holder;
            HeaderFeed feed = (HeaderFeed)post;
            followViewHolder.bind(activity, feed, followViewHolder, position, scrollDirection );
        }
        else if ( holder instanceof InfiniteScrollViewHolder)
		{
			InfiniteScrollViewHolder feedHolder = (InfiniteScrollViewHolder) holder;
			AlternateFeed feed = (AlternateFeed)post;
			feedHolder.bind(activity, feed, feedHolder, position, scrollDirection);
		}
		else if ( holder instanceof ContentDiscoveryRecyclerViewHolder)
		{
			ContentDiscoveryRecyclerViewHolder contentDiscoveryRecyclerViewHolder = (ContentDiscoveryRecyclerViewHolder) holder;
			// These section holders take only the position and direction; the item itself is not
			// passed in.
			contentDiscoveryRecyclerViewHolder.bind( position, scrollDirection );
		}
		else if ( holder instanceof FollowViewHolder)
		{
			FollowViewHolder followViewHolder = (FollowViewHolder) holder;
			followViewHolder.bind( position, scrollDirection );
		}
		else if ( holder instanceof RecentlyFollowedViewHolder )
		{
			RecentlyFollowedViewHolder recentlyFollowedViewHolder = (RecentlyFollowedViewHolder) holder;
			recentlyFollowedViewHolder.bind( position, scrollDirection );
		}
		else if ( holder instanceof TopTrendingTopicsViewHolder)
		{
			TopTrendingTopicsViewHolder topTrendingTopicsViewHolder = (TopTrendingTopicsViewHolder) holder;
			topTrendingTopicsViewHolder.bind( position, scrollDirection );
		}
		else if( holder instanceof HomeIndustriesViewHolder)
		{
			HomeIndustriesViewHolder homeIndustriesViewHolder = (HomeIndustriesViewHolder)holder;
			homeIndustriesViewHolder.bind( position, scrollDirection );
		}
		else if (holder instanceof ExploreViewHolder)
		{
			ExploreFeed feed = (ExploreFeed)post;
			ExploreViewHolder feedHolder = (ExploreViewHolder) holder;
			feedHolder.bind( feed, position, scrollDirection );
		}
		else if ( holder instanceof ProfileCommentViewHolder)
		{
			Comment comment = (Comment)post;
			ProfileCommentViewHolder commentViewHolder = (ProfileCommentViewHolder)holder;
			commentViewHolder.bind(activity, comment, pageName, position, scrollDirection);
		}
		else if ( holder instanceof CommentViewHolder)
		{
			Comment comment = (Comment)post;
			CommentViewHolder commentViewHolder = (CommentViewHolder)holder;
			commentViewHolder.bind(activity, comment, pageName, position, scrollDirection);
		}
		else if ( holder instanceof ReviewViewHolder)
		{
			Comment comment = (Comment)post;
			ReviewViewHolder commentViewHolder = (ReviewViewHolder)holder;
			commentViewHolder.bind(activity, comment, pageName, position, scrollDirection);
		}
		else if ( holder instanceof TestSeriesViewHolder)
		{
			CurrentAffairsTestSeriesPost testPost = (CurrentAffairsTestSeriesPost)post;
			TestSeriesViewHolder testSeriesViewHolder = (TestSeriesViewHolder)holder;
			testSeriesViewHolder.bind(activity, testPost, position, scrollDirection);
		}
		else if ( holder instanceof IssueViewHolder)
		{
			Issue issue = (Issue)post;
			IssueViewHolder issueViewHolder = (IssueViewHolder)holder;
			// The location ids are read fresh on each bind, unlike the values given to holders at
			// construction.
			issueViewHolder.bind(activity, issue, position, scrollDirection, getLocationTypeId(), getLocationId());
		}
		else if ( holder instanceof ProfileCommentViewHolder)
		{
			Comment comment = (Comment)post;
			ProfileCommentViewHolder commentViewHolder = (ProfileCommentViewHolder)holder;
			commentViewHolder.bind(activity, comment, pageName, position, scrollDirection);
		}
		else if ( holder instanceof NotificationViewHolder)
		{
			PushNotification pushNotification = (PushNotification)post;
			NotificationViewHolder notificationViewHolderholder = (NotificationViewHolder) holder;
			notificationViewHolderholder.bind(activity, pushNotification, notificationViewHolderholder, position, scrollDirection );
		}
		else if ( holder instanceof NextLocationViewHolder)
		{
			NextLocationViewHolder nextLocationViewHolder = (NextLocationViewHolder) holder;
			// communityPost is null here unless the item is a CommunityPost or a BucketModel with
			// buckets. This covers items of other classes that fell to the default code 0.
			nextLocationViewHolder.bind(activity, communityPost, scrollDirection);
		}
		else if ( holder instanceof BasicCardViewHolder)
		{
			BasicCardViewHolder basicCardViewHolder = (BasicCardViewHolder) holder;
			// The same position value fills both index arguments of bind, here and in the other
			// post holders below.
			basicCardViewHolder.bind(activity, communityPost, position, position, scrollDirection);
		}
		else if ( holder instanceof RatingViewHolder)
		{
			RatingViewHolder basicCardViewHolder = (RatingViewHolder) holder;
			basicCardViewHolder.bind(activity, communityPost, position, position, scrollDirection );
		}
		else if ( holder instanceof YesNoPollViewHolder)
		{
			YesNoPollViewHolder basicCardViewHolder = (YesNoPollViewHolder) holder;
			basicCardViewHolder.bind(activity, communityPost, position, position, scrollDirection);
		}
		else if ( holder instanceof DefaultPollViewHolder)
		{
			DefaultPollViewHolder basicCardViewHolder = (DefaultPollViewHolder) holder;
			basicCardViewHolder.bind(activity, communityPost, position, position, scrollDirection);
		}
		else if ( holder instanceof PVShareViewHolder)
		{
			PVShareViewHolder basicCardViewHolder = (PVShareViewHolder) holder;
			basicCardViewHolder.bind(activity, communityPost, position, position, scrollDirection);
		}
		else if ( holder instanceof AudioViewHolder)
		{
			AudioViewHolder basicCardViewHolder = (AudioViewHolder) holder;
			basicCardViewHolder.bind(activity, communityPost, position, position, scrollDirection);
		}
		else if ( holder instanceof QuestionViewHolder)
		{
			QuestionViewHolder basicCardViewHolder = (QuestionViewHolder) holder;
			basicCardViewHolder.bind(activity, communityPost, position, position, scrollDirection);
		}
		else if ( holder instanceof EventViewHolder)
		{
			EventViewHolder basicCardViewHolder = (EventViewHolder) holder;
			basicCardViewHolder.bind(activity, communityPost, position, position, scrollDirection);
		}
		else if ( holder instanceof JobViewHolder)
		{
			JobViewHolder basicCardViewHolder = (JobViewHolder) holder;
			basicCardViewHolder.bind(activity, communityPost, position, position, scrollDirection);
		}
		else if( holder instanceof ImageViewHolder)
		{
			ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
			imageViewHolder.bind(activity, communityPost, position, position, scrollDirection);
		}
		else if( holder instanceof VideoViewHolder)
		{
			VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
			// Video, small card and timeline holders get the bucket wrapper rather than the single
			// post. Wrapping a bare CommunityPost above is what lets them bind plain posts.
			videoViewHolder.bind(activity, bucketModel, videoViewHolder, position, position, scrollDirection);
		} else if (holder instanceof SmallCardViewHolder )
		{
			SmallCardViewHolder smallCardViewHolder = (SmallCardViewHolder) holder;
			smallCardViewHolder.bind(activity, bucketModel, smallCardViewHolder, position, position, scrollDirection);
		} else if (holder instanceof RecommendationNewsItemViewHolder )
		{
			RecommendationNewsItemViewHolder recommendationNewsItemViewHolder = (RecommendationNewsItemViewHolder) holder;
			recommendationNewsItemViewHolder.bind(activity, communityPost, recommendationNewsItemViewHolder, position, position, scrollDirection);
		}
		else if (holder instanceof RecommendationAdItemViewHolder)
		{
			RecommendationAdItemViewHolder recommendationAdItemViewHolder = (RecommendationAdItemViewHolder) holder;
			Ad ad = (Ad) post;
			recommendationAdItemViewHolder.bind(activity, position, ad, scrollDirection );
		} else if (holder instanceof NearByNewsItemViewHolder )
		{
			NearByNewsItemViewHolder nearByNewsItemViewHolder = (NearByNewsItemViewHolder) holder;
			nearByNewsItemViewHolder.bind(activity, communityPost, nearByNewsItemViewHolder, position, position, scrollDirection);
		} else if (holder instanceof ClassifiedItemViewHolder )
		{
			ClassifiedItemViewHolder classifiedItemViewHolder = (ClassifiedItemViewHolder) holder;
			classifiedItemViewHolder.bind(activity, communityPost, classifiedItemViewHolder, position, position, scrollDirection);
		}
		else if (holder instanceof TimelineNewsItemViewHolder )
		{
			TimelineNewsItemViewHolder timelineNewsItemViewHolder = (TimelineNewsItemViewHolder) holder;
			timelineNewsItemViewHolder.bind(activity, bucketModel, timelineNewsItemViewHolder, position, position, scrollDirection);
		} else if (holder instanceof TopicViewHolder )
		{
			TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
			// Topic and category rows both take the Topic captured above; it is null for any other
			// item class.
			topicViewHolder.bind(topic, position, scrollDirection );
		} else if (holder instanceof CategoryViewHolder )
		{
			CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
			categoryViewHolder.bind(topic, position, scrollDirection );
		} else if (holder instanceof LocationViewHolder )
		{
			LocationViewHolder locationViewHolder = (LocationViewHolder) holder;
			locationViewHolder.bind(communityLocation, position, scrollDirection );
		}
		else if (holder instanceof MetricsViewHolder )
		{
			MetricsViewHolder metricsViewHolder = (MetricsViewHolder) holder;
			metricsViewHolder.bind(metricObj, position, scrollDirection );
		}
		else if ( holder instanceof PeopleViewHolder )
		{
			PeopleViewHolder peopleViewHolder = (PeopleViewHolder) holder;
			peopleViewHolder.bind(model, position, scrollDirection );
		}
		else if( holder instanceof CustomTopicsRecyclerViewHolder )
		{
			CustomTopicsRecyclerViewHolder customTopicsRecyclerViewHolder = (CustomTopicsRecyclerViewHolder) holder;
			CustomTopicList customTopicList = (CustomTopicList) post;
			customTopicsRecyclerViewHolder.bind( position, scrollDirection );
		}
		else if (holder instanceof NearbyRecyclerViewHolder)
		{
			NearbyRecyclerViewHolder nearbyRecyclerViewHolder = (NearbyRecyclerViewHolder) holder;
			nearbyRecyclerViewHolder.bind( position, scrollDirection );
		} else if (holder instanceof ClassifiedsViewHolder)
		{
			ClassifiedsViewHolder classifiedsViewHolder = (ClassifiedsViewHolder) holder;
			classifiedsViewHolder.bind( position, scrollDirection );
		} else if (holder instanceof NearbyCommunitiesViewHolder)
		{
			NearbyCommunitiesViewHolder nearbyCommunitiesViewHolder = (NearbyCommunitiesViewHolder) holder;
			nearbyCommunitiesViewHolder.bind( position, scrollDirection );
		}
		else if (holder instanceof LanguageRecyclerViewHolder)
		{
			LanguageRecyclerViewHolder languageRecyclerViewHolder = (LanguageRecyclerViewHolder) holder;
			languageRecyclerViewHolder.bind(position, scrollDirection );
		}
		else if (holder instanceof ShareCardRecyclerViewHolder)
		{
			ShareCardRecyclerViewHolder shareCardRecyclerViewHolder = (ShareCardRecyclerViewHolder) holder;
			shareCardRecyclerViewHolder.bind(position, scrollDirection );
		}
		else if (holder instanceof MemberProfileHintViewHolder)
		{
			MemberProfileHintViewHolder memberProfileHintViewHolder = (MemberProfileHintViewHolder) holder;
			memberProfileHintViewHolder.bind(position, scrollDirection );
		} else if (holder instanceof AutoPlayVideoRecyclerViewHolder)
		{
			AutoPlayVideoRecyclerViewHolder autoPlayVideoRecyclerViewHolder = (AutoPlayVideoRecyclerViewHolder) holder;
			autoPlayVideoRecyclerViewHolder.bind(communityPost, position, position, scrollDirection);
		} else if (holder instanceof StoryRecyclerViewHolder )
		{
			StoryRecyclerViewHolder storyRecyclerViewHolder = (StoryRecyclerViewHolder) holder;
			storyRecyclerViewHolder.bind(activity, communityPost, storyRecyclerViewHolder, position, position, scrollDirection);
		} else if (holder instanceof StoryYoutubeRecyclerViewHolder )
		{
			StoryYoutubeRecyclerViewHolder storyYoutubeRecyclerViewHolder = (StoryYoutubeRecyclerViewHolder) holder;
			storyYoutubeRecyclerViewHolder.bind(activity, communityPost, storyYoutubeRecyclerViewHolder, position, position, scrollDirection);
		} else if (holder instanceof StoryPhotoRecyclerViewHolder )
		{
			StoryPhotoRecyclerViewHolder storyPhotoRecyclerViewHolder = (StoryPhotoRecyclerViewHolder) holder;
			storyPhotoRecyclerViewHolder.bind(activity, communityPost, storyPhotoRecyclerViewHolder, position, position, scrollDirection);
		} else if (holder instanceof StoryNewsRecyclerViewHolder )
		{
			StoryNewsRecyclerViewHolder storyPhotoRecyclerViewHolder = (StoryNewsRecyclerViewHolder) holder;
			storyPhotoRecyclerViewHolder.bind(activity, communityPost, storyPhotoRecyclerViewHolder, position, position, scrollDirection);
		} else if (holder instanceof StoryPhotosSliderRecyclerViewHolder )
		{
			StoryPhotosSliderRecyclerViewHolder storyPhotoRecyclerViewHolder = (StoryPhotosSliderRecyclerViewHolder) holder;
			storyPhotoRecyclerViewHolder.bind(activity, communityPost, storyPhotoRecyclerViewHolder, position, position, scrollDirection);
		}
		else if (holder instanceof LiveNewsVideoViewHolder)
		{
			LiveNewsVideoViewHolder liveNewsVideoViewHolder = (LiveNewsVideoViewHolder) holder;
			// channel is set above only when the item is a Channel, and that is the only item
			// class getItemViewType maps to TYPE_LIVE_CHANNEL.
			liveNewsVideoViewHolder.bind(channel, position, position, scrollDirection);
		}
		else if( holder instanceof OOHCardViewHolder)
		{
			OOHCardViewHolder oohCardViewHolder = (OOHCardViewHolder) holder;
			// TYPE_OOH_ITEM is returned only for OOHProperty items, so this direct cast matches
			// the item.
			OOHProperty oohProperty = (OOHProperty) post;
			oohCardViewHolder.bind(activity, oohProperty, position, position, scrollDirection);
		}

		// Moves the anchor only on jumps of more than three positions, so small back-and-forth
		// binds report direction against the old anchor. Example: with anchor 10, binding 12 gives
		// direction 1 and keeps 10. Binding 15 gives 1 and moves the anchor to 15. Binding 13 then
		// gives -1, because 13 - 15 is negative.
		if( Math.abs( position - previousPosition ) > 3 )
		{
			previousPosition = position;
		}
	}

	@Override
	public void onViewAttachedToWindow( RecyclerView.ViewHolder holder )
	{
		// The three holders that take the fragment manager when attached receive it here. The
		// matching detach branches below pass the same manager back, so the two callbacks work as
		// a pair.
		if ( holder instanceof AutoPlayVideoRecyclerViewHolder )
		{
			AutoPlayVideoRecyclerViewHolder autoPlayVideoRecyclerViewHolder = (AutoPlayVideoRecyclerViewHolder) holder;
			autoPlayVideoRecyclerViewHolder.onViewAttached( fragmentManager );
		}
		else if ( holder instanceof LiveNewsVideoViewHolder )
		{
			LiveNewsVideoViewHolder liveNewsVideoViewHolder = (LiveNewsVideoViewHolder) holder;
			liveNewsVideoViewHolder.onViewAttached( fragmentManager );
		}
		else if( holder instanceof StoryYoutubeRecyclerViewHolder )
		{
			StoryYoutubeRecyclerViewHolder storyYoutubeRecyclerViewHolder = (StoryYoutubeRecyclerViewHolder) holder;
			storyYoutubeRecyclerViewHolder.onViewAttached( fragmentManager );
		}

	}

	@Override
	public void onViewDetachedFromWindow( RecyclerView.ViewHolder holder )
	{
		// Forwards detach to the holder types that handle it, running only the first matching
		// branch per holder. PV large ad, auto-play video, live channel and YouTube story holders
		// receive the fragment manager; the others take no argument.
		if (holder instanceof PVLargeAdRecyclerViewHolder)
		{
			PVLargeAdRecyclerViewHolder pvLargeAdRecyclerViewHolder = (PVLargeAdRecyclerViewHolder) holder;
			pvLargeAdRecyclerViewHolder.onViewDetachedFromWindow( fragmentManager );
		}
		else if( holder instanceof BasicCardViewHolder)
		{
			BasicCardViewHolder basicCardViewHolder = (BasicCardViewHolder) holder;
			basicCardViewHolder.onViewDetachedFromWindow();
		}
		else if( holder instanceof SmallCardViewHolder )
		{
			SmallCardViewHolder videoViewHolder = (SmallCardViewHolder) holder;
			videoViewHolder.onViewDetachedFromWindow();
		}
		else if( holder instanceof NearbyRecyclerViewHolder )
		{
			NearbyRecyclerViewHolder nearbyRecyclerViewHolder = (NearbyRecyclerViewHolder) holder;
			nearbyRecyclerViewHolder.onViewDetachedFromWindow();
		}
		else if( holder instanceof NearByNewsItemViewHolder )
		{
			NearByNewsItemViewHolder nearByNewsItemViewHolder = (NearByNewsItemViewHolder) holder;
			nearByNewsItemViewHolder.onViewDetachedFromWindow();
		}

		else if( holder instanceof RecommendationNewsItemViewHolder )
		{
			RecommendationNewsItemViewHolder recommendationNewsItemViewHolder = (RecommendationNewsItemViewHolder) holder;
			recommendationNewsItemViewHolder.onViewDetachedFromWindow();
		}

		else if( holder instanceof VideoViewHolder )
		{
			VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
			videoViewHolder.onViewDetachedFromWindow();
		}
		else if ( holder instanceof NotificationViewHolder)
		{
			NotificationViewHolder notificationViewHolderholder = (NotificationViewHolder) holder;
			notificationViewHolderholder.onViewDetachedFromWindow();
		} else if( holder instanceof PVSmallAdRecyclerViewHolder )
		{
			PVSmallAdRecyclerViewHolder pvSmallAdRecyclerViewHolder = (PVSmallAdRecyclerViewHolder) holder;
			pvSmallAdRecyclerViewHolder.onViewDetachedFromWindow();
		} else if( holder instanceof AdmobLargeAdRecyclerViewHolder )
		{
			AdmobLargeAdRecyclerViewHolder admobLargeAdRecyclerViewHolder = (AdmobLargeAdRecyclerViewHolder) holder;
			admobLargeAdRecyclerViewHolder.onViewDetachedFromWindow();
		}
		else if( holder instanceof AdmobSmallAdRecyclerViewHolder )
		{
			AdmobSmallAdRecyclerViewHolder admobSmallAdRecyclerViewHolder = (AdmobSmallAdRecyclerViewHolder) holder;
			admobSmallAdRecyclerViewHolder.onViewDetachedFromWindow();
		}
		else if ( holder instanceof AutoPlayVideoRecyclerViewHolder )
		{
			AutoPlayVideoRecyclerViewHolder autoPlayVideoRecyclerViewHolder = (AutoPlayVideoRecyclerViewHolder) holder;
			autoPlayVideoRecyclerViewHolder.onViewDetachedFromWindow( fragmentManager );
		}

		else if ( holder instanceof LiveNewsVideoViewHolder )
		{
			LiveNewsVideoViewHolder liveNewsVideoViewHolder = (LiveNewsVideoViewHolder) holder;
			liveNewsVideoViewHolder.onViewDetachedFromWindow( fragmentManager );
		}
		else if( holder instanceof StoryYoutubeRecyclerViewHolder )
		{
			StoryYoutubeRecyclerViewHolder storyYoutubeRecyclerViewHolder = (StoryYoutubeRecyclerViewHolder) holder;
			storyYoutubeRecyclerViewHolder.onViewDetachedFromWindow( fragmentManager );
		}


	}

	@Override
	public void onViewRecycled( RecyclerView.ViewHolder holder )
	{
		// Forwards recycling to the matching holder type. Holders not listed get nothing from this
		// adapter when they are recycled.
		if( holder instanceof PVSmallAdRecyclerViewHolder )
		{
			PVSmallAdRecyclerViewHolder pvSmallAdRecyclerViewHolder = (PVSmallAdRecyclerViewHolder) holder;
			pvSmallAdRecyclerViewHolder.onViewRecycled();
		}
		else if( holder instanceof PVLargeAdRecyclerViewHolder )
		{
			PVLargeAdRecyclerViewHolder pvLargeAdRecyclerViewHolder = (PVLargeAdRecyclerViewHolder) holder;
			pvLargeAdRecyclerViewHolder.onViewRecycled();
		}
		else if( holder instanceof AdmobLargeAdRecyclerViewHolder )
		{
			AdmobLargeAdRecyclerViewHolder admobLargeAdRecyclerViewHolder = (AdmobLargeAdRecyclerViewHolder) holder;
			admobLargeAdRecyclerViewHolder.onViewRecycled();
		}
		else if( holder instanceof AdmobSmallAdRecyclerViewHolder )
		{
			AdmobSmallAdRecyclerViewHolder admobSmallAdRecyclerViewHolder = (AdmobSmallAdRecyclerViewHolder) holder;
			admobSmallAdRecyclerViewHolder.onViewRecycled();
		}
		else if( holder instanceof SmallCardViewHolder )
		{
			SmallCardViewHolder videoViewHolder = (SmallCardViewHolder) holder;
			videoViewHolder.onViewRecycled();
		}
		else if( holder instanceof InfiniteScrollViewHolder )
		{
			InfiniteScrollViewHolder infiniteScrollViewHolder = (InfiniteScrollViewHolder) holder;
			infiniteScrollViewHolder.onViewRecycled();
		}
        else if( holder instanceof PopularheaderViewHolder )
        {
            PopularheaderViewHolder popularheaderViewHolder = (PopularheaderViewHolder) holder;
            popularheaderViewHolder.onViewRecycled();
        }
		else if( holder instanceof StoryPhotoRecyclerViewHolder )
		{
			StoryPhotoRecyclerViewHolder storyPhotoRecyclerViewHolder = (StoryPhotoRecyclerViewHolder) holder;
			storyPhotoRecyclerViewHolder.onViewAttached();
		} else if (holder instanceof StoryPhotosSliderRecyclerViewHolder )
		{
			StoryPhotosSliderRecyclerViewHolder storyPhotoRecyclerViewHolder = (StoryPhotosSliderRecyclerViewHolder) holder;
			storyPhotoRecyclerViewHolder.onViewAttached();
		}
	}

	@Override
	public int getItemCount()
	{
		// A null list, as after destroy, or an empty one counts as zero rows.
		if (!CollectionUtils.isEmpty(posts))
			return posts.size();
		return 0;
	}

	@Override
	public int getItemViewType( int position )
	{
		// Chooses a code by testing the item's class in a fixed order, with cardType refining the
		// choice for ads, comments, bucket models and community posts. The order matters: the
		// card-type tests for recommendation, nearbynews and the other list modes come before the
		// BucketModel, header and CommunityPost class tests. In those modes every later item class
		// takes the card-type code.
		Object object = null;
		if (CollectionUtils.isEmpty(posts))
		{
			// An empty or null list gives the default code 0.
			return super.getItemViewType(position);
		}
		object = posts.get(position);
		if ( object instanceof Ad )
		{
			// In swipe lists the ad's native object picks the stories layout. Anything that is
			// neither a UnifiedNativeAd nor a com.facebook.ads NativeAd, including null, falls to
			// the PV stories layout.
			if( "swipe_video_list".equals( getCardType() ) )
			{
				Ad ad = (Ad) object;
				if( ad.getNativeAd() instanceof UnifiedNativeAd )
				{
					return ADMOB_STORIES_AD;
				}
				else if( ad.getNativeAd() instanceof NativeAd )
				{
					return FB_STORIES_AD;
				}

				return PV_STORIES_AD;
			}
			else if( "small".equals( getCardType()) )
			{
				// Small card lists still use the large ad layouts. Example: an Ad wrapping a
				// UnifiedNativeAd gives ADMOB_LARGE_AD (503), and a null ad or null native object
				// gives PV_LARGE_AD (501).
				Ad ad = (Ad) object;
				if( ad != null && ad.getNativeAd() != null )
				{
					if( ad.getNativeAd() instanceof UnifiedNativeAd )
					{
						return ADMOB_LARGE_AD;
					}
					else if( ad.getNativeAd() instanceof NativeAd )
					{
						return FB_LARGE_AD;
					}
					else if( ad.getNativeAd() instanceof PVAd )
					{
						if( ad.getNetworkType() == 2 )
						{
						}
					}
				}
				return PV_LARGE_AD;
			}
			else if( "recommendation".equals( getCardType() ) )
			{
				// Recommendation lists use one ad layout, whichever network supplied the ad.
				return AD_RECOMMENDATION;
			}
			else if( "video_list".equals( getCardType() ))
			{
				// Video lists follow the same native-class test with the video list variants; a
				// null ad falls to the PV variant.
				Ad ad = (Ad) object;
				if( ad != null && ad.getNativeAd() instanceof UnifiedNativeAd )
				{
					return ADMOB_VIDEO_LIST_LARGE_AD;
				}
				else if( ad != null && ad.getNativeAd() instanceof NativeAd )
				{
					return FB_VIDEO_LIST_LARGE_AD;
				}
				return PV_VIDEO_LIST_LARGE_AD;
			}
			// Any other card type, including null, uses the large ad layouts, chosen by the same
			// native ad class test.
			Ad ad = (Ad) object;
			if( ad != null && ad.getNativeAd() instanceof UnifiedNativeAd )
			{
				return ADMOB_LARGE_AD;
			}
			else if( ad != null && ad.getNativeAd() instanceof NativeAd )
			{
				return FB_LARGE_AD;
			}
			return PV_LARGE_AD;
		}
		else if( object instanceof OOHProperty)
		{
			return TYPE_OOH_ITEM;
		}
		else if ( object instanceof VibeHeader)
		{
			return QUESTION_POST_HEADER;
		}
		else if ( object instanceof ExpertsHeader)
		{
			return TYPE_EXPERTS_HEADER;
		}
		else if ( object instanceof MemberProfileHint)
		{
			return MEMBER_PROFILE_HINT;
		}
		else if ( object instanceof Channel)
		{
			return TYPE_LIVE_CHANNEL;
		}
		else if ( object instanceof WeatherReport)
		{
			return WEATHER_REPORT;
		}
		else if ( object instanceof HeaderFeed)
		{
			return HEADER_FEED;
		}
		else if ( object instanceof AlternateFeed)
		{
			return INTERLEAVE_FEED;
		}
		else if ( object instanceof CustomTopicList)
		{
			return CUSTOMTOPICS;
		}
		else if ( object instanceof Following)
		{
			return FOLLOWING;
		}
		else if ( object instanceof RecentlyFollowed)
		{
			return RECENTLY_FOLLOWED;
		}
		else if ( object instanceof TopTrendingTopics)
		{
			return TOP_TRENDING_TOPICS;
		}
		else if ( object instanceof ExploreFeed)
		{
			return EXPLORE_FEED;
		}
		else if ( object instanceof Comment)
		{
			// "comment" must match exactly, while "user_review" is compared ignoring case. Any
			// other card type, including null, shows the comment as a profile comment.
			if( "comment".equals( getCardType() ))
			{
				return TYPE_COMMENT;
			}
			else if("user_review".equalsIgnoreCase(getCardType()) ) {
				return TYPE_USER_REVIEW;
			}
			return TYPE_PROFILE_COMMENT;
		}
		else if ( object instanceof PushNotification)
		{
			return TYPE_NOTIFICATION;
		}
		else if( "recommendation".equals( getCardType() ) )
		{
			return TYPE_RECOMMENDATION_NEWS_ITEM;
		}
		else if( "nearbynews".equals( getCardType() ) )
		{
			return TYPE_NEARBY_NEWS_ITEM;
		}
		else if( "classified".equals(getCardType()) )
		{
			return TYPE_CLASSIFIED_ITEM;
		}
		else if( "timeline".equals(getCardType()) )
		{
			return TYPE_TIMELINE_NEWS_ITEM;
		}
		else if( "video_list".equals(getCardType()) )
		{
			// In video lists, posts use the auto-play video holder; ads in the same list were
			// already given the video list ad codes above.
			return TYPE_VIDEO_LIST;
		}
		else if( "topic".equals(getCardType()) )
		{
			return TYPE_TOPIC_ITEM;
		}
		else if( "category".equals(getCardType()) )
		{
			return TYPE_CATEGORY_ITEM;
		}
		else if( "location".equals(getCardType()) )
		{
			return TYPE_LOCATION_ITEM;
		}
		else if( "metric".equals(getCardType()) )
		{
			return TYPE_METRIC_ITEM;
		}
		else if( "people".equals(getCardType()) )
		{
			return TYPE_PEOPLE;
		}
		else if( object instanceof BucketModel )
		{
			// Only the first bucket decides the layout; an empty or null bucket list leaves
			// communityPost null.
			BucketModel bucketModel = (BucketModel) object;
			CommunityPost communityPost = null;
			if( bucketModel != null && !CollectionUtils.isEmpty( bucketModel.getPostBuckets() ) )
			{
				communityPost = (CommunityPost) bucketModel.getPostBuckets().get( 0 );
			}
			// Swipe lists sort the first post into story layouts. A non-video, non-photo post that
			// has a title or no large images is a story news item. Other non-video posts become a
			// photo slider if magazine or with more than one large image, and a single story photo
			// otherwise. Video posts need video type id "98" or "99"; any other id, like a null
			// first post, ends at the default code 0. Example: a photo post with three large
			// images is a slider.
			if( "swipe_video_list".equals( getCardType() ))
			{
				if( communityPost == null )
				{
					return super.getItemViewType( position );
				}
				if( !Util.isVideo( communityPost ) )
				{
					if( !Util.isPhoto( communityPost ) && ( !TextUtils.isEmpty( communityPost.getTitle() ) || CollectionUtils.isEmpty( Util.getLargeImages( communityPost ) ) ) )
					{
						return TYPE_STORY_NEWS_TIEM;
					}
					List<String> strings = Util.getLargeImages( communityPost );
					if( communityPost.isMagazine() || !CollectionUtils.isEmpty( strings ) && strings.size() > 1 )
					{
						return TYPE_STORY_PHOTOS_SLIDER;
					}
					return TYPE_STORY_PHOTO_ITEM;
				}
				else if( "98".equals( communityPost.getVideoTypeId() ) )
				{
					return TYPE_SWIPE_VIDEO_LIST;
				}
				else if( "99".equals( communityPost.getVideoTypeId() ))
				{
					return TYPE_SWIPE_YOUTUBE_LIST;
				}
			}
			else
			{
				// Outside swipe lists, a photo post gets TYPE_PHOTO_ITEM first. In "small" lists a
				// titled non-video post becomes a large card when it has more than one medium
				// image. It becomes a no-image small card when getImagesForLargeCard is empty, and
				// a small card otherwise. Everything else is a large card. Example: one medium
				// image and a non-empty large-card image list give TYPE_SMALL_NEWS_ITEM (99).
				if( Util.isPhoto( communityPost ) )
				{
					return TYPE_PHOTO_ITEM;
				}
				else if( "small".equals( getCardType() ) )
				{
					if( !Util.isVideo( communityPost ) && communityPost != null && !TextUtils.isEmpty( communityPost.getTitle() ) )
					{
						if( !CollectionUtils.isEmpty(communityPost.getImageUrlMedium()) && communityPost.getImageUrlMedium().size() > 1 )
						{
							return TYPE_LARGE_NEWS_ITEM;
						}
						else if( CollectionUtils.isEmpty(Util.getImagesForLargeCard(communityPost)) )
						{
							return TYPE_SMALL_NO_IMAGE_NEWS_ITEM;
						}
						return TYPE_SMALL_NEWS_ITEM;
					}
				}
				return TYPE_LARGE_NEWS_ITEM;
			}
		}
		else if ( object instanceof NearbyNews)
		{
			// The header sections below are reached only when the card type is none of the list
			// modes tested above.
			return TYPE_NEARBY_NEWS;
		}
		else if( object instanceof NearbyCommunities )
		{
			return TYPE_NEARBY_COMMUNITIES;
		}
		else if( object instanceof LanguageSuggestion )
		{
			return TYPE_LANGUAGE_SUGGESTION;
		}
		else if( object instanceof ShareCard )
		{
			return TYPE_SHARE_CARD;
		}
		else if( object instanceof Topics )
		{
			return HOME_INDUSTRIES;
		}
		else if( object instanceof CurrentAffairsTestSeriesPost )
		{
			return TYPE_CA_TEST_SERIES_ITEM;
		}
		else if( object instanceof Issue )
		{
			return TYPE_ISSUES_ITEM;
		}
		else if( object instanceof Classifieds )
		{
			return TYPE_CLASSIFIEDS;
		}
		else if( object instanceof CommunityPost )
		{
			CommunityPost communityPost = (CommunityPost) object;
			// A post id of "0" selects the no-more-data card, and it is checked before any card
			// type logic, swipe lists included.
			if( "0".equals( communityPost.getPostId() ) )
			{
				return TYPE_NEXT_LOCATION;
			}
			// Applies the same story sorting as the BucketModel branch to the post itself; an
			// unmatched video type id ends at the default code 0.
			if( "swipe_video_list".equals( getCardType() ))
			{
				if( !Util.isVideo( communityPost ) )
				{
					if( !Util.isPhoto( communityPost ) && ( !TextUtils.isEmpty( communityPost.getTitle() ) || CollectionUtils.isEmpty( Util.getLargeImages( communityPost ) ) ) )
					{
						return TYPE_STORY_NEWS_TIEM;
					}
					List<String> strings = Util.getLargeImages( communityPost );
					if( communityPost.isMagazine() || !CollectionUtils.isEmpty( strings ) && strings.size() > 1 )
					{
						return TYPE_STORY_PHOTOS_SLIDER;
					}
					return TYPE_STORY_PHOTO_ITEM;
				}
				else if( "98".equals( communityPost.getVideoTypeId() ) )
				{
					return TYPE_SWIPE_VIDEO_LIST;
				}
				else if( "99".equals( communityPost.getVideoTypeId() ))
				{
					return TYPE_SWIPE_YOUTUBE_LIST;
				}
			}
			else
			{
				// Uses the same small-card rules as the BucketModel branch, but Util.isPhoto is
				// not called first. Photo handling on this path comes only from the news type code
				// in the switch below.
				if( "small".equals( getCardType() ) )
				{
					if( !Util.isVideo( communityPost ) && !TextUtils.isEmpty( communityPost.getTitle() ) )
					{
						if( !CollectionUtils.isEmpty(communityPost.getImageUrlMedium()) && communityPost.getImageUrlMedium().size() > 1 )
						{
							return TYPE_LARGE_NEWS_ITEM;
						}
						else if( CollectionUtils.isEmpty(Util.getImagesForLargeCard(communityPost)) )
						{
							return TYPE_SMALL_NO_IMAGE_NEWS_ITEM;
						}
						return TYPE_SMALL_NEWS_ITEM;
					}
				}
				// Maps the post's news type code to a layout. Codes "89", "90", "91", "92", "94"
				// and "96" equal the view-type numbers they return, "93" shares the percentage
				// layout, and unknown codes fall back to the large card. The code must not be
				// null, because a Java switch on a null String throws NullPointerException.
				String newsTypeId = communityPost.getNewsTypeId();

				switch ( newsTypeId )
				{
					case "99":
						return TYPE_LARGE_NEWS_ITEM;
					case "98":
						return TYPE_LARGE_NEWS_ITEM;
					case "96":
						return TYPE_PHOTO_ITEM;
					case "89":
						return TYPE_AUDIO;
					case "90":
						return TYPE_SHARE;
					case "91":
						return TYPE_RATING;
					case "92":
						return TYPE_YES_NO;
					case "93":
					case "94":
						return TYPE_PERCENTAGE;
					default:
						return TYPE_LARGE_NEWS_ITEM;
				}
			}
		}
		return super.getItemViewType(position);
	}

	public String getCardType()
	{
		return cardType;
	}

	public List<String> getContentParams()
	{
		return contentParams;
	}

	public ViewHolderData getData()
	{
		return data;
	}

	/**
	 * Ids equal adapter positions, so an item's id changes when items are inserted or removed
	 * above it. With setHasStableIds(true), RecyclerView would treat a moved item as a different
	 * one.
	 */
	@Override
	public long getItemId( int position )
	{
		return position;
	}

	/**
	 * Bounds-checked access that returns null for an empty or null list and for positions at or
	 * past the end. Only the upper bound is checked, so the position must not be negative.
	 */
	public Object getItem( int position )
	{
		if( CollectionUtils.isEmpty( posts ) )
		{
			return null;
		}
		else if( position < posts.size() )
		{
			return posts.get( position );
		}
		return null;
	}

	public LocationChangeListener getLocationChangeListner() {
		return locationChangeListner;
	}

	public String getLocationId()
	{
		return locationId;
	}

	public String getLocationTypeId()
	{
		return locationTypeId;
	}

	public String getPostOwnerId()
	{
		return postOwnerId;
	}

	/**
	 * Returns the live list, not a copy; edits through it change what the adapter shows once the
	 * RecyclerView is notified.
	 */
	public List<Object> getPosts()
	{
		return posts;
	}

	public int getScrollState()
	{
		return scrollState;
	}

	public RdExoPlayerView getmExoPlayerView()
	{
		return mExoPlayerView;
	}

	/**
	 * Only delegates to the base class; stable ids would be the positions from getItemId.
	 */
	@Override
	public void setHasStableIds( boolean hasStableIds )
	{
		super.setHasStableIds( hasStableIds );
	}

	/**
	 * Appends to the list shared by reference with existing holders, so they see the new entry
	 * without being recreated.
	 */
	public void addParams( String contentParam )
	{
		contentParams.add( contentParam );
	}

	/**
	 * Clears the shared post list, which empties the caller's list too, then drops it so
	 * getItemCount reports zero. It also releases the click listener and the activity, and
	 * unregisters the location listener from the LocationRefreshHandler instance. Holders already
	 * created keep the references they were given at construction.
	 */
	public void destroy()
	{
		if( posts != null )
		{
			this.posts.clear();
			this.posts = null;
		}
		newsItemClickListener = null;
		activity = null;
		if (locationChangeListner != null)
		{
			LocationRefreshHandler.getInstance(null).removeListener(locationChangeListner);
		}
	}

	/**
	 * A new card type changes only the codes from later getItemViewType calls. Rows already laid
	 * out keep their holders until the RecyclerView is notified of a change.
	 */
	public void setCardType( String cardType )
	{
		this.cardType = cardType;
	}

	/**
	 * Replaces the shared list reference; holders created earlier keep the previous list.
	 */
	public void setContentParams( List<String> contentParams )
	{
		this.contentParams = contentParams;
	}

	/**
	 * Read when TopTrendingTopicsViewHolder and MetricsViewHolder are created, so it must be set
	 * before those rows appear.
	 */
	public void setData( ViewHolderData data )
	{
		this.data = data;
	}

	public void setLocationChangeListner( LocationChangeListener locationChangeListner )
	{
		this.locationChangeListner = locationChangeListner;
	}

	public void setLocationId( String locationId )
	{
		this.locationId = locationId;
	}

	public void setLocationTypeId( String locationTypeId )
	{
		this.locationTypeId = locationTypeId;
	}

	/**
	 * Passed into most holders at construction, so it must be set before the first layout; destroy
	 * sets it back to null.
	 */
	public void setNewsItemClickListener( OnNewsItemClickListener newsItemClickListener )
	{
		this.newsItemClickListener = newsItemClickListener;
	}

	/**
	 * Used only by OOHCardViewHolder, and only when it is created.
	 */
	public void setPhotoClickListener( OnPhotoClickListener clickListener )
	{
		this.photoClickListener = clickListener;
	}

	/**
	 * Given to the yes/no and percentage poll holders when they are created.
	 */
	public void setPollParticipationListener( OnPollParticipationListener pollParticipationListener )
	{
		this.pollParticipationListener = pollParticipationListener;
	}

	public void setPostOwnerId( String postOwnerId )
	{
		this.postOwnerId = postOwnerId;
	}

	/**
	 * Swaps the backing list reference without notifying the RecyclerView, so the caller must call
	 * a notify method afterwards.
	 */
	public void setPosts( List<Object> posts )
	{
		this.posts = posts;
	}

	public void setScrollState( int scrollState )
	{
		this.scrollState = scrollState;
	}

	/**
	 * Read only when StoryRecyclerViewHolder instances are created.
	 */
	public void setmExoPlayerView( RdExoPlayerView mExoPlayerView )
	{
		this.mExoPlayerView = mExoPlayerView;
	}
}
