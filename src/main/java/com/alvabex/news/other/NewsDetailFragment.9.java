package com.alvabex.news.other;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appbase.AppPrefs;
import com.alvabex.news.community.model.CommunityIssuesLabelInfo;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CommunityPostStats;
import com.alvabex.news.community.model.PostStats;
import com.alvabex.news.community.question.BackPressCallBack;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangeEventLivePolls;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.FontResizeUtils;
import com.alvabex.news.utils.Util;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailFragment extends Fragment implements NestedScrollView.OnScrollChangeListener,
		View.OnLayoutChangeListener, OnNewsItemClickListener, ResponseHandler.ResponseHandlerListener {

	private static final String TAG = NewsDetailFragment.class.getSimpleName();
	public BackPressCallBack backPressCallBack;
	private ImageButton btnBack;
	private Context context;
	private CommunityPost postObj;
	private int position;
	private int pageNumber;
	private String sourcePage;
	private PostStats postStats;
	private String screenLocation;
	private List<String> contentParams = new ArrayList<>();
	private String notificationId;

	private TextView titleTextView;
	private TextView likeStatus, likedStatus;

	private OnNewsItemClickListener newsItemClickListener;

	private LinearLayout tvDescriptionT;
	private WebView webView;
	private LinearLayout webViewContainer;
	private LinearLayout articleScrollingLayout;

	private boolean cardShare;
	private String cardType;
	private String magazineType;


	private boolean isPageScrolled;

	private boolean hideTime;
	private boolean isHideImage;

	private boolean isLiteAdDisplayed = false;

	private boolean isVideo = false;
	private LinearLayout liteAdsLayout;
	private List<CommunityIssuesLabelInfo> labelIssues2List;
	private int postPositionInList;
	private boolean isAdsEnabled;
	private String resolvedLanguageId;
	private int postionOfPost;
	private boolean isMapPoint = false;
	private String phoneNumber;
	private int requestStatsTime;
	private boolean shouldUpdateListItem = false;

	/**
	 * Current and post coordinates for one distance lookup. The distance stays 0 until setDistance
	 * is called.
	 */
	class DistanceParams {
		double currentLat= 0;
		double currentLong = 0;
		double postLat = 0;

		public DistanceParams(double currentLat, double currentLong, double postLat, double postLong) {
			this.currentLat = currentLat;
			this.currentLong = currentLong;
			this.postLat = postLat;
			this.postLong = postLong;
		}

		double postLong = 0;
		double distance = 0;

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


	private void updateTitle() {

		titleTextView.setVisibility(View.GONE);

		if (titleTextView == null || postObj == null)
			return;

		float fontScale = FontResizeUtils.getAdjustedValueWithinLimits(AppPrefs.getInstance().getFontIncrementRatio());

		if (titleTextView != null)
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontScale * context.getResources().getDimension(R.dimen.detl_artcl_title_size));

		AppContext.getInstance().setBoldTitleFont(titleTextView, Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId())));
		String title = postObj.getTitle();
		String titleLink = postObj.getLink();

		// The title opens the share listener only for non-video news posts that have both a title
		// and a link. Other news titles are shown but are not clickable.
		if (!isVideo && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(titleLink)) {
			if (postObj.isNews()) {
				ShareArticleListener shareArticleListener = new ShareArticleListener();

				titleTextView.setVisibility(View.VISIBLE);
				titleTextView.setText(title);
				titleTextView.setClickable(true);
				titleTextView.setOnClickListener(shareArticleListener);
			}
		} else if (!TextUtils.isEmpty(title) && postObj.isNews()) {
			if (postObj.isNews()) {
				titleTextView.setVisibility(View.VISIBLE);
				titleTextView.setText(title);
				titleTextView.setClickable(false);
				titleTextView.setOnClickListener(null);

				// Any failure while measuring the image is ignored, and the title stays visible.
				try {
					if (!TextUtils.isEmpty(postObj.getImageUrl())) {
						int imageHeight = (int) getImageHeight(postObj.getImageUrl());
						int screenHeightpercentage = (int) (DisplayUtils.getInstance().getHeightPx() * 0.65);

						// With a 2000px screen the limit is 1300px. A type "98" post whose image
						// is taller than that shows the image without title, description or lite
						// ads.
						if (imageHeight > screenHeightpercentage && "98".equals(postObj.getNewsTypeId())) {
							titleTextView.setVisibility(View.GONE);
							tvDescriptionT.setVisibility(View.GONE);
							liteAdsLayout.setVisibility(View.GONE);
						}
					}
				} catch (Exception ex) {
				}
			}
		} else {
			titleTextView.setVisibility(View.GONE);
			titleTextView.setClickable(false);
		}


	}

	public void copyStatsToPost(List<CommunityPostStats> communityPostStats, Object object) {
		if (object instanceof CommunityPost) {
			CommunityPost localPost = (CommunityPost) object;
			// Only the first stats entry whose post id matches is copied. Objects that are not a
			// CommunityPost are left untouched.
			for (CommunityPostStats communityPostStat : communityPostStats) {
				if (communityPostStat.getPostId().equals(localPost.getPostId())) {
					copyStats(localPost, communityPostStat.getPostStats());
					return;
				}
			}
		}
	}

	public void destroyWebView() {
		if (webView != null) {
			webView.clearHistory();
			webView.clearCache(true);
			// The current page is replaced with a blank one before the view is paused and
			// destroyed. The field is then nulled so later calls skip this block.
			webView.loadUrl("about:blank");
			webView.onPause();
			webView.removeAllViews();
			webView.destroyDrawingCache();
			webView.destroy();
			webView = null;
		}
		// The container is emptied even when the WebView was already gone.
		if (webViewContainer != null) {
			webViewContainer.removeAllViews();
		}
	}

	public void displayDirections(CommunityPost post) {
		String latitude = LocationResults.getInstance().getLatitude();
		String longitude = LocationResults.getInstance().getLongitude();
		boolean show = post != null ? post.isShowDirection() : false;
		// Directions are computed only when the post allows them and a current latitude other than
		// "0" is known. A post at exactly 0,0 counts as having no location.
		if (show && !TextUtils.isEmpty(latitude) && !"0".equals(latitude)) {
			double postLat = post.getLocation().getLatitude();
			double postLong = post.getLocation().getLongitude();

			if (postLat != 0 || postLong != 0) {
				DistanceParams params = new DistanceParams(Double.parseDouble(latitude), Double.parseDouble(longitude), postLat, postLong);
				new DistanceTask().execute(params);
			}
		}
	}

	public void displayReaction() {
		try {
			// Stats are created on first use for the current post. Any failure in this method is
			// only printed.
			if (postStats == null)
				postStats = new PostStats(postObj.getPostId());

			int sourceView = 1;
			String vote = Util.getVoteButtonText(getActivity(), sourceView, postObj.getGenreId(), postObj.getNewsTypeId());
			if (likeStatus != null) {
				likeStatus.setText(vote);
				// The like button adds a reaction and the liked button removes it. Both log the
				// same trk_react event with the source page.
				likeStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						incrementReactions();
						Bundle eventParams = new Bundle();
						eventParams.putString("origin", sourcePage);
						AnalyticsHelper.getInstance().logEvent("trk_react", eventParams);
					}
				});
			}

			if (likedStatus != null) {
				likedStatus.setText(vote);
				likedStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						decrementReactions();
						Bundle eventParams = new Bundle();
						eventParams.putString("origin", sourcePage);
						AnalyticsHelper.getInstance().logEvent("trk_react", eventParams);
					}
				});
			}
			updateReactionButtonAndStats();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void fetchAdmobAd(final int placementId) {
		String adIdUnit = Util.getAdUnitId(placementId);

		if (TextUtils.isEmpty(adIdUnit) || context == null || !Util.isAdMobAdsEnabled())
			return;

		AdLoader.Builder builder = new AdLoader.Builder(context, adIdUnit);
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				if (unifiedNativeAd != null) {
					Ad ad = new Ad(unifiedNativeAd, 3, 3, 1);
					// Placement 1 fills the lite ad slot. Any other placement is shown after the
					// description.
					if (placementId == 1)
						displayLiteAd(ad);
					else
						displayAdAfterDescription(ad);
				}
			}
		});

		// Native video ads start muted.
		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();

		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(
				new AdListener() {
					@Override
					public void onAdClicked() {
						super.onAdClicked();
					}

					@Override
					public void onAdFailedToLoad(int i) {
						super.onAdFailedToLoad(i);
					}

					@Override
					public void onAdImpression() {
						super.onAdImpression();
					}
				}).build();


		android.location.Location adLocation = new android.location.Location("");
		LocationResults loc = LocationResults.getInstance();
		// Ad location prefers the current device location, then the saved community location. If
		// neither has a latitude, the request carries a Location with default coordinates.
		if (loc != null && loc.getLatitude() != null) {
			adLocation.setLatitude(Double.parseDouble(loc.getLatitude()));
			adLocation.setLongitude(Double.parseDouble(loc.getLongitude()));
		} else {
			CommunityLocation communityLocation = UserSharedPref.getInstance().getCommunityLocation();
			if (communityLocation != null && communityLocation.getLatitude() != null) {
				adLocation.setLatitude(Double.parseDouble(communityLocation.getLatitude()));
				adLocation.setLongitude(Double.parseDouble(communityLocation.getLongitude()));
			}
		}

		// The "adx" type goes through a PublisherAdRequest. Otherwise a standard AdRequest asks
		// for at most one ad.
		if ("adx".equals(Util.getGoogleAdsType())) {
			PublisherAdRequest request = new PublisherAdRequest.Builder()
					.setLocation(adLocation)
					.build();
			adLoader.loadAd(request);
		} else {
			AdRequest adRequest = new AdRequest.Builder()
					.setLocation(adLocation)
					.build();
			adLoader.loadAds(adRequest, 1);
		}
	}

	public int getArticleHeight() {
		int height = 0;
		if(articleScrollingLayout != null){
			int childCount = articleScrollingLayout.getChildCount();
			for (int iteration = 0; iteration < childCount; iteration++) {
				// Heights are summed only for children above the first single_ad_layout child. The
				// loop stops there, so the ad and anything below it never count. Each child's
				// height is turned from px into whole dp, e.g. 301px at density 2.0 adds 150.
				if (articleScrollingLayout.getChildAt(iteration).getId() != R.id.single_ad_layout) {
					float hp = (float) articleScrollingLayout.getChildAt(iteration).getHeight();
					float density = getResources().getDisplayMetrics().density;
					double dpi = hp / density;
					final int dpheight = (int) dpi;
					height = height + dpheight;
				} else {
					break;
				}
			}
		}
		return height;
	}

	public List<String> getContentParams() {
		return contentParams;
	}

	public OnNewsItemClickListener getNewsItemClickListener() {
		return newsItemClickListener;
	}

	public FrameLayout getPrevVideoContainer() {
		if (getActivity() != null && getActivity() instanceof NewsDetailActivity) {
			NewsDetailActivity newsDetailActivity = (NewsDetailActivity) getActivity();
			return newsDetailActivity.getPrevVideoContainer();
		}
		return null;
	}

	private int viewsHeight = 0;
	public void loadAdIfSpace() {
		// Posts with news type id "98" get neither the lite ad nor recommendations from here.
		if ("98".equals(postObj.getNewsTypeId())) {
			return;
		}
		if (articleScrollingLayout != null){
			int childCount = articleScrollingLayout.getChildCount();
			for (int iteration = 0; iteration < childCount; iteration++) {
				// Same measurement as getArticleHeight: px heights turned into whole dp, stopping
				// at the first single_ad_layout child.
				if (articleScrollingLayout.getChildAt(iteration).getId() != R.id.single_ad_layout) {
					float hp = (float) articleScrollingLayout.getChildAt(iteration).getHeight();
					float density = getResources().getDisplayMetrics().density;
					double dpi = hp / density;
					final int height = (int) dpi;
					viewsHeight = viewsHeight + height;
				} else {
					break;
				}
			}
		}

		if (!isLiteAdDisplayed) {
			if (shouldServeAdsInViewPager())
				loadLiteAd();
		}

		// Recommendations load only when the measured content fits within the visible screen
		// height above the bottom navigation.
		if (viewsHeight <= DisplayUtils.getInstance().getVisibleScreenHeightMinusBottomNav()) {
			loadRecommendations();
		}
	}

	public void notifyPostChanges() {
		// Nothing is broadcast unless a comment change was reported in onActivityResult. The list
		// position is passed as both position arguments.
		if (postObj != null && shouldUpdateListItem) {
			BusHandler.getInstance().getBus().post(new PostInfoChangedEvent(screenLocation, postPositionInList, postPositionInList, postObj));
			BusHandler.getInstance().getBus().post(new PostInfoChangeEventLivePolls(postObj));
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without a post, no header, content or back-button listeners are set up.
		if (postObj == null)
			return;

		// The hosting activity must implement BackPressCallBack, or this cast throws
		// ClassCastException.
		backPressCallBack = (BackPressCallBack) getActivity();

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).onBackPressed();
				// Stats are copied and the change is broadcast after onBackPressed has already
				// been called.
				updateStatsToPost();
				notifyPostChanges();
			}
		});

		btnBack.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent intentHomeActivity = new Intent(context, HomeActivity.class);
				intentHomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intentHomeActivity);
				((Activity) context).overridePendingTransition(R.anim.new_pushdown_in, R.anim.new_pushdown_out);
				return false;
			}
		});

		updateHeader();
		// A direct-link post with a non-empty link shows the publisher view. Everything else uses
		// the in-app view.
		if (postObj.isDirectLink() && !TextUtils.isEmpty(postObj.getLink())) {
			loadPublisherView();
		} else {
			loadPublicVibeView();
		}

		setupRecommendationAdapter();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from request codes 3 or 4 that report a comment change are acted on. The
		// flag set here is what lets notifyPostChanges broadcast.
		if ((requestCode == 3 || requestCode == 4) && resultCode == Activity.RESULT_OK && data != null) {
			if (data.getBooleanExtra("has.comments.change", false)) {
				if (postObj != null && !TextUtils.isEmpty(postObj.getPostId())) {
					loadReactions();
				}
				shouldUpdateListItem = true;
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (getArguments() != null) {
				postObj = getArguments().getParcelable("post.object");
				position = getArguments().getInt("page.position");
				sourcePage = getArguments().getString("source.page");
				isMapPoint = getArguments().getBoolean("is.map.point");
				phoneNumber = getArguments().getString("phone.number");
				pageNumber = getArguments().getInt("page.number");
				isPageScrolled = getArguments().getBoolean("is.page.loaded");
				postPositionInList = getArguments().getInt("post.position.in.list");
				magazineType = getArguments().getString("magazine.notification.type");
				cardType = getArguments().getString("card.type");
				screenLocation = getArguments().getString("screen.location");
				cardShare = getArguments().getBoolean("card.share.type");
				contentParams = getArguments().getStringArrayList("content.params");
				// All arguments are read in one try block, so a failure here, such as a
				// non-numeric refresh time, also skips the label list and notification id, which
				// keep their defaults.
				requestStatsTime = Integer.parseInt(Util.getStatsAutoRefreshTime());
				labelIssues2List = LabelsDatabase.getInstance().getIssuesLabel2List();
				notificationId = getArguments().getString("notification.id");
			}
		} catch (Exception ex) {
			Log.e(TAG, "unable to fetch post id " + ex);
		}

		if (postObj != null) {
			List<String> imageUrls = Util.getImagesForLargeCard(postObj);
			// For a local video with images, the video type id is set to "98" and the author's
			// image is added after the post images.
			if (postObj != null && !CollectionUtils.isEmpty(imageUrls) && Util.isLocalVideo((postObj.getLink())) && postObj.getWho() != null && !TextUtils.isEmpty(postObj.getWho().getImageUrl())) {
				postObj.setVideoTypeId("98");
				imageUrls.add(postObj.getWho().getImageUrl());
			}
			if (!CollectionUtils.isEmpty(imageUrls))
				isHideImage = shouldHideImage(postObj.isNews(), imageUrls.get(0));

			isVideo = "98".equalsIgnoreCase(postObj.getNewsTypeId());
			resolvedLanguageId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId()));
			hideTime = postObj.isHideTime();
			postionOfPost = postObj.getPosition();
		}
		// Ad eligibility and content params are set even when no arguments were given.
		isAdsEnabled = Util.isAdsEnabledwithMinAppOpenCount();
		parseContentParams();
	}

}
