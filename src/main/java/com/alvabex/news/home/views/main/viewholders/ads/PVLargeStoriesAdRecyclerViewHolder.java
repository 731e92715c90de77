package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.home.views.wowheaderview.ads.StoriesPvAdsSliderAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Full-page PVAd in the swipeable stories list: its large images in a pager with a page
 * indicator, then the title, body and call-to-action button.
 */
public class PVLargeStoriesAdRecyclerViewHolder extends AdViewHolder {

    private final View mainLayout;
    private final ViewPager viewPager;
    private final CircleIndicator circleIndicator;
    private final TextView adTitleView;
    private final TextView adBodyTextView;
    private final Button txtCallToAction;

    public PVLargeStoriesAdRecyclerViewHolder(View view, String pageName, Activity activity) {
        super(view, pageName);
        mainLayout = view.findViewById(R.id.main_layout);
        viewPager = view.findViewById(R.id.pager);
        circleIndicator = view.findViewById(R.id.circle);
        adTitleView = view.findViewById(R.id.native_ad_title);
        adBodyTextView = view.findViewById(R.id.native_ad_body);
        txtCallToAction = view.findViewById(R.id.native_ad_call_to_action);
    }

    /**
     * Same placement as the AdMob stories holder; it holds the ads with a large image.
     */
    @Override
    public int getAdPlacement() {
        return 9;
    }

    /**
     * Like the AdMob stories holder, a story page binds in both scroll directions. An ad without
     * content or one already served is swapped for a buffered PVAd when there is one; a served
     * PVAd is otherwise shown again. With no PVAd the page is hidden.
     */
    @Override
    public void bind(Activity activity, int position, Ad ad, int scrollDirection) {
        if (ad == null || ad.getNativeAd() == null || ad.isServed()) {
            Ad adFromBuffer = AdBuffer.getInstance().getAd(getAdPlacement(), ad != null ? ad.getNativeAd() : null);
            if (adFromBuffer != null && adFromBuffer.getNativeAd() instanceof PVAd) {
                ad = adFromBuffer;
            }
        }
        if (ad == null || !(ad.getNativeAd() instanceof PVAd)) {
            mainLayout.setVisibility(View.GONE);
            return;
        }
        loadAd(activity, ad, position);
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdBind(ad);
        }
        ad.setServed(true);
    }

    private void loadAd(final Activity activity, Ad ad, final int position) {
        final PVAd pvAd = (PVAd) ad.getNativeAd();
        final String id = pvAd.getId();
        final String adTitle = PVSmallAdRecyclerViewHolder.decode(pvAd.getTitle());
        String body = PVSmallAdRecyclerViewHolder.decode(pvAd.getSubtitle());
        final int networkType = ad.getNetworkType();
        final String trackingId = pvAd.getTrackingId();

        setAdId(id);
        setAdTitle(adTitle);
        setAdNetworkType(networkType);
        setAdPosition(position);
        setTrackingId(trackingId);
        setPlacementId(Integer.toString(getAdPlacement()));

        // The large image list, else the card images.
        List<String> imageUrls = new ArrayList<>();
        if (!CollectionUtils.isEmpty(pvAd.getImageUrlLargeList())) {
            imageUrls.addAll(pvAd.getImageUrlLargeList());
        } else if (!CollectionUtils.isEmpty(pvAd.getImages())) {
            for (PVAd.AdImagesObject image : pvAd.getImages()) {
                imageUrls.add(image.getImageUrl());
            }
        }
        viewPager.setAdapter(new StoriesPvAdsSliderAdapter(activity, imageUrls));
        circleIndicator.setViewPager(viewPager);
        // One page needs no indicator.
        circleIndicator.setVisibility(imageUrls.size() > 1 ? View.VISIBLE : View.GONE);

        PVSmallAdRecyclerViewHolder.showText(adTitleView, adTitle);
        PVSmallAdRecyclerViewHolder.showText(adBodyTextView, body);
        PVSmallAdRecyclerViewHolder.showCallToAction(txtCallToAction, activity, pvAd.getButtonName());

        View.OnClickListener clickListener = PVSmallAdRecyclerViewHolder.clickListener(activity, pvAd, adTitle, networkType, pageName, position);
        adTitleView.setOnClickListener(clickListener);
        adBodyTextView.setOnClickListener(clickListener);
        txtCallToAction.setOnClickListener(clickListener);

        mainLayout.setVisibility(View.VISIBLE);
        logImpression();
    }
}
