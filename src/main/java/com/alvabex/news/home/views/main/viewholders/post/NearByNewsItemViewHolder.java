/*
 * Renders one row of a nearby-news list and opens the post through Navigator on tap. The row shows
 * the HTML title, the location name as source, a relative time, an optional label and a Glide
 * thumbnail. For each item the owner calls bind, which stores the post, sets every view in both
 * branches so recycled rows keep no stale state, and then attaches the row listener that reads the
 * stored post. onViewDetachedFromWindow clears Glide's memory cache for the activity when the
 * owner calls it.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.List;

public class NearByNewsItemViewHolder extends RecyclerView.ViewHolder {

  public final String screenLocation;
  public final String pageName;
  public final OnNewsItemClickListener newsItemClickListener;
  public ImageLoader imageLoader;
  public Activity activity;
  public NearByNewsItemViewHolder holder;
  public CommunityPost postObj;
  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.source)
  TextView sourceName;
  @BindView(R.id.recommended_dot)
  TextView recommendedDot;
  @BindView(R.id.time)
  TextView time;
  @BindView(R.id.label)
  TextView label;
  @BindView(R.id.image)
  ImageView imageView;
  @BindView(R.id.relative_layout)
  RelativeLayout relativeLayout;
  @BindView(R.id.video_icon)
  ImageView videoIcon;
  private static final String TAG = "NearByNewsItemViewHolder";

  public NearByNewsItemViewHolder(View itemView, Activity activity, String pageName,
      final OnNewsItemClickListener itemClickListener, String screenLocation) {
    super(itemView);
    this.activity = activity;
    this.pageName = pageName;
    this.newsItemClickListener = itemClickListener;
    ButterKnife.bind(this, itemView);
    imageLoader = AppContext.getInstance().getmGlobalImageLoader();
    this.screenLocation = screenLocation;
  }

  /**
   * Views are updated through the holder argument, not through this. hasNextSection is passed on
   * to setOnClickListeners, and sectionItemCount is not read.
   */
  public void bind(final Activity activity, final CommunityPost postObj,
      NearByNewsItemViewHolder holder, final int position, int hasNextSection,
      int sectionItemCount) {

    this.postObj = postObj;
    this.holder = holder;
    String newsTitle = postObj.getTitle();
    // The source is the location's name, or null when there is no location or its name is empty. A
    // null source leaves the source text empty and also hides the dot before the time.
    String sectionName =
        (postObj.getLocation() != null && !TextUtils
            .isEmpty(postObj.getLocation().getName())) ? postObj.getLocation().getName() : null;
    String postedTime = postObj.getPublishedDate();
    String NewsTypeId = postObj.getNewsTypeId();
    // A news type equal to "98", ignoring case, shows the video overlay icon. Any other value,
    // null included, hides it.
    if ("98".equalsIgnoreCase(NewsTypeId)) {
      holder.videoIcon.setVisibility(View.VISIBLE);
    } else {
      holder.videoIcon.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(newsTitle)) {
      // The title is parsed as HTML; an empty title clears the text.
      holder.title.setText(Html.fromHtml(newsTitle));
    } else {
      holder.title.setText("");
    }

    // Only the first small-card image is used. No images, or an empty first URL, hides both the
    // image and its container.
    String imagePath = null;
    List<String> smallCardImages = Util.getImagesForSmallCard(postObj);
    if (!CollectionUtils.isEmpty(smallCardImages)) {
      imagePath = smallCardImages.get(0);
    }

    if (TextUtils.isEmpty(imagePath)) {
      holder.imageView.setVisibility(View.GONE);
      holder.relativeLayout.setVisibility(View.GONE);
    } else {
      holder.relativeLayout.setVisibility(View.VISIBLE);
      holder.imageView.setVisibility(View.VISIBLE);
      // The load is skipped when Utils.isValidContextForGlide rejects the activity. A failed load
      // shows the community placeholder drawable.
      if (Utils.isValidContextForGlide(activity)) {
        Glide.with(activity).setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
            .load(imagePath).error(R.drawable.placeholder_community_cards)
            .into(holder.imageView);
      }
    }

    if (!TextUtils.isEmpty(postObj.getLabel2())) {
      holder.label.setVisibility(View.VISIBLE);
      holder.label.setText(postObj.getLabel2());
    } else {
      holder.label.setVisibility(View.GONE);
    }

    holder.sourceName.setText(sectionName);

    // A hidden time removes both the time and the dot. Otherwise the dot appears only when a
    // source name sits before the time.
    if (postObj.isHideTime()) {
      holder.time.setText("");
      holder.recommendedDot.setVisibility(View.GONE);
      holder.time.setVisibility(View.GONE);
    } else {
      holder.time.setText(Util.twoDatesBetweenTime(postedTime, activity));
      if (TextUtils.isEmpty(sectionName)) {
        holder.recommendedDot.setVisibility(View.GONE);
      } else {
        holder.recommendedDot.setVisibility(View.VISIBLE);
      }
      holder.time.setVisibility(View.VISIBLE);
    }

    // The title font follows the id that Util.resolveLanguageId picks from the post's language and
    // actual language ids.
    String resolvedLanguageId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()),
        String.valueOf(postObj.getActualLanguageId()));
    AppContext.getInstance().setSemiBoldTitleFont(holder.title, resolvedLanguageId);

    setOnClickListeners(holder, position, hasNextSection);

  }

  /**
   * Clears Glide's whole memory cache for the activity, not just this row's image.
   */
  public void onViewDetachedFromWindow() {
    if (Utils.isValidContextForGlide(activity)) {
      Glide.get(activity).clearMemory();
    }
  }

  /**
   * Replaces any earlier listener on the recycled row. The click reads the postObj field, so it
   * opens the post from the latest bind. hasNextSection is not read.
   */
  public void setOnClickListeners(NearByNewsItemViewHolder holder, final int position,
      final int hasNextSection) {
    // Set onclick listener for Whole row
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The list listener is notified first, then Navigator opens the post as a small card from
        // the recommendation source with item-view mode on.
        if (null != newsItemClickListener) {
          newsItemClickListener.onItemClicked(position, null, null);
        }
        Navigator navigator =
            new Navigator(
                activity,
                postObj,
                position,
                pageName,
                screenLocation,
                CardType.SMALLCARD,
                false, 0L, null,
                "recommendation");
        navigator.setItemView(true);
        navigator.navigate();
      }
    });

  }


}
