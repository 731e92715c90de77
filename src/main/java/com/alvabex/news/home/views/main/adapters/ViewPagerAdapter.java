/*
 * Builds one card page per CommunityPost for a PagerAdapter. instantiateItem inflates the card,
 * binds the adapter's own fields to that card through ButterKnife, sizes it from DisplayUtils and
 * fills the title. It then calls setImageView, which inflates an image row into the card, and
 * bindViews starts an ImageLoadingTask for the post's first large-card image. The bound fields
 * belong to the adapter, not to a page, so they always point at the card instantiated last, and
 * binding must come before the title and image steps that use them.
 */
package com.alvabex.news.home.views.main.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.customviews.ImageViewTopCrop;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.Util;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    @BindView(R.id.count_text_view)
    TextView countTextView;

    @BindView(R.id.genre_name)
    TextView genreName;

    @BindView(R.id.main_title)
    TextView questionTV;

    @BindView(R.id.image_attachment)
    LinearLayout imageAttacthment;

    @BindView(R.id.main_card_layout)
    CardView rootLayoutView;

    @BindView(R.id.share_button)
    ImageView shareButtonView;

    private List<CommunityPost> mListData;
    private Context mContext;

    public ViewPagerAdapter(Context context, List<CommunityPost> listData) {
        mContext = context;
        mListData = listData;
    }

    /**
     * Hides the share button of the card bound last, then either loads the post's first large-card
     * image or, per the title check below, stops before any load is started.
     */
    private void bindViews(ImageViewTopCrop imgImageView, ImageViewTopCrop imgImageViewGradient,
                           ImageView imgPlayBtn, int viewpagerPosition, int imagePosition,
                           CommunityPost item) {

        shareButtonView.setVisibility(View.GONE);

        // Posts without a title show no image, only the share button
        if(TextUtils.isEmpty(item.getTitle())){
            imgImageView.setImageResource(0);
            imgImageViewGradient.setImageResource(0);
            shareButtonView.setVisibility(View.VISIBLE);
            return;
        }


        // url stays null when the post yields no attachments, and that null is still handed to
        // ImageLoadingTask.
        String url = null;
        List<String> attachments = Util.getImagesForLargeCard(item);
        if (!CollectionUtils.isEmpty(attachments)) {
            url = attachments.get(0);
        }

        ImageLoadingTask.ImageParams param = new ImageLoadingTask.ImageParams(
                url,
                imgImageView,
                imgPlayBtn,
                item.getNewsTypeId(),
                item.getVideoTypeId());
        new ImageLoadingTask(mContext).execute(param);


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so removing it undoes the addView made
        // there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Page count is read from the list passed to the constructor on every call.
        return mListData.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.popular_header_item_card, container, false);
        // Rebinds this adapter's fields to the new card; questionTV, imageAttacthment and
        // shareButtonView are used below and would otherwise point at an earlier page.
        ButterKnife.bind(this, view);

        DisplayUtils displayUtils = DisplayUtils.getInstance();
        // A zero height means DisplayUtils has no measurements yet, so they are reloaded from
        // preferences; if the height is still zero, the card keeps the sizes from its layout XML.
        if (displayUtils.getHeightPx() == 0) {
            displayUtils.RefillFromSharedPreferences();
        }

        if (displayUtils.getHeightPx() > 0) {
            // Card takes the visible height minus fixed offsets and 80% of the screen width
            float height = displayUtils.getVisibleScreenHeightMinusBottomNav() - 40 - 35.0F;
            float width = (float)(displayUtils.getScreenWidth() * 0.8);
            // Example with visible height 640, screen width 360 and scale density 2: height
            // 640-40-35=565 becomes 1130 px, width 360*0.8=288 becomes 576 px, and padding 20
            // becomes 40 px of top and bottom margin.
            int finalHeight = (int) (height * displayUtils.getScaleDensity());
            int finalWidth = (int) (width * displayUtils.getScaleDensity());
            int paddingValue = (int) (20 * displayUtils.getScaleDensity());
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(finalWidth, finalHeight);
            linearParams.setMargins(0, paddingValue, 0, paddingValue);
            view.setLayoutParams(linearParams);
            view.requestLayout();
        }

        if (!TextUtils.isEmpty(mListData.get(position).getTitle())) {
            questionTV.setText(mListData.get(position).getTitle());
            questionTV.setVisibility(View.VISIBLE);
        }else {
            questionTV.setVisibility(View.GONE);
        }
        CommunityPost post = mListData.get(position);

        setImageView(mContext, post, position, position);

        // The returned view is the key object; isViewFromObject matches a page only when it is
        // this exact instance.
        container.addView(view);
        return view;
    }

    /**
     * Inflates the image row without a parent, so the root's layout_ attributes are not applied,
     * then appends it to the imageAttacthment of the card bound last; instantiateItem calls it
     * once per page.
     */
    public void setImageView(final Context context, CommunityPost post, int viewpagerPos, int imagePos) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imgSliderView = inflater.inflate(R.layout.popular_header_slider_image_item, null, false);

        bindViews(
                imgSliderView.findViewById(R.id.imageView),
                imgSliderView.findViewById(R.id.imageview_gradient),
                imgSliderView.findViewById(R.id.imgPlayBtn),
                viewpagerPos,
                imagePos,
                post
        );

        imageAttacthment.addView(imgSliderView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
