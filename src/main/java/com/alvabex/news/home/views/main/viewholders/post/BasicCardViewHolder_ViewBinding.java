/*
 * Wires a BasicCardViewHolder to its card layout. The constructor resolves twenty-nine ids in a
 * fixed order and assigns each result to a holder field. The string passed with each lookup only
 * names the field in the exception thrown when an id is missing or the view has the wrong class.
 * unbind clears the same fields, so afterwards the holder holds no reference to these views.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

/**
 * Binds the basic card's views by id. Every lookup is required, so a card layout missing one of
 * these ids fails when the holder is built. The type-specific holders' bindings extend this one.
 */
public class BasicCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder only between construction and unbind; clearing it first lets the null check
   * catch a second call.
   */
  private BasicCardViewHolder target;

  /**
   * Must run on the UI thread with source already inflated. The target's fields are overwritten,
   * so a holder bound twice ends up pointing at the second source's views.
   */
  @UiThread
  public BasicCardViewHolder_ViewBinding(BasicCardViewHolder target, View source) {
    this.target = target;

    // Lookups run top to bottom against the same source view, so the first missing or mistyped id
    // stops the constructor and the later fields stay unset.
    target.imageAttacthment = Utils.findRequiredViewAsType(source, R.id.image_attachment, "field 'imageAttacthment'", LinearLayout.class);
    target.verifiyImage = Utils.findRequiredViewAsType(source, R.id.verified_image, "field 'verifiyImage'", ImageView.class);
    target.tagsScrollView = Utils.findRequiredViewAsType(source, R.id.tags_scroll_view, "field 'tagsScrollView'", HorizontalScrollView.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", LinearLayout.class);
    target.ruppe_icon_imageview = Utils.findRequiredViewAsType(source, R.id.ruppe_image_view, "field 'ruppe_icon_imageview'", ImageView.class);
    target.simpleDescription = Utils.findRequiredViewAsType(source, R.id.simple_description, "field 'simpleDescription'", TextView.class);
    target.channelLogosView = Utils.findRequiredViewAsType(source, R.id.channel_logos, "field 'channelLogosView'", LinearLayout.class);
    target.itemHeader = Utils.findRequiredViewAsType(source, R.id.community_question_header, "field 'itemHeader'", RelativeLayout.class);
    target.authorTextView = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorTextView'", TextView.class);
    target.headerTextview = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTextview'", TextView.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
    target.authorDesignationTextView = Utils.findRequiredViewAsType(source, R.id.author_designation, "field 'authorDesignationTextView'", TextView.class);
    target.publishedInfoTextView = Utils.findRequiredViewAsType(source, R.id.published_time_info, "field 'publishedInfoTextView'", TextView.class);
    target.answersInfoTextView = Utils.findRequiredViewAsType(source, R.id.answers_info, "field 'answersInfoTextView'", TextView.class);
    target.importantTextView = Utils.findRequiredViewAsType(source, R.id.important, "field 'importantTextView'", TextView.class);
    // The card's main text view comes from the layout's generic title id, not from a
    // question-specific id.
    target.questionTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'questionTV'", TextView.class);
    target.likeStatus = Utils.findRequiredViewAsType(source, R.id.like_post, "field 'likeStatus'", TextView.class);
    target.likedStatus = Utils.findRequiredViewAsType(source, R.id.liked_status, "field 'likedStatus'", TextView.class);
    target.moreOptionsImageButton = Utils.findRequiredViewAsType(source, R.id.more_options, "field 'moreOptionsImageButton'", ImageButton.class);
    target.authorImageView = Utils.findRequiredViewAsType(source, R.id.author_imageview, "field 'authorImageView'", ImageView.class);
    target.roleImageView = Utils.findRequiredViewAsType(source, R.id.role_image, "field 'roleImageView'", ImageView.class);
    // The footer_layout id supplies the field used for the more-sources row.
    target.moreSourcesLayoutView = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'moreSourcesLayoutView'", RelativeLayout.class);
    target.postStatusLayout = Utils.findRequiredViewAsType(source, R.id.post_status_layout, "field 'postStatusLayout'", LinearLayout.class);
    // This is the only lookup that accepts any View class, so the field is a plain View and the
    // layout may use any widget with the dummy_view id.
    target.headerView = Utils.findRequiredView(source, R.id.dummy_view, "field 'headerView'");
    target.postRetryText = Utils.findRequiredViewAsType(source, R.id.try_again_post_text, "field 'postRetryText'", TextView.class);
    target.textDistance = Utils.findRequiredViewAsType(source, R.id.distance_text_view, "field 'textDistance'", TextView.class);
    // Two share views are bound separately: the post_shareing text and the post_whatsapp_sharing
    // text.
    target.post_share = Utils.findRequiredViewAsType(source, R.id.post_shareing, "field 'post_share'", TextView.class);
    target.post_whatsapp_share = Utils.findRequiredViewAsType(source, R.id.post_whatsapp_sharing, "field 'post_whatsapp_share'", TextView.class);
    target.likes_comments_text_view = Utils.findRequiredViewAsType(source, R.id.likes_comments_txt, "field 'likes_comments_text_view'", TextView.class);
  }

  /**
   * A second call throws, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    BasicCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, one for one. A field added to the
    // constructor needs a matching line here, or the holder keeps that view after unbind.
    target.imageAttacthment = null;
    target.verifiyImage = null;
    target.tagsScrollView = null;
    target.tagsLayout = null;
    target.ruppe_icon_imageview = null;
    target.simpleDescription = null;
    target.channelLogosView = null;
    target.itemHeader = null;
    target.authorTextView = null;
    target.headerTextview = null;
    target.categoryName = null;
    target.authorDesignationTextView = null;
    target.publishedInfoTextView = null;
    target.answersInfoTextView = null;
    target.importantTextView = null;
    target.questionTV = null;
    target.likeStatus = null;
    target.likedStatus = null;
    target.moreOptionsImageButton = null;
    target.authorImageView = null;
    target.roleImageView = null;
    target.moreSourcesLayoutView = null;
    target.postStatusLayout = null;
    target.headerView = null;
    target.postRetryText = null;
    target.textDistance = null;
    target.post_share = null;
    target.post_whatsapp_share = null;
    target.likes_comments_text_view = null;
  }
}
