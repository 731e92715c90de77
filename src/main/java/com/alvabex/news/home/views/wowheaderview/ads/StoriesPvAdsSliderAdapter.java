/*
 * Serves the pages of the stories ad image slider to a ViewPager in the same way as the other
 * slider adapter, using the stories slide layout. For each page, instantiateItem inflates the
 * layout, sets the image height from the first URL, loads the URL at that position with Glide and
 * attaches the page. The inflated root is returned as the page key, and isViewFromObject and
 * destroyItem rely on that identity.
 */
package com.alvabex.news.home.views.wowheaderview.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.utils.Utils;

import java.util.List;

public class StoriesPvAdsSliderAdapter extends PagerAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied; getCount reads its size on each call, so the list must not be
     * null.
     */
    private List<String> imageUrls;

    public StoriesPvAdsSliderAdapter(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // attachToRoot is false because addView below attaches the page; attaching here as well
        // would add it twice.
        View slideLayout = inflater.inflate(R.layout.stories_pv_large_ad_slider_layout, view, false);

        ImageView imageView = (ImageView) slideLayout.findViewById(R.id.native_ad_media);
        ImageView imgYoutube = (ImageView) slideLayout.findViewById(R.id.video_icon);
        TextView txtAttribute = (TextView) slideLayout.findViewById(R.id.native_ad_attribution_small);

        //set height to image view
        if(imageView!=null) {
            // Skips sizing and loading when the list is empty or null or the position is out of
            // range, so the get calls below cannot throw.
            if (!CollectionUtils.isEmpty(imageUrls) && position < imageUrls.size()) {
                // The first URL drives the height of every page, e.g. page 2 gets the same height
                // as page 0.
                double height = Utils.getImageHeight(imageUrls.get(0), activity, 35, 0, 0);
                imageView.getLayoutParams().height = (int) height;

                // Glide only runs when the activity passes this check; otherwise the image view is
                // left empty.
                if (Utils.isValidContextForGlide(activity))
                    Glide.with(activity)
                            .load(imageUrls.get(position))
                            .placeholder(R.drawable.placeholder_community_cards)
                            .error(R.drawable.placeholder_community_cards)
                            .into(imageView);
            }
        }
        view.addView(slideLayout);
        // Returned as the key for this page; isViewFromObject compares it by equality with the
        // page view.
        return slideLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
