/*
 * Shows one video post card: channel logo, thumbnail, title with its font and an optional play
 * icon, publish time, hot badge and a count of related posts. The bucket and list bind overloads
 * both reduce to the CommunityPost overload, using the bucket's first post and the bucket's own
 * post count. That overload loads images with Glide through the stored activity. It also attaches
 * click handlers that report the position to the shared listener and then open the post through
 * Navigator, open the bucket listing or show a bottom sheet.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.util.CardBottomSheetDialogue;
import com.alvabex.news.customviews.SelectableRoundedImageView;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.feed.BucketNumActivity;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.List;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.videoView)
    SelectableRoundedImageView imageView;

    @BindView(R.id.time)
    TextView tvDuration;

    @BindView(R.id.title)
    TextView videoTitle;

    @BindView(R.id.channel_logos)
    NewCircularImageView channelLogo;

    @BindView(R.id.video_icon)
    ImageView videoIcon;

    @BindView(R.id.tvhot)
    TextView txtHot;

    @BindView(R.id.number_count_name_one)
    TextView numberCountNameOne;

    @BindView(R.id.number_count_name)
    TextView numberCountName;

    @BindView(R.id.community_question_header)
    LinearLayout videoHeader;

    @BindView(R.id.more_sources_layout)
    LinearLayout postCountLayout;

    @BindView(R.id.bucket_number_count)
    TextView bucketNumberCount;

    @BindView(R.id.dots)
    ImageView moreButton;

    @BindView(R.id.dummy_view)
    View dummyView;

    private OnNewsItemClickListener newsItemClickListener;
    private String pageName;
    private Activity activity;
    private String screenLocation;

    /**
     * Unlike the other constructor, this one sets no screenLocation, so Navigator later receives
     * null for it.
     */
    public VideoViewHolder(Activity activity, View view, OnNewsItemClickListener onNewsItemClickListener, String pageName, int language) {
        super(view);
        ButterKnife.bind(this, view);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = onNewsItemClickListener;
    }

    /**
     * Returns without change for a null or empty bucket. Otherwise it binds the first post with
     * the count reported by the bucket itself.
     */
    public void bind(Activity activity, BucketModel bucket, VideoViewHolder holder, int position, int postCount, int pollCount) {
        if (bucket == null || CollectionUtils.isEmpty(bucket.getPostBuckets())) {
            return;
        }
        CommunityPost communityPost = bucket.getPostBuckets().get(0);
        bind(communityPost, position, bucket.getPostCount());
    }

    /**
     * Clears Glide's whole in-memory cache, not only this card's images, each time the holder is
     * detached while the activity is still valid for Glide.
     */
    public void onViewDetachedFromWindow() {
        if (Utils.isValidContextForGlide(activity)) {
            Glide.get(activity).clearMemory();
        }
    }

    /**
     * position indexes posts directly, so it must be within the list's bounds. A null entry, or
     * one without posts, binds nothing.
     */
    public void bind(List<BucketModel> posts, int position) {
        if (CollectionUtils.isEmpty(posts)) {
            return;
        }
        BucketModel model = posts.get(position);
        if (model == null || CollectionUtils.isEmpty(model.getPostBuckets())) {
            return;
        }
        CommunityPost communityPost = model.getPostBuckets().get(0);
        bind(communityPost, position, model.getPostCount());
    }

    public VideoViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener onNewsItemClickListener, String screenLocation) {
        super(view);
        ButterKnife.bind(this, view);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = onNewsItemClickListener;
        this.screenLocation = screenLocation;
    }

    /**
     * post must not be null, since its fields are read on the first lines.
     */
    public void bind(final CommunityPost post, final int position, int postCount) {
        boolean isHotTag = post.isHot();
        String content = post.getTitle();
        // A post without a who passes an empty logo string to Glide.
        String logo = post.getWho() != null ? post.getWho().getImageUrl() : "";
        if (Utils.isValidContextForGlide(activity)) {
            Glide.with(activity)
                    .load(logo)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(channelLogo);
        }
        videoIcon.setVisibility("98".equalsIgnoreCase(post.getNewsTypeId()) ? View.VISIBLE : View.GONE);

        // Example: postCount 1 shows numberCountNameOne and hides numberCountName. postCount 3
        // hides numberCountNameOne and keeps numberCountName shown with the text 3. A count of 0
        // or less hides the whole row and the dummy view.
        if (postCount > 0) {
            postCountLayout.setVisibility(View.VISIBLE);
            dummyView.setVisibility(View.VISIBLE);
            numberCountName.setVisibility(View.VISIBLE);
            if (postCount == 1) {
                numberCountNameOne.setVisibility(View.VISIBLE);
                numberCountName.setVisibility(View.GONE);
                bucketNumberCount.setText(String.valueOf(postCount));
            } else {
                numberCountNameOne.setVisibility(View.GONE);
                bucketNumberCount.setText(String.valueOf(postCount));
            }
        } else {
            postCountLayout.setVisibility(View.GONE);
            dummyView.setVisibility(View.GONE);
            numberCountName.setVisibility(View.GONE);
        }

        // With no image URL the thumbnail is hidden, so its click handler below cannot be reached.
        if (post == null || TextUtils.isEmpty(post.getImageUrl())) {
            imageView.setVisibility(View.GONE);
        } else {
            String imageUrl = post.getImageUrl();
            imageView.setVisibility(View.VISIBLE);
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(imageView);
            }
        }

        // A thumbnail tap navigates without setItemView, while a tap elsewhere on the card passes
        // setItemView(true). Both notify the listener first and skip any network check.
        imageView.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {

                                             if (newsItemClickListener != null) {
                                                 newsItemClickListener.onItemClicked(position, null, null);
                                             }
                                             new Navigator(activity, post, position, pageName, screenLocation, null, false, 0L, null, "list")
                                                     .navigate();
                                         }
                                     }
        );

        String typefaceName = Util.resolveLanguageId(String.valueOf(post.getLanguageId()), String.valueOf(post.getActualLanguageId()));
        TypefaceUtils.adjustFontViews(new TextView[]{videoTitle}, typefaceName);

        // Opens BucketNumActivity for the post's bucket number, adding the title only when it is
        // non-empty. The custom transition is skipped on notch devices.
        postCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BucketNumActivity.class);
                intent.putExtra("bucket.number", post.getBucketNum());
                if (!TextUtils.isEmpty(post.getTitle())) {
                    intent.putExtra("key.title", post.getTitle().toString());
                }
                activity.startActivity(intent);
                if (!Util.isNotchDevice(activity)) {
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        });

        // On the trending-tab page the hot badge stays hidden whatever isHot says.
        if ("trending-tab".equalsIgnoreCase(pageName)) {
            txtHot.setVisibility(View.GONE);
        } else {
            txtHot.setVisibility(isHotTag ? View.VISIBLE : View.GONE);
        }

        // The play_mini icon goes left of the title only for news type "98" when the stored image
        // quality setting is 2. Otherwise any left icon is removed, which matters because the
        // holder is reused.
        if ("98".equalsIgnoreCase(post.getNewsTypeId()) && CountrySharedPreference.getInstance().getIMAGEQUALITY() == 2) {
            Drawable topDrawable = activity.getResources().getDrawable(R.drawable.play_mini);
            videoTitle.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
            videoTitle.setCompoundDrawablePadding(10);
        } else {
            videoTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (!TextUtils.isEmpty(content)) {
            videoTitle.setText(content);
            videoTitle.setVisibility(View.VISIBLE);
        } else {
            videoTitle.setVisibility(View.GONE);
        }
        // Applied after the text is set, with the same resolved typeface name given to
        // adjustFontViews above.
        AppContext.getInstance().setSemiBoldTitleFont(videoTitle, typefaceName);

        // The time row shows Util.twoDatesBetweenTime for the published date unless the post asks
        // to hide time.
        if (post.isHideTime()) {
            tvDuration.setVisibility(View.GONE);
        } else {
            tvDuration.setText(Util.twoDatesBetweenTime(post.getPublishedDate(), activity));
            tvDuration.setVisibility(View.VISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (newsItemClickListener != null) {
                                                newsItemClickListener.onItemClicked(position, null, null);
                                            }
                                            new Navigator(activity, post, position, pageName, screenLocation, null, false, 0L, null, "list")
                                                    .setItemView(true)
                                                    .navigate();
                                        }
                                    }
        );

        // Opens the card's bottom sheet with position as its last argument. The cast throws if the
        // activity is not an AppCompatActivity.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CardBottomSheetDialogue cardBottomSheetDialogue =
                        new CardBottomSheetDialogue(activity, post, newsItemClickListener, pageName, position);
                cardBottomSheetDialogue.show(((AppCompatActivity) activity).getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
            }
        });
    }

}
