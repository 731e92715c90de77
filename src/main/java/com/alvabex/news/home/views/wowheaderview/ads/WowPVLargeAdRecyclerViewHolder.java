/*
 * Renders one large PV-type native ad in a RecyclerView row. bind may swap in a buffered ad, then
 * loadAd fills the call-to-action button, stores tracking fields on the base holder, builds the
 * media row through setImageView and logs the impression. setImageView picks a swipeable pager
 * when there is more than one large image; otherwise it builds a single image row whose play icon
 * either starts inline video or navigates. For in-app links that carry an id, the link's query
 * parameters are sent to a nearby-theaters endpoint on a background thread, with this holder as
 * the response listener.
 */
package com.alvabex.news.home.views.wowheaderview.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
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
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.tasks.ImageLoadingTask;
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

import me.relex.circleindicator.CircleIndicator;

import org.apache.http.NameValuePair;

public class WowPVLargeAdRecyclerViewHolder extends AdViewHolder implements ResponseHandler.ResponseHandlerListener {

    @BindView(R.id.native_ad_call_to_action)
    public Button txtCallToAction;

    @BindView(R.id.video_container)
    public FrameLayout videoContainer;

    /**
     * Host for the media row. setImageView empties it before adding a row, so a recycled holder
     * never stacks rows from earlier ads.
     */
    @BindView(R.id.image_attachment)
    public LinearLayout imageAttacthment;

    private Activity activity;
    /**
     * Read at click time by the play-icon handler, so a later replacement through
     * onViewDetachedFromWindow(IFragmentManager) takes effect. A null value makes a tap navigate
     * instead of playing inline.
     */
    private IFragmentManager fragmentManager;

    /**
     * ButterKnife.bind runs after the base constructor and fills the three view fields; they stay
     * null until it has run.
     */
    public WowPVLargeAdRecyclerViewHolder(View view, String pageName, Activity activity, IFragmentManager fragmentManager) {
        super(view, pageName);

        this.activity = activity;
        this.fragmentManager = fragmentManager;

        ButterKnife.bind(this, view);
    }

    /**
     * Stores the given manager, then unbinds any autoplay video from this holder and clears
     * Glide's memory cache. Both steps happen only while the activity is valid for Glide.
     */
    public void onViewDetachedFromWindow(IFragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        if (Utils.isValidContextForGlide(activity)) {
            AutoPlayVideoBinder autoPlayVideo = new AutoPlayVideoBinder(activity);
            autoPlayVideo.unBind(this, fragmentManager);
            Glide.get(activity).clearMemory();
        }
    }

    /**
     * Same cleanup without video unbinding: only Glide's memory cache is cleared.
     */
    public void onViewDetachedFromWindow() {
        if (Utils.isValidContextForGlide(activity)) {
            Glide.get(activity).clearMemory();
        }
    }

    public void onViewRecycled() {

    }

    /**
     * Used both as the AdBuffer placement key in bind and, as the string "6", as the placement id
     * sent with tracking.
     */
    public int getAdPlacement() {
        return 6;
    }


    /**
     * When the incoming ad was already served, AdBuffer is asked for a replacement at this
     * placement, keyed by the current native ad. The replacement is used only if it wraps a PVAd.
     * Ads that are null or not PVAd leave the row as it was, with no listener call.
     */
    public void bind(Activity activity, int position, Ad object, int paddingValue) {

        if (object != null && object.isServed()) {
            Ad buffer_ad = AdBuffer.getInstance().getAd(getAdPlacement(), object.getNativeAd());
            if (buffer_ad != null && buffer_ad.getNativeAd() instanceof PVAd) {
                object = buffer_ad;
            }
        }
        if (object != null && object.getNativeAd() != null && object.getNativeAd() instanceof PVAd) {

            loadAd(activity, object, position);

            if (object.getAdListener() != null) {
                object.getAdListener().onAdBind(object);
            }
            // Marked served after loading, so binding the same object again pulls a fresh ad from
            // the buffer.
            object.setServed(true);
        }
    }

