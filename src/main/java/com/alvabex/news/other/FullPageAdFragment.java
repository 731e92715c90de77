/*
 * Builds one pager page around the ad taken from AdBuffer's full-page placement. The class of the
 * ad's native object (PVAd, UnifiedNativeAd or NativeAd) picks both the layout and the view
 * holder. The chosen view is inflated into the page and bound with the page position and source
 * page; any other case returns the bare page.
 */
package com.alvabex.news.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.home.views.main.viewholders.ads.AdmobLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.FBLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.ads.PVLargeAdRecyclerViewHolder;

/**
 * A page of a detail or photo pager that shows the ad waiting in the full-page placement (6), in
 * the large ad card of its network. Arguments: "page.position" and "source.page". The page stays
 * empty when no ad is waiting any more.
 */
public class FullPageAdFragment extends Fragment {

    private static final int FULL_PAGE_AD_PLACEMENT = 6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = (FrameLayout) inflater.inflate(R.layout.full_page_ad_fragment, container, false);
        // Missing arguments become an empty bundle, so the position reads 0 and the source page
        // null instead of failing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int position = args.getInt("page.position");
        String sourcePage = args.getString("source.page");

        Ad ad = AdBuffer.getInstance().getAd(FULL_PAGE_AD_PLACEMENT);
        // A fragment with no activity also leaves the page empty, since every holder and bind call
        // needs the activity.
        if (ad == null || ad.getNativeAd() == null || getActivity() == null) {
            return page;
        }
        Object nativeAd = ad.getNativeAd();
        View adView;
        AdViewHolder holder;
        if (nativeAd instanceof PVAd) {
            adView = inflater.inflate(R.layout.pv_large_ad_recycler_view_holder_layout, page, false);
            holder = new PVLargeAdRecyclerViewHolder(adView, sourcePage, getActivity(), null);
        } else if (nativeAd instanceof UnifiedNativeAd) {
            adView = inflater.inflate(R.layout.admob_large_ad_recycler_view_holder_layout, page, false);
            holder = new AdmobLargeAdRecyclerViewHolder(adView, sourcePage, getActivity());
        } else if (nativeAd instanceof NativeAd) {
            adView = inflater.inflate(R.layout.fb_large_ad_recycler_view_holder_layout, page, false);
            holder = new FBLargeAdRecyclerViewHolder(adView, sourcePage, getActivity());
        } else {
            return page;
        }
        // The ad view was inflated with attachToRoot false, so it takes the page's layout params
        // but has to be added here before it is bound.
        page.addView(adView);
        holder.bind(getActivity(), position, ad, 1);
        return page;
    }
}
