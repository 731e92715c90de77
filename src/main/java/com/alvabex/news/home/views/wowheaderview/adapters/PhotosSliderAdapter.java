/*
 * Serves a ViewPager one page per image URL. Each page is a new full-size ImageView filled by
 * Glide and used as its own page key, so isViewFromObject compares identity and destroyItem
 * removes that same view. A tap on any page goes to the ViewPagerClick listener.
 */
package com.alvabex.news.home.views.wowheaderview.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.utils.Utils;

import java.util.List;

/**
 * Pager adapter with one full-size photo per image URL. A tap on a photo is reported to the
 * ViewPagerClick listener, if one is set.
 */
public class PhotosSliderAdapter extends PagerAdapter {

    /**
     * Told when the user taps a photo page.
     */
    public interface ViewPagerClick {
        void viewPagerClick();
    }

    private Activity activity;
    /**
     * Held by reference, and getCount reads its size on each call, so a changed list needs
     * notifyDataSetChanged before the pager sees the change.
     */
    private List<String> imageUrls;
    private ViewPagerClick viewPagerClick;

    public PhotosSliderAdapter(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    public void setViewPagerClick(ViewPagerClick viewPagerClick) {
        this.viewPagerClick = viewPagerClick;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // When the activity is not fit for Glide the load is skipped and the page stays blank,
        // without even the placeholder.
        if (Utils.isValidContextForGlide(activity)) {
            Glide.with(activity)
                    .load(imageUrls.get(position))
                    .placeholder(R.drawable.placeholder_community_cards)
                    .error(R.drawable.placeholder_community_cards)
                    .into(imageView);
        }
        // The listener field is read on each tap, so a listener set after the pages exist still
        // gets taps; with none set a tap does nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPagerClick != null) {
                    viewPagerClick.viewPagerClick();
                }
            }
        });
        container.addView(imageView);
        // The returned view is the key that destroyItem and isViewFromObject later receive.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
