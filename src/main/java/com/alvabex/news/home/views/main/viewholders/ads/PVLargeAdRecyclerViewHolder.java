/*
 * Renders a native ad of type PVAd as a large card in a RecyclerView. bind picks the ad to show,
 * falling back to a buffered ad for the placement, and loadAd fills the title, body, call to
 * action, logo and either one media image or a horizontal strip of image tiles. loadAd also wires
 * click handlers that log an analytics event and then either start inline video or navigate. When
 * the ad link contains a fixed host string and carries an id query parameter, a worker thread
 * requests a theater list, and onResponse puts its title into the body text. A counter raised on
 * every loadAd lets responses from an earlier binding be dropped, and the detach hooks clear the
 * Glide memory cache and unbind video.
 */
package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.ads.dto.TheaterList;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.constants.AppConstants;
import com.alvabex.news.customviews.ImageViewTopCrop;
import com.alvabex.news.customviews.chromecustomtabs.CustomTabActivityHelper;
import com.alvabex.news.customviews.chromecustomtabs.WebviewFallback;
import com.alvabex.news.detailed.TopAlignedImageView;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.AutoPlayVideoBinder;
import com.alvabex.news.video.IFragmentManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class PVLargeAdRecyclerViewHolder extends AdViewHolder implements ResponseHandler.ResponseHandlerListener{

    @BindView(R.id.native_ad_title)
    TextView adTitleView;

    @BindView(R.id.native_ad_body)
    TextView adBodyTextView;

    @BindView(R.id.ad_attribution_text)
    TextView adAttributionTextView;

    @BindView(R.id.native_ad_media)
    TopAlignedImageView adImageview;

    @BindView(R.id.image_group)
    FrameLayout frameLayout;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @BindView(R.id.footer_layout)
    RelativeLayout footerLayout;

    @BindView(R.id.ad_header_layout)
    RelativeLayout adRootHeaderLayout;

    @BindView(R.id.header_layout)
    RelativeLayout headerLayout;

    @BindView(R.id.view_layout)
    View viewLayout;

    @BindView(R.id.ad_app_icon)
    NewCircularImageView imgLogo;

    @BindView(R.id.scrolling_layout)
    LinearLayout horizontalScrollViewLayout;

    @BindView(R.id.native_ad_call_to_action)
    Button txtCallToAction;

    @BindView(R.id.ad_stars)
    RatingBar ratingBar;

    @BindView(R.id.video_icon)
    ImageView videoIcon;

    @BindView(R.id.video_container)
    public FrameLayout videoContainer;


    private Activity activity;
    private IFragmentManager fragmentManager;
    /**
     * Raised at the start of every loadAd and captured by each theater request, so a response is
     * applied only if the holder has not been rebound since. It is volatile because the worker
     * thread reads the value that loadAd writes on the calling thread.
     */
    private volatile int theaterRequestToken;

    public PVLargeAdRecyclerViewHolder(View view, String pageName, Activity activity, IFragmentManager fragmentManager) {
        super(view, pageName);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        ButterKnife.bind(this, view);
    }

    /**
     * Default placement, used by bind when the ad has no positive placement id. loadAd records
     * this value as the holder's placement id, not the ad's own placement id.
     */
    public int getAdPlacement() {
        return 0;
    }

    /**
     * Builds the horizontal strip of image tiles. loadAd calls this only when the image list holds
     * two or more entries, so the single-image and null branches are not reached from there.
     */
    private void attachAttributesForLargeCard(final Activity activity, final PVAd pvAd) {
        // The holder is recycled, so tiles from a previously bound ad must be removed before new
        // ones are added; otherwise they would pile up in the strip.
        horizontalScrollViewLayout.removeAllViews();
        final List<PVAd.AdImagesObject> adImagesObjectList = pvAd.getImages();
        final String videoUrl = pvAd.getVideoUrl();
        String pvAdSubtitle = pvAd.getSubtitle();
        if (adImagesObjectList != null ) {
            if (adImagesObjectList.size() == 1) {
                // A single-image list lands here, and only its first image is shown.
                horizontalScrollViewLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                if (Utils.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(adImagesObjectList.get(0).getImageUrl()).
                            placeholder(R.drawable.placeholder_community_cards).
                            error(R.drawable.placeholder_community_cards).
                            into(adImageview);
                }
                videoIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(videoUrl)) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }
            } else {
                frameLayout.setVisibility(View.GONE);
                horizontalScrollViewLayout.setVisibility(View.VISIBLE);
                viewLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < adImagesObjectList.size(); i++) {
                    // Each tile gets a fixed width and height from dimension resources, plus
                    // padding on the left, top and bottom but not the right, so adjacent tiles are
                    // separated by one padding each.
                    View imageSliderLayout = LayoutInflater.from(activity).inflate(R.layout.ad_slider_img_item, null);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            (int) activity.getResources().getDimension(R.dimen.card_fixed_width),
                            (int) activity.getResources().getDimension(R.dimen.live_poll_card_height));
                    int padding = (int) activity.getResources().getDimension(R.dimen.news_card_header_padding);
                    linearParams.setMargins(padding, padding, 0, padding);
                    imageSliderLayout.setLayoutParams(linearParams);
                    ImageViewTopCrop adImages = (ImageViewTopCrop) imageSliderLayout.findViewById(R.id.native_ad_media);
                    ImageView imageView = (ImageView) imageSliderLayout.findViewById(R.id.video_icon);
                    TextView textView = (TextView) imageSliderLayout.findViewById(R.id.textview);
                    singleImageDisplay(adImages, adImagesObjectList.get(i), activity, pvAd);
                    // The image's own title only decides whether the caption shows; the caption
                    // text is always the ad's subtitle.
                    if (!TextUtils.isEmpty(adImagesObjectList.get(i).getTitle())) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(pvAdSubtitle);
                    } else {
                        textView.setVisibility(View.GONE);
                        // Without a caption the image grows by the caption area's height. For
                        // example, a 40px title layout and a 200px card make the image 240px tall.
                        float nearYouTitleLayoutHeight = activity.getResources().getDimension(R.dimen.nearyou_title_layout_height);
                        float liveCardHeight = activity.getResources().getDimension(R.dimen.live_poll_card_height);
                        if (adImages != null) {
                            adImages.getLayoutParams().height = (int) (nearYouTitleLayoutHeight + liveCardHeight);
                            adImages.requestLayout();
                        }
                    }
                    horizontalScrollViewLayout.addView(imageSliderLayout);
                }
            }
        } else {
            horizontalScrollViewLayout.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one tile image and makes a tap open the image's link in a Custom Tab, with
     * WebviewFallback used when no Custom Tab provider is available.
     */
    private void singleImageDisplay(final ImageView adImages, final PVAd.AdImagesObject adImagesObject, final Activity activity, final PVAd pvAd) {
        if (adImagesObject!= null) {
            String imageUrl = adImagesObject.getImageUrl();
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity).load(imageUrl).
                        placeholder(R.drawable.placeholder_community_cards).
                        error(R.drawable.placeholder_community_cards).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).
                        into(adImages);
            }
        }
        adImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The url stays null when the image object is null or has an empty link, and is
                // passed to Utils.deriveWebviewUrl as is.
                String url = null;
                if (adImagesObject != null) {
                    if (!TextUtils.isEmpty(adImagesObject.getLink())) {
                        url = adImagesObject.getLink();
                    }
                }
                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = intentBuilder.build();
                CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, Uri.parse(Utils.deriveWebviewUrl(url, null)), new WebviewFallback());
            }
        });
    }

    /**
     * A mainListSize of -1 returns at once and leaves every view unchanged.
     */
    public void bind(final Activity activity, final int position, Ad ad, int mainListSize) {
        if (mainListSize == -1) {
            return;
        }
        int placementId = getAdPlacement();
        // A positive placement id on the ad overrides the default. For example, an ad with
        // placement 5 and no native ad asks the buffer for placement 5, while placement 2 skips
        // the buffer entirely.
        if (ad != null && ad.getPlacementId() > 0) {
            placementId = ad.getPlacementId();
        }
        // Fall back to a buffered ad for this placement when none was supplied
        if (placementId != 2 && (ad == null || ad.getNativeAd() == null)) {
            Ad adFromBuffer = AdBuffer.getInstance().getAd(placementId, ad != null ? ad.getNativeAd() : null);
            // A buffered ad replaces the given one only when its native ad is a PVAd, since loadAd
            // casts to that type.
            if (adFromBuffer != null && adFromBuffer.getNativeAd() instanceof PVAd) {
                ad = adFromBuffer;
            }
        }
        // With no usable ad the whole card is hidden. Because loadAd sets mainLayout visible
        // again, a later successful bind restores the card.
        if (ad == null || ad.getNativeAd() == null) {
            mainLayout.setVisibility(View.GONE);
            return;
        }
        // A native ad of another type returns without touching visibility, so the card keeps
        // whatever state the previous binding left.
        if (!(ad.getNativeAd() instanceof PVAd)) {
            return;
        }
        loadAd(activity, ad, position);
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdBind(ad);
        }
        // The ad listener is told about the bind and the ad is marked served, both only after
        // loadAd has filled the views.
        ad.setServed(true);
    }

    /**
     * Runs on the worker thread started by startWorkOnNewThread. It copies the link's query pairs,
     * adds fixed etag and pagename pairs, and requests a response parsed as TheaterList. Any
     * Throwable is swallowed, so a failure leaves the body text as loadAd set it.
     */
    public void getNearbyTheaters(List<NameValuePair> params) {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.addAll(params);
            nameValuePairs.add(Util.getNameValuePair("etag", "0"));
            nameValuePairs.add(Util.getNameValuePair("pagename", "home-tab"));
            String theaterUrl = Util.buildUrl("https://api.newsportal.example/rest-2/restapi/ads/nearbytheaters", nameValuePairs);
            ResponseHandler responseHandlerForTheaterList = new ResponseHandler(activity);
            responseHandlerForTheaterList.setClazz(TheaterList.class);
            // The token is captured when the request is built. For example, ad A is loaded with
            // token 1, the holder is rebound to ad B (token 2), and A's late response is then
            // dropped instead of overwriting B's body text.
            final int requestToken = theaterRequestToken;
            responseHandlerForTheaterList.setListener(new ResponseHandler.ResponseHandlerListener() {
                @Override
                public void onErrorResponse(VolleyError error, int requestId) {
                    // Errors are forwarded to the holder's own onErrorResponse without the token
                    // comparison.
                    PVLargeAdRecyclerViewHolder.this.onErrorResponse(error, requestId);
                }

                @Override
                public void onResponse(Object data, int requestId) {
                    if (requestToken == theaterRequestToken) {
                        PVLargeAdRecyclerViewHolder.this.onResponse(data, requestId);
                    }
                }
            });
            responseHandlerForTheaterList.setType(13);
            responseHandlerForTheaterList.makeRequest(theaterUrl);
        } catch (Throwable t) {

        }
    }

    /**
     * Fills the card for a PVAd ad. The token is raised first so that any theater response still
     * in flight for the previous binding is ignored.
     */
    public void loadAd(final Activity activity, final Ad ad, final int position) {
        theaterRequestToken++;
        ratingBar.setVisibility(View.GONE);
        final PVAd pvAd = (PVAd) ad.getNativeAd();
        final String id = pvAd.getId();
        String title = pvAd.getTitle();
        String body = pvAd.getSubtitle();
        String logoUrl = pvAd.getIcon();
        String btnName = pvAd.getButtonName();
        List<PVAd.AdImagesObject> adImagesObjectList = pvAd.getImages();
        final String videoUrl = pvAd.getVideoUrl();
        final String link = pvAd.getLink();

        final Button txtCta = txtCallToAction;

        TypefaceUtils.setFontRegular(txtCta, activity, AppContext.getInstance().getAppLanguageId());

        // Title and body are URL-decoded, so "Big%20Sale" and "Big+Sale" both become "Big Sale".
        // If decoding throws, the value that failed stays undecoded, while a title decoded before
        // a failing body keeps its decoded form.
        try {
            if (!TextUtils.isEmpty(title)) {
                title = URLDecoder.decode(title, "UTF-8");
            }

            if (!TextUtils.isEmpty(body)) {
                body = URLDecoder.decode(body, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        final String adTitle = title;
        final int networkType = ad.getNetworkType();
        final String trackingId = pvAd.getTrackingId();


        // Stores the ad's metadata through the AdViewHolder setters before logImpression runs at
        // the end of this method.
        setAdId(id);
        setAdTitle(adTitle);
        setAdNetworkType(networkType);
        setAdPosition(position);
        setTrackingId(trackingId);
        setPlacementId(Integer.toString(getAdPlacement()));

        // Every section is first made visible and then hidden when its data is empty. The reset is
        // needed because a recycled holder may still carry hidden sections from an earlier ad.
        adRootHeaderLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        adAttributionTextView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(adTitle)) {
            this.adTitleView.setText(adTitle);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        adBodyTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(body)) {
            this.adBodyTextView.setText(body);
        } else {
            adBodyTextView.setVisibility(View.GONE);
        }

        footerLayout.setVisibility(View.VISIBLE);
        viewLayout.setVisibility(View.VISIBLE);
        // The footer and its divider appear only when the ad has a button label.
        if (!TextUtils.isEmpty(btnName)) {
            txtCta.setText(btnName);
        } else {
            viewLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
        }

        imgLogo.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(logoUrl)) {
            imgLogo.setVisibility(View.GONE);
        } else {
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity).load(logoUrl)
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .into(imgLogo);
                imgLogo.setVisibility(View.VISIBLE);
            }
        }

        // With neither a title nor a logo, the whole header is hidden and the attribution text is
        // shown in its place.
        if (TextUtils.isEmpty(adTitle) && TextUtils.isEmpty(logoUrl)) {
            adRootHeaderLayout.setVisibility(View.GONE);
            adAttributionTextView.setVisibility(View.VISIBLE);
        }
        // The video icon starts hidden; for a single image, ImageLoadingTask receives the icon
        // view and the icon type chosen below.
        videoIcon.setVisibility(View.GONE);
        adImageview.setVisibility(View.VISIBLE);
        if (!CollectionUtils.isEmpty(adImagesObjectList)) {
            if (adImagesObjectList.size() == 1){
                String adImageUrl = adImagesObjectList.get(0).getImageUrl();
                horizontalScrollViewLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(adImageUrl)) {
                    adImageview.setVisibility(View.GONE);
                } else {
                    int adImageviewHeight = (int) activity.getResources().getDimension(R.dimen.card_height);
                    int offsetVertical = 0;

                    if (adImageview != null) {
                        // The image height is computed from the URL, with half the card height and
                        // the full card height passed as arguments.
                        adImageview.getLayoutParams().height = (int) Utils.getImageHeight(adImageUrl, activity, offsetVertical, adImageviewHeight / 2, adImageviewHeight);
                    }

                    // An image URL ending in ".gif" is tested first, in any letter case, so a GIF
                    // image with an mp4 video still takes the GIF codes. Among video URLs, an
                    // ".mp4" ending is tested before "youtube", and any other video URL changes
                    // only the icon type.
                    String videoIconType = "99";
                    String dataType = "0";
                    if (adImageUrl.toLowerCase().endsWith(".gif")) {
                        videoIconType = "97";
                        dataType = "0";
                    } else if (!TextUtils.isEmpty(videoUrl)) {
                        if (videoUrl.toLowerCase().endsWith(".mp4")) {
                            videoIconType = "98";
                            dataType = "98";
                        } else if (videoUrl.contains("youtube")) {
                            dataType = "99";
                            videoIconType = "98";
                        } else {
                            videoIconType = "98";
                        }
                    }

                    // Pages named videos_list pass an extra true flag to the image task; every
                    // other page uses the shorter constructor.
                    if ("videos_list".equalsIgnoreCase(pageName)) {
                        ImageLoadingTask.ImageParams imageParams = new ImageLoadingTask.ImageParams(adImageUrl, adImageview, videoIcon, videoIconType, dataType, true);
                        new ImageLoadingTask(activity).execute(imageParams);
                    } else {
                        ImageLoadingTask.ImageParams imageParams = new ImageLoadingTask.ImageParams(adImageUrl, adImageview, videoIcon, videoIconType, dataType);
                        new ImageLoadingTask(activity).execute(imageParams);
                    }
                }
            } else {
                attachAttributesForLargeCard(activity, pvAd);
            }
        } else {
            adImageview.setVisibility(View.GONE);
        }

        // A tap on the card plays the video inline only when the ad has a video URL, a fragment
        // manager is set and no player is starting. Otherwise it logs the action and hands the
        // ad's redirection data to Navigator.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper analytics = AnalyticsHelper.getInstance();
                Bundle adData = null;

                // AppConstants.isPlayerStart is set true only for the duration of clickAction and
                // reset right after, so a tap that arrives while it is true falls through to
                // navigation.
                if (!TextUtils.isEmpty(videoUrl) && fragmentManager != null && !AppConstants.isPlayerStart) {
                    View targetView = itemView.findViewWithTag("tag");

                    if (targetView != null) {
                        // The tagged view's id is offset by the adapter position, which gives the
                        // view in each card position a different id.
                        targetView.setId(getAdapterPosition() + 12331293);
                        int height = (int) activity.getResources().getDimension(R.dimen.card_height);
                        targetView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                    }
                    int height = (int) activity.getResources().getDimension(R.dimen.card_height);
                    AutoPlayVideoBinder autoPlayVideoBinder = new AutoPlayVideoBinder(activity, videoUrl, height);
                    AppConstants.isPlayerStart = true;
                    autoPlayVideoBinder.clickAction(v, fragmentManager, PVLargeAdRecyclerViewHolder.this);
                    AppConstants.isPlayerStart = false;

                    adData = AnalyticsUtil.getAdLogEventBundle(id, adTitle, networkType, "301", "click", pageName, position, trackingId);
                    analytics.logEvent("trk_ad", adData);
                } else {
                    AppConstants.isPlayerStart = false;
                    String actionType = "click";

                    // The action type is "call" for phone redirection, and "install" for install
                    // redirection with a non-empty link. An install ad without a link is logged as
                    // "click".
                    if ("phone".equalsIgnoreCase(pvAd.getRedirectionType())) {
                        actionType = "call";
                    } else if ("install".equalsIgnoreCase(pvAd.getRedirectionType())) {
                        if (!TextUtils.isEmpty(link)) {
                            actionType = "install";
                        }
                    }

                    adData = AnalyticsUtil.getAdLogEventBundle(id, adTitle, networkType, "301", actionType, pageName, position, trackingId);
                    analytics.logEvent("trk_ad", adData);

                    (new Navigator(activity,
                            pvAd.getActivity(),
                            pvAd.getActivityParams(),
                            pvAd.getActivityAPIUrl(),
                            pvAd.getActivityAPIParams(),
                            pvAd.getLink(), pvAd.getVideoUrl(),
                            pvAd.getRedirectionType(), pvAd.getMobileNumber(), pageName)).navigate();
                }
            }
        });

        // The call to action logs the same event as a card tap and then navigates, passing null in
        // place of the video URL.
        txtCta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actionType = "click";
                if("phone".equalsIgnoreCase(pvAd.getRedirectionType())) {
                    actionType = "call";

                } else if("install".equalsIgnoreCase(pvAd.getRedirectionType())) {
                    if(!TextUtils.isEmpty(link)) {
                        actionType = "install";
                    }
                }
                Bundle adData = AnalyticsUtil.getAdLogEventBundle(id, adTitle, networkType, "301", actionType, pageName, position, trackingId);
                AnalyticsHelper.getInstance().logEvent("trk_ad", adData);

                (new Navigator(activity,
                        pvAd.getActivity(),
                        pvAd.getActivityParams(),
                        pvAd.getActivityAPIUrl(),
                        pvAd.getActivityAPIParams(),
                        pvAd.getLink(), null,
                        pvAd.getRedirectionType(), pvAd.getMobileNumber(), pageName)).navigate();
            }
        });

        // The card is made visible only after all views are filled, which undoes the GONE that
        // bind sets when no ad is available.
        mainLayout.setVisibility(View.VISIBLE);
        // Own ad links carrying an id trigger a nearby theaters lookup
        if (!TextUtils.isEmpty(link) && link.contains("newsportal.example")) {
            // All query parameters of the link are forwarded, not only id. For example, a link
            // ending "?id=42&city=x" yields pairs for id and city, and getNearbyTheaters then adds
            // its fixed pairs.
            Map<String, String> params = Utils.getQueryParams(link);
            List<NameValuePair> pairs = new ArrayList<>();
            if (params != null && params.size() > 0 && !TextUtils.isEmpty(params.get("id"))) {
                for (Map.Entry<String, String> map : params.entrySet()) {
                    pairs.add(Util.getNameValuePair(map.getKey(), map.getValue()));
                }
                startWorkOnNewThread(pairs);
            }
        }

        // The impression is logged last, after the ad metadata setters and the view setup have
        // both run.
        logImpression();
    }

    /**
     * Starts a new plain thread for each call, so the request is built away from the thread that
     * called loadAd; the thread is neither stored nor joined.
     */
    private void startWorkOnNewThread(final List<NameValuePair> params) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getNearbyTheaters(params);
            }
        });
        thread.start();
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestId) {

    }

    /**
     * A non-empty theater title replaces the body text and makes the body visible even if loadAd
     * had hidden it. The title is rendered through Utils.setHtmlText.
     */
    @Override
    public void onResponse(Object data, int requestId) {
        if (data == null) {
            return;
        }
        TheaterList theaterList = (TheaterList) data;
        if(theaterList!=null){
            if(!TextUtils.isEmpty(theaterList.getTitle())) {
                adBodyTextView.setVisibility(View.VISIBLE);
                adBodyTextView.setText(Utils.setHtmlText(theaterList.getTitle()));
            }
        }

    }

    public void onViewRecycled() {
    }

    /**
     * Clears Glide's whole memory cache, not only the images of this card.
     */
    public void onViewDetachedFromWindow() {

        if (Utils.isValidContextForGlide(activity)) {
            Glide.get(activity).clearMemory();
        }
    }

    /**
     * Stores the given fragment manager before unbinding the auto-play video from this holder,
     * then clears Glide's memory cache. Both steps run only when the activity is still valid for
     * Glide.
     */
    public void onViewDetachedFromWindow(IFragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        if (Utils.isValidContextForGlide(activity)) {
            (new AutoPlayVideoBinder(activity)).unBind(this, fragmentManager);
            Glide.get(activity).clearMemory();
        }
    }
}
