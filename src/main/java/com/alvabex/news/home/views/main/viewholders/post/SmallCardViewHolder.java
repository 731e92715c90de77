/*
 * Renders one bucket as a compact feed card and wires its taps. bind takes the bucket's first
 * post, records it in postObj, and fills the text, picture and share buttons. It then calls three
 * helpers that rebuild the status header, the channel-logo footer and the tag row from scratch,
 * because a recycled holder still carries the previous post's views. Taps lead to Navigator for
 * the post or a duplicate, to BucketNumActivity, TagActivity, the option sheet or share. The
 * adapter should forward detach and recycle events to the last two methods so Glide resources are
 * released.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.DuplicatePost;
import com.alvabex.news.community.model.TagModel;
import com.alvabex.news.community.util.CardBottomSheetDialogue;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.feed.BucketNumActivity;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Small feed card for the first post of a bucket: thumbnail, title, a genre and time line, the
 * hot tag, up to three tags, the logos of other channels carrying the same story, and share and
 * option buttons. Used with small_news_card_layout and small_news_card_no_images_layout; views
 * are bound by SmallCardViewHolder_ViewBinding.
 */
public class SmallCardViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imageLayout)
    public CardView imageLayoutView;

    @BindView(R.id.image)
    public ImageView imageView;

    @BindView(R.id.video_icon)
    public ImageView videoIconView;

    @BindView(R.id.title)
    public TextView titleView;

    @BindView(R.id.genre)
    public TextView genreView;

    @BindView(R.id.hot)
    public TextView hotView;

    @BindView(R.id.more_options)
    public ImageButton moreOptionsView;

    @BindView(R.id.share)
    public ImageButton shareView;

    @BindView(R.id.share_whatsapp_icon)
    public ImageView post_whatsapp_share;

    @BindView(R.id.footer_layout)
    public RelativeLayout moreSourcesLayoutView;

    @BindView(R.id.channel_logos)
    public LinearLayout channelLogosView;

    @BindView(R.id.simple_description)
    public TextView simpleDescriptionView;

    @BindView(R.id.tags_full_layout)
    public RelativeLayout tagsFullLayout;

    @BindView(R.id.tags_layout)
    public LinearLayout tagsLayout;

    @BindView(R.id.seprator2)
    public View separatorTwo;

    @BindView(R.id.post_status_layout)
    public LinearLayout postStatusLayout;

    @BindView(R.id.header)
    public TextView headerTextview;

    @BindView(R.id.try_again_post_text)
    public TextView postRetryText;

    @BindView(R.id.dummy_view)
    public View headerView;

    /**
     * The activity given at construction; the helpers use this field, while bind uses its own
     * activity parameter, which shadows it.
     */
    public final Activity activity;
    public final String pageName;
    public final OnNewsItemClickListener newsItemClickListener;
    public final String screenLocation;
    /**
     * Set by bind to the post last shown; it stays on the previous post when bind returns early on
     * an empty bucket.
     */
    public CommunityPost postObj;

    public SmallCardViewHolder(View itemView, Activity activity, String pageName,
                               OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(itemView);
        // ButterKnife.bind fills every @BindView field from itemView, so it has to run before any
        // of them is touched.
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        this.screenLocation = screenLocation;
    }

    /**
     * Shows the bucket's first post; an empty bucket leaves the card as it was. The post count of
     * the bucket is not shown on this card.
     */
    public void bind(Activity activity, BucketModel bucket, SmallCardViewHolder holder, final int position,
                     int originalPosition, int scrollDirection) {
        if (bucket == null || CollectionUtils.isEmpty(bucket.getPostBuckets())) {
            return;
        }
        // Only index 0 is used; any further posts in the bucket are not read here.
        final CommunityPost post = bucket.getPostBuckets().get(0);
        postObj = post;
        // Both ids go through String.valueOf before resolveLanguageId picks one; the result only
        // selects the title font below.
        String languageId = Util.resolveLanguageId(String.valueOf(post.getLanguageId()), String.valueOf(post.getActualLanguageId()));

        titleView.setText(post.getTitle());
        AppContext.getInstance().setSemiBoldTitleFont(titleView, languageId);

        if (!TextUtils.isEmpty(post.getSimpleDescription())) {
            simpleDescriptionView.setText(Utils.setHtmlText(post.getSimpleDescription()));
            simpleDescriptionView.setVisibility(View.VISIBLE);
        } else {
            simpleDescriptionView.setVisibility(View.GONE);
        }

        // A post flagged to hide its time contributes an empty string instead of an age.
        String time = post.isHideTime() ? "" : Util.twoDatesBetweenTime(post.getPublishedDate(), activity);
        String genre = LabelHelper.getGenreName(String.valueOf(post.getGenreId()));
        // The genre and the time are joined by the bullet string with a space on each side; the
        // line is hidden below when the joined text comes out empty.
        String info = Util.getDelimitedString(new String[]{genre, time}, " " + activity.getString(R.string.bullet) + " ");
        genreView.setText(info);
        genreView.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);

        // The hot tag is never shown on the trending tab.
        hotView.setVisibility(post.isHot() && !"trending-tab".equalsIgnoreCase(pageName) ? View.VISIBLE : View.GONE);
        // Only news type "98" gets the video icon over the thumbnail.
        videoIconView.setVisibility("98".equals(post.getNewsTypeId()) ? View.VISIBLE : View.GONE);

        // Without a first picture URL the whole image frame is hidden, so the text takes the
        // width; a list whose first entry is empty counts as no picture.
        List<String> images = Util.getImagesForSmallCard(post);
        if (CollectionUtils.isEmpty(images) || TextUtils.isEmpty(images.get(0))) {
            imageLayoutView.setVisibility(View.GONE);
        } else {
            imageLayoutView.setVisibility(View.VISIBLE);
            // When the context check fails, the frame stays visible but no load is started, so the
            // view keeps whatever drawable it already holds.
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
                        .load(images.get(0))
                        .error(R.drawable.placeholder_community_cards)
                        .into(imageView);
            }
        }

        // The three helpers touch separate views and each clears what the last bind left, so their
        // order does not matter.
        displayPostStatus(post);
        displayChannelLogos(post, position);
        displayTags(post);

        // Only one share button shows, the WhatsApp one when WhatsApp is installed.
        boolean whatsApp = Util.appInstalledOrNot("com.whatsapp", activity);
        post_whatsapp_share.setVisibility(whatsApp ? View.VISIBLE : View.GONE);
        shareView.setVisibility(whatsApp ? View.GONE : View.VISIBLE);
        // One listener serves both buttons, so whichever one is visible shares the same post.
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(post);
            }
        };
        post_whatsapp_share.setOnClickListener(shareListener);
        shareView.setOnClickListener(shareListener);

        moreOptionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the hosting activity to be an AppCompatActivity; with any
                // other activity the tap fails with a ClassCastException.
                CardBottomSheetDialogue dialogue = new CardBottomSheetDialogue(activity, post, newsItemClickListener, pageName, position);
                dialogue.show(((AppCompatActivity) activity).getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears of the tap before navigation starts; a null listener only
                // skips that report.
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, pageName);
                }
                // The post object itself and its feed position go to Navigator with the SMALLCARD
                // card type.
                new Navigator(activity, post, position, pageName, screenLocation, CardType.SMALLCARD, false, 0L, null, "list")
                        .setItemView(true)
                        .navigate();
            }
        });
    }

    /**
     * The owner of a post sees its upload state; other readers see the post's label, except on
     * the popular page.
     */
    private void displayPostStatus(CommunityPost post) {
        // The retry text is hidden on every bind and never shown by this class.
        postRetryText.setVisibility(View.GONE);
        String status = null;
        // Only the owner's own posts map a status code to text: 0 draft, 1 uploaded, 2 under
        // review, 3 not accepted, 5 duplicate, going by the string resources chosen; any other
        // code leaves status null.
        if (post.getWho() != null && Util.isOwner(post.getWho().getId())) {
            switch (post.getStatus()) {
                case 0:
                    status = activity.getString(R.string.post_saved_draft);
                    break;
                case 1:
                    status = activity.getString(R.string.post_uploaded);
                    break;
                case 2:
                    status = activity.getString(R.string.post_under_review);
                    break;
                case 3:
                    status = activity.getString(R.string.post_not_accepted);
                    break;
                case 5:
                    status = activity.getString(R.string.post_duplicate);
                    break;
                default:
                    break;
            }
        }
        // The label is the fallback, so an owner's post with status 4 and the label "Breaking"
        // shows "Breaking", except on the "popular" page.
        if (status == null && !TextUtils.isEmpty(post.getLabel()) && !"popular".equals(pageName)) {
            status = post.getLabel();
        }
        // A null status hides both the layout and the spacer view; setText(null) then shows
        // nothing.
        postStatusLayout.setVisibility(status == null ? View.GONE : View.VISIBLE);
        headerView.setVisibility(status == null ? View.GONE : View.VISIBLE);
        headerTextview.setText(status);
    }

    /**
     * Up to five logos of other channels with the same story; a tap on one opens that channel's
     * post, and the footer opens the whole bucket. Hidden on the bucket page itself.
     */
    private void displayChannelLogos(final CommunityPost post, final int position) {
        // Logos from a previous bind are removed first, since this holder may be recycled.
        channelLogosView.removeAllViews();
        List<DuplicatePost> duplicates = new ArrayList<>();
        // The post's own id is filtered out of its duplicates; without a post id the list stays
        // empty and the footer is hidden.
        if (!CollectionUtils.isEmpty(post.getDuplicates()) && post.getPostId() != null) {
            for (DuplicatePost duplicate : post.getDuplicates()) {
                if (!post.getPostId().equals(duplicate.getPostId())) {
                    duplicates.add(duplicate);
                }
            }
        }
        if (duplicates.isEmpty() || "bucket".equals(pageName)) {
            moreSourcesLayoutView.setVisibility(View.GONE);
            separatorTwo.setVisibility(View.GONE);
            return;
        }
        // getDimension gives pixels as a float; the cast truncates it, and the same size is used
        // for width and height.
        int size = (int) activity.getResources().getDimension(R.dimen.duplicate_channel_logo_height);
        // At most five logos: with eight other channels only the first five in list order appear,
        // while the footer still opens the bucket.
        for (int i = 0; i < duplicates.size() && i < 5; i++) {
            final DuplicatePost duplicate = duplicates.get(i);
            // logoPosition is the logo's index, 0 to 4, not the feed position, and it is what
            // Navigator receives for the duplicate.
            final int logoPosition = i;
            ImageView logo = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Margins are raw pixels, not dp.
            params.setMargins(2, 0, 2, 0);
            logo.setLayoutParams(params);
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity).load(duplicate.getChannelImageUrl()).circleCrop()
                        .placeholder(R.drawable.default_profile_image).into(logo);
            }
            logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report carries the card's feed position with the "duplicates" tag and no
                    // page name.
                    if (newsItemClickListener != null) {
                        newsItemClickListener.onItemClicked(position, "duplicates", null);
                    }
                    // The duplicate is opened from a fresh CommunityPost that holds only its post
                    // id.
                    CommunityPost duplicatePost = new CommunityPost();
                    duplicatePost.setPostId(duplicate.getPostId());
                    new Navigator(activity, duplicatePost, logoPosition, pageName, screenLocation, CardType.SMALLCARD, false, 0L, null, "list")
                            .setItemView(true)
                            .navigate();
                }
            });
            channelLogosView.addView(logo);
        }
        moreSourcesLayoutView.setVisibility(View.VISIBLE);
        separatorTwo.setVisibility(View.VISIBLE);
        moreSourcesLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BucketNumActivity.class);
                // An empty bucket number or title is left out of the intent rather than sent as an
                // empty extra.
                if (!TextUtils.isEmpty(post.getBucketNum())) {
                    intent.putExtra("bucket.number", post.getBucketNum());
                }
                if (!TextUtils.isEmpty(post.getTitle())) {
                    intent.putExtra("key.title", post.getTitle());
                }
                intent.putExtra("type", true);
                intent.putExtra("source.page", pageName);
                activity.startActivity(intent);
                // The custom transition is skipped on notch devices, which keep the default
                // animation.
                if (!Util.isNotchDevice(activity)) {
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        });
    }

    /**
     * The first three tags with an id and a name, each opening its tag page.
     */
    private void displayTags(CommunityPost post) {
        // Tag views from a previous bind are removed first.
        tagsLayout.removeAllViews();
        List<TagModel> tags = new ArrayList<>();
        if (!CollectionUtils.isEmpty(post.getTags())) {
            for (TagModel tag : post.getTags()) {
                // A tag missing its id or its name is skipped and does not count toward three;
                // repeats are dropped as far as TagModel.equals tells them apart.
                if (!TextUtils.isEmpty(tag.getId()) && !TextUtils.isEmpty(tag.getLabelName()) && !tags.contains(tag)) {
                    tags.add(tag);
                }
                // The check runs after each candidate: with tags [A, no-name, B, C, D] the loop
                // keeps A, B and C and stops before D.
                if (tags.size() >= 3) {
                    break;
                }
            }
        }
        tagsFullLayout.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        for (final TagModel tag : tags) {
            // Inflating against the row with attachToRoot false gives the item the row's layout
            // params; addView below attaches it.
            View tagView = LayoutInflater.from(activity).inflate(R.layout.tag_text_item, tagsLayout, false);
            TextView nameView = tagView.findViewById(R.id.locationName);
            nameView.setText(tag.getLabelName());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("origin", pageName);
                    bundle.putString("action", "click");
                    // The event is logged before the tag screen opens, with the page as origin.
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), bundle);
                    Intent intent = new Intent(activity, TagActivity.class);
                    intent.putExtra("tag.id", tag.getId());
                    intent.putExtra("key.title", tag.getLabelName());
                    intent.putExtra("source.page", pageName);
                    activity.startActivity(intent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                }
            });
            tagsLayout.addView(tagView);
        }
    }

    /**
     * A direct-link post uses its own share; any other post is shared with its title, link and
     * first picture.
     */
    private void share(CommunityPost post) {
        // Without a network nothing is sent, not even the share event.
        if (!Util.isConnectedToNetwork(activity)) {
            Util.displayNoNetworkToast(activity);
            return;
        }
        // The share event is logged for every share, direct link or not.
        Util.sendShareEvent(post, pageName);
        if (post.isDirectLink()) {
            Utils.shareIsDirectPostLink(activity, post);
            return;
        }
        List<String> images = Util.getImagesForLargeCard(post);
        // The first large-card picture is preferred; with none, the post's plain image URL is
        // used.
        String imageUrl = CollectionUtils.isEmpty(images) ? post.getImageUrl() : images.get(0);
        // Six strings are passed in this order: title, link, image URL, post id, PV link, and the
        // status as text.
        new NewsShareOthers(activity, true).execute(post.getTitle(), post.getLink(), imageUrl, post.getPostId(),
                post.getPVLink(), String.valueOf(post.getStatus()));
    }

    /**
     * Glide's memory cache is cleared as the card leaves the screen, as the other feed cards do.
     */
    public void onViewDetachedFromWindow() {
        // clearMemory empties Glide's whole in-memory cache, not only this card's images.
        if (Utils.isValidContextForGlide(activity)) {
            Glide.get(activity).clearMemory();
        }
    }

    /**
     * Drops the thumbnail request of a card about to be reused.
     */
    public void onViewRecycled() {
        // Cancels any pending load into imageView and frees its resource, so the reused holder
        // does not show the old picture.
        if (Utils.isValidContextForGlide(activity)) {
            Glide.with(activity).clear(imageView);
        }
    }
}