    public void loadAd(Activity activity, final Ad adObject, final int position) {
        final PVAd pvAd = (PVAd) adObject.getNativeAd();

        String adID = pvAd.getId();
        String title = pvAd.getTitle();
        String body = pvAd.getSubtitle();
        String ctaButton = pvAd.getButtonName();
        final List<PVAd.AdImagesObject> listImages = pvAd.getImages();
        final String videoUrl = pvAd.getVideoUrl();
        final String link = pvAd.getLink();

        TypefaceUtils.setFontRegular(txtCallToAction, activity, AppContext.getInstance().getAppLanguageId());

        // Title and body arrive URL-encoded: '+' becomes a space and %xx escapes are decoded.
        // UTF-8 is always supported, so the catch is unreachable in practice. A malformed escape
        // throws IllegalArgumentException, which is caught and leaves that text undecoded.
        try {
            if (!TextUtils.isEmpty(title)) {
                title = URLDecoder.decode(title, "UTF-8");
            }
            if (!TextUtils.isEmpty(body)) {
                body = URLDecoder.decode(body, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Final copies let the anonymous click listeners capture the decoded title.
        final String adID1 = adID;
        final String title1 = title;

        final int adNetworkName = adObject.getNetworkType();
        final String trackingId = pvAd.getTrackingId();

        // These values stay on the base holder and are read when logImpression runs at the end of
        // this method.
        setAdId(adID);
        setAdTitle(title);
        setAdNetworkType(adNetworkName);
        setAdPosition(position);
        setTrackingId(trackingId);
        setPlacementId(Integer.toString(getAdPlacement()));

        // The padding passed to the image-height calculation is 35 when the button is shown and 0
        // when it is hidden.
        int padding = 0;
        if (!TextUtils.isEmpty(ctaButton)) {
            txtCallToAction.setText(ctaButton);
            txtCallToAction.setVisibility(View.VISIBLE);
            padding = 35;
        } else {
            txtCallToAction.setVisibility(View.GONE);
        }

        setImageView(position, padding, videoUrl, adID1, title1, link, adNetworkName, pvAd, listImages, activity);

        // The logged state follows this precedence: redirection type "phone" gives "call",
        // "install" with a non-empty link gives "install", and anything else gives "click". For
        // example, "INSTALL" with an empty link logs "click". Unlike the play-icon path, this
        // Navigator gets a null video URL.
        txtCallToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String adState = "click";
                if ("phone".equalsIgnoreCase(pvAd.getRedirectionType())) {
                    adState = "call";
                } else if ("install".equalsIgnoreCase(pvAd.getRedirectionType()) && !TextUtils.isEmpty(link)) {
                    adState = "install";
                } else {
                    adState = "click";
                }
                Bundle params = AnalyticsUtil.getAdLogEventBundle(adID1, title1, adNetworkName, "301", adState, pageName, position, trackingId);
                AnalyticsHelper.getInstance().logEvent("trk_ad", params);
                Navigator navigator = new Navigator(activity, pvAd.getActivity(), pvAd.getActivityParams(), pvAd
                        .getActivityAPIUrl(), pvAd.getActivityAPIParams(), pvAd.getLink(), null,
                        pvAd.getRedirectionType(), pvAd.getMobileNumber(), pageName);
                navigator.navigate();
            }
        });

        // Prefetch nearby theaters for in-app links that carry an id
        if (!TextUtils.isEmpty(link) && link.contains("newsfeed.example")) {
            // Every query parameter is forwarded, not just id. For a link with ?id=7&city=x, both
            // pairs are sent and the request is started off the UI thread.
            Map<String, String> params = Utils.getQueryParams(link);
            if (params != null && params.size() > 0 && !TextUtils.isEmpty(params.get("id"))) {
                List<NameValuePair> postParams = new ArrayList<NameValuePair>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    NameValuePair data = Util.getNameValuePair(entry.getKey(), entry.getValue());
                    postParams.add(data);
                }
                startWorkOnNewThread(postParams);
            }
        }
        adObject.setServed(true);
        logImpression();
    }

    /**
     * Rebuilds the media area from scratch. The large-image list wins over listImages, and the
     * layout depends on how many large images there are.
     */
    public void setImageView(final int position, final int padding, final String videoUrl,
                             final String adID1, final String title1, final String link, final int adNetworkName,
                             final PVAd pvAd, final List<PVAd.AdImagesObject> listImages, final Activity activity) {
        String imageUrl = null;
        imageAttacthment.removeAllViews();
        List<String> listImagesLarge = new ArrayList<>();
        if (!CollectionUtils.isEmpty(pvAd.getImageUrlLargeList())) {
            listImagesLarge = pvAd.getImageUrlLargeList();
        }

        // Two or more large URLs build the pager. Exactly one, or none, falls through to the
        // single-image branch.
        if (listImagesLarge != null && listImagesLarge.size() > 1) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup parent = null;
            View rowView = inflater.inflate(R.layout.pv_ad_viewpager, parent, false);
            ViewPager viewPager = rowView.findViewById(R.id.pager);
            CircleIndicator indicator = rowView.findViewById(R.id.circle);
            // Pager height comes from the first image URL only, so every slide shares that height.
            float mHeight = Utils.getImageHeight(listImagesLarge.get(0), activity, padding, 0, 0);
            viewPager.getLayoutParams().height = (int) mHeight;
            AdsSliderAdapter viewPageAdapter = new AdsSliderAdapter(activity, listImagesLarge);
            viewPager.setAdapter(viewPageAdapter);
            indicator.setViewPager(viewPager);
            imageAttacthment.addView(rowView);
        } else {
            // Image choice: first large URL, else the first listImages entry. If both lists are
            // empty, imageUrl stays null and is still passed to the height calculation and the
            // loader.
            if (!CollectionUtils.isEmpty(listImagesLarge)) {
                imageUrl = listImagesLarge.get(0);
            }

            if (TextUtils.isEmpty(imageUrl) && !CollectionUtils.isEmpty(listImages)) {
                imageUrl = listImages.get(0).getImageUrl();
            }

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewGroup parent = null;
            boolean attachToRoot = false;
            View rowView = inflater.inflate(R.layout.pv_ad_image_item, parent,
                    attachToRoot);
            ImageView iconImage = rowView.findViewById(R.id.native_ad_media);
            ImageView iconPlay = rowView.findViewById(R.id.video_icon);
            TextView attrBelow = rowView.findViewById(R.id.native_ad_attribution_small);

            if (iconImage != null) {
                float height = activity.getResources().getDimension(R.dimen.card_height);
                float mHeight = Utils.getImageHeight(imageUrl, activity, padding, 0, 0);
                iconImage.getLayoutParams().height = (int) mHeight;
            }

            // Codes handed to ImageLoadingTask. With no video the pair is "99"/"0". A URL ending
            // in .mp4 (any case) gives "98"/"98". Another URL containing "youtube" gives
            // "98"/"99", and any other URL gives "98"/"0".
            String typeCode = "99";
            String adLayout = "0";
            if (!TextUtils.isEmpty(videoUrl)) {
                if (videoUrl.toLowerCase().endsWith(".mp4")) {
                    typeCode = "98";
                    adLayout = "98";
                } else {
                    typeCode = "98";
                    if (videoUrl.contains("youtube")) {
                        adLayout = "99";
                    }
                }
            }
            ImageLoadingTask task = new ImageLoadingTask(this.activity);
            ImageLoadingTask.ImageParams params = new ImageLoadingTask.ImageParams(imageUrl, iconImage, iconPlay, typeCode, adLayout, true);
            task.execute(params);

            // Inline playback happens only with a non-empty video URL, a fragment manager and the
            // global isPlayerStart flag still false. The flag is set before clickAction, so
            // further taps take the navigation branch until it is reset elsewhere.
            iconPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(videoUrl) && fragmentManager != null && !AppConstants.isPlayerStart) {
                        // The view tagged "tag" gets an id built from the adapter position plus a
                        // fixed offset, so ids differ between rows. Its height is then reset to
                        // card_height.
                        View parentView = itemView.findViewWithTag("tag");
                        if (parentView != null) {
                            parentView.setId(getAdapterPosition() + 12331293);
                            parentView.setLayoutParams(new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, (int) WowPVLargeAdRecyclerViewHolder.this.activity.getResources().getDimension(R.dimen.card_height)));
                        }
                        AutoPlayVideoBinder autoPlayVideo = new AutoPlayVideoBinder(WowPVLargeAdRecyclerViewHolder.this.activity, videoUrl, (int) activity.getResources().getDimension(R.dimen.card_height));
                        AppConstants.isPlayerStart = true;
                        autoPlayVideo.clickAction(view, fragmentManager, WowPVLargeAdRecyclerViewHolder.this);

                        Bundle params = AnalyticsUtil.getAdLogEventBundle(adID1, title1, adNetworkName, "301", "click", pageName, position, trackingId);
                        AnalyticsHelper.getInstance().logEvent("trk_ad", params);

                    } else {
                        String adState = "click";
                        if ("phone".equalsIgnoreCase(pvAd.getRedirectionType())) {
                            adState = "call";
                        } else if ("install".equalsIgnoreCase(pvAd.getRedirectionType()) && !TextUtils.isEmpty(link)) {
                            adState = "install";
                        } else {
                            adState = "click";
                        }
                        Bundle params = AnalyticsUtil.getAdLogEventBundle(adID1, title1, adNetworkName, "301", adState, pageName, position, trackingId);
                        AnalyticsHelper.getInstance().logEvent("trk_ad", params);
                        // This branch passes the ad's video URL to Navigator, unlike the button
                        // handler.
                        Navigator navigator = new Navigator(activity, pvAd.getActivity(), pvAd.getActivityParams(), pvAd
                                .getActivityAPIUrl(), pvAd.getActivityAPIParams(), pvAd.getLink(), pvAd.getVideoUrl(),
                                pvAd.getRedirectionType(), pvAd.getMobileNumber(), pageName);
                        navigator.navigate();
                    }
                }
            });

            imageAttacthment.addView(rowView);
        }
    }


    /**
     * The theater response arrives here and is discarded, so the request has no visible effect in
     * this holder.
     */
    @Override
    public void onResponse(Object response, int type) {

    }

    /**
     * Request errors are dropped as well.
     */
    @Override
    public void onErrorResponse(VolleyError error, int type) {

    }

    //In background thread
    public void getNearbyTheaters(List<NameValuePair> postParams) {
        try {
            List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
            urlParams.addAll(postParams);
            urlParams.add(Util.getNameValuePair("etag", "0"));
            urlParams.add(Util.getNameValuePair("pagename", "home-tab"));
            String urlPath = "https://api.newsfeed.example/pvrest-2/restapi/ads/nearbytheaters";
            String url = Util.buildUrl(urlPath, urlParams);
            ResponseHandler handler = new ResponseHandler(activity);
            handler.setClazz(TheaterList.class);
            handler.setListener(WowPVLargeAdRecyclerViewHolder.this);
            handler.setType(13);
            handler.makeRequest(url);
        } catch (Throwable t) {
            // Failures are ignored
        }
    }

    /**
     * Starts a new raw thread on each call, with no pooling or cancellation. It can outlive the
     * holder and keeps references to it and to the activity until the request call returns.
     */
    private void startWorkOnNewThread(final List<NameValuePair> params) {
        new Thread(new Runnable() {
            public void run() {
                getNearbyTheaters(params);
            }
        }).start();
    }

}
