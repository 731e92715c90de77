/*
 * Builds one ViewPager page per image URL of a post and sends a tap on any page where a tap on the
 * card would go. instantiateItem creates a cropped ImageView, starts an ImageLoadingTask for that
 * URL and attaches a click handler. destroyItem and isViewFromObject work on that same ImageView,
 * because it is the key object the pager gets back. The page count follows the images list, so the
 * list must not change size without the pager being told.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.Utils;

import java.util.List;

/**
 * Swipeable gallery of a post card's images, one full-size page per URL. A tap on a page acts
 * like a tap on the card's single image: the list listener is told first, then photo posts open
 * fullscreen at the tapped image and all others open through Navigator as a BASIC card. The
 * adapter is not given the card's list position; the post's own position is used instead.
 */
public class GallerySliderAdapter extends PagerAdapter {

    private final Activity activity;
    /**
     * Kept by reference and read directly by getCount and instantiateItem, so each index in this
     * list is the page at that position.
     */
    private final List<String> images;
    private final CommunityPost postObj;
    private final OnNewsItemClickListener newsItemClickListener;
    private final String pageName;
    private final String screenLocation;

    public GallerySliderAdapter(Activity activity, List<String> images, CommunityPost postObj,
                                OnNewsItemClickListener newsItemClickListener, String pageName, String screenLocation) {
        this.activity = activity;
        this.images = images;
        this.postObj = postObj;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;
        this.screenLocation = screenLocation;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // A new view is made for each page, and the pager keeps it until destroyItem removes it,
        // so no view is reused across pages.
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        new ImageLoadingTask(activity).execute(new ImageLoadingTask.ImageParams(images.get(position), imageView,
                null, postObj.getNewsTypeId(), postObj.getVideoTypeId()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page index is kept for image.position, while the list position comes from
                // the post: if the post's position is 7, a tap on the third page sends
                // position.in.list 7 and image.position 2.
                int positionInList = postObj.getPosition();
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(positionInList, null, null);
                }
                if (Utils.isPhotoView(postObj.getNewsTypeId(), postObj.getTitle())) {
                    Intent intent = new Intent(activity, PhotosFullscreenActivity.class);
                    intent.putExtra("page.name", pageName);
                    intent.putExtra("type", "list");
                    intent.putExtra("post.object", postObj);
                    intent.putExtra("position.in.list", positionInList);
                    intent.putExtra("image.position", position);
                    activity.startActivity(intent);
                } else {
                    new Navigator(activity, postObj, positionInList, pageName, screenLocation, CardType.BASIC,
                            false, 0L, null, "list").navigate();
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the ImageView that instantiateItem returns, so an identity check is
        // enough.
        return view == object;
    }
}
