/*
 * Supplies the pages of an ad image slider to a ViewPager: each page inflates one slide layout,
 * sizes its ad image and loads the image URL for that page's position with Glide. The pager asks
 * getCount for the page total, calls instantiateItem to build and attach a page, uses
 * isViewFromObject to match the returned key with its view, and calls destroyItem to detach it;
 * the inflated root view is its own key.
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

public class AdsSliderAdapter extends PagerAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference from the caller and read on every getCount call, so a null list fails
     * there, and later edits reach the pager only after notifyDataSetChanged.
     */
    private List<String> imageUrls;

    public AdsSliderAdapter(Activity activity, List<String> imageUrls) {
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
        // Inflated with attachToRoot false so that the page is added to the pager exactly once, by
        // the explicit addView below.
        View slideLayout = inflater.inflate(R.layout.wow_pv_large_ad_slider_layout, view, false);

        ImageView imageView = (ImageView) slideLayout.findViewById(R.id.native_ad_media);
        ImageView imgYoutube = (ImageView) slideLayout.findViewById(R.id.video_icon);
        TextView txtAttribute = (TextView) slideLayout.findViewById(R.id.native_ad_attribution_small);

        //set height to image view
        if(imageView!=null) {
            // The bound check guards the get below; with an empty or null list the page keeps its
            // image view exactly as inflated.
            if (!CollectionUtils.isEmpty(imageUrls) && position < imageUrls.size()) {
                // Every page computes its height from the first URL with the same arguments, so
                // all slides share one height.
                double height = Utils.getImageHeight(imageUrls.get(0), activity, 35, 0, 0);
                imageView.getLayoutParams().height = (int) height;

                // When this check on the activity fails, no load runs and the view stays blank at
                // the computed height.
                if (Utils.isValidContextForGlide(activity))
                    Glide.with(activity)
                            .load(imageUrls.get(position))
                            .placeholder(R.drawable.placeholder_community_cards)
                            .error(R.drawable.placeholder_community_cards)
                            .into(imageView);
            }
        }
        view.addView(slideLayout);
        // This view is the key the pager later hands to isViewFromObject and destroyItem.
        return slideLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
