/*
 * Shows one time slot of a timeline feed: a header with the time and day of the bucket's first
 * post, then one small card per post stacked in a container. bind fills the header and inflates a
 * card for each post, and updateCardContent fills that card and wires its taps. A card tap
 * notifies the shared listener, then opens the post through Navigator if the device is online. The
 * overflow button opens a bottom sheet, which needs the stored activity to be an
 * AppCompatActivity.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.util.CardBottomSheetDialogue;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.List;

public class TimelineNewsItemViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = TimelineNewsItemViewHolder.class.getSimpleName();

    /**
     * Set by bind. The cardsContainer of this holder, which is not necessarily this object, is the
     * one cleared and filled, while time and day are written on this object.
     */
    public TimelineNewsItemViewHolder holder;
    public BucketModel bucket;
    public final OnNewsItemClickListener newsItemClickListener;
    public final String pageName;
    public final String screenLocation;
    public Activity activity;

    @BindView(R.id.view_dot)
    View viewDot;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.day)
    TextView dayView;
    @BindView(R.id.cards_container)
    LinearLayout cardsContainer;

    /**
     * Fields annotated with BindView are filled from view here, so they are usable as soon as the
     * constructor returns.
     */
    public TimelineNewsItemViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener newsItemListener, String screenLocation) {
        super(view);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemListener;
        ButterKnife.bind(this, view);
        this.screenLocation = screenLocation;
    }

    /**
     * A null bucket, or one with no posts, returns before any view changes, so the holder keeps
     * its previous content.
     */
    public void bind(Activity activity, BucketModel bucket, TimelineNewsItemViewHolder holder, int position, int postCount, int pollCount) {

        if (bucket == null || CollectionUtils.isEmpty(bucket.getPostBuckets())) {
            return;
        }
        this.bucket = bucket;
        this.holder = holder;

        List<CommunityPost> items = bucket.getPostBuckets();
        // Needed because RecyclerView reuses holders. Without it, the previous bucket's cards
        // would remain alongside the new ones.
        holder.cardsContainer.removeAllViews();
        CommunityPost communityPost = items.get(0);
        // Only the first post sets the header. If its IST conversion is empty, the time text is
        // not set and date stays null, which hides the day label.
        String publishedIst = Utils.getUTC2IST(communityPost.getPublishedDate());
        String date = null;
        if (!TextUtils.isEmpty(publishedIst)) {
            String calendarTime = Utils.getHoursAndMin(publishedIst);
            String timeString = Utils.getTimeAM_PM(publishedIst);
            time.setText(calendarTime + " " + timeString);
            date = Util.DayToMonthFormat(publishedIst);
        }

        if (!TextUtils.isEmpty(date)) {
            dayView.setText(date);
            dayView.setVisibility(View.VISIBLE);
        } else {
            dayView.setVisibility(View.GONE);
        }

        for (CommunityPost post : items) {
            // Inflated with the method's activity argument and no parent, so the root's layout
            // params are dropped and addView gives it the container's defaults. The card contents
            // below use the activity field instead.
            View inflate = LayoutInflater.from(activity).inflate(R.layout.lite_timeline_feed_item, null, false);
            updateCardContent(inflate, post, postCount, position);
            holder.cardsContainer.addView(inflate);
        }
    }

    private void updateCardContent(View view, final CommunityPost post, int postCount, final int position) {
        final ImageButton overflowButton = view.findViewById(R.id.dots);
        TextView titleView = view.findViewById(R.id.title);
        final TextView channelView = view.findViewById(R.id.channel);
        FrameLayout imgGroup = view.findViewById(R.id.image_group);
        ImageView imageView = view.findViewById(R.id.image);
        ImageView videoIconView = view.findViewById(R.id.video_icon);
        ImageView hot = view.findViewById(R.id.imgDeatiledHot);
        List<String> imagesForSmallCard = Util.getImagesForSmallCard(post);
        String imageUrl = CollectionUtils.isEmpty(imagesForSmallCard) ? null : imagesForSmallCard.get(0);
        // The title font uses a language resolved from both language ids, while the channel name
        // uses the plain language id.
        String typefaceName = Util.resolveLanguageId(String.valueOf(post.getLanguageId()), String.valueOf(post.getActualLanguageId()));
        TypefaceUtils.adjustFontViews(new TextView[]{titleView}, typefaceName);
        TypefaceUtils.adjustFontViews(new TextView[]{channelView}, String.valueOf(post.getLanguageId()));

        titleView.setText(post.getTitle());
        channelView.setText(post.getWho() != null ? post.getWho().getName() : "");

        hot.setVisibility(post.isHot() ? View.VISIBLE : View.GONE);
        videoIconView.setVisibility("98".equalsIgnoreCase(post.getNewsTypeId()) ? View.VISIBLE : View.GONE);

        // Channel taps are turned off inside UserProfileActivity or when the name is empty, which
        // includes posts with no who.
        if (activity instanceof UserProfileActivity || TextUtils.isEmpty(channelView.getText().toString())) {
            channelView.setOnClickListener(null);
        } else {
            Utils.navigateToChannelPage(activity, post, channelView);
        }

        // With no usable URL the whole image group is hidden. With one, the group is shown before
        // loading, and no load starts if Glide cannot use the activity.
        if (!Util.isImageExists(imageUrl)) {
            imgGroup.setVisibility(View.GONE);
        } else {
            imgGroup.setVisibility(View.VISIBLE);
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false from either callback lets Glide go on as usual,
                                // so the error drawable or the image is still set. Only the
                                // group's visibility changes here.
                                imgGroup.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                imgGroup.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(imageView);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told before the network check, so it hears of taps that then end
                // with the no-network toast and no navigation.
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, null);
                }
                if (!Util.isConnectedToNetwork(activity)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_network), Toast
                            .LENGTH_LONG).show();
                    return;
                }

                // Opens the post as a small card with postCount. navigate is called last, after
                // setItemView(false).
                new Navigator(activity, post, postCount, pageName, screenLocation, CardType.SMALLCARD, false, 0L, null, "list")
                        .setItemView(false)
                        .navigate();
            }
        });
        overflowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The cast throws ClassCastException if the stored activity is not an
                // AppCompatActivity.
                CardBottomSheetDialogue BottomSheetDialog = new CardBottomSheetDialogue(activity, post, newsItemClickListener, pageName, postCount);
                BottomSheetDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
            }
        });
    }
}
