/*
 * Connects the views of one AutoPlayVideoRecyclerViewHolder item to its fields by id, using the
 * item's root view passed to the constructor. On unbind the same thirty fields are set back to
 * null. Every lookup is required, so the item layout must contain each id with a matching view
 * type, or construction throws.
 */
package com.alvabex.news.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

/**
 * Implements Unbinder directly, with no base binding, so unbind only touches this holder's fields.
 */
public class AutoPlayVideoRecyclerViewHolder_ViewBinding implements Unbinder {
    private AutoPlayVideoRecyclerViewHolder target;

    /**
     * Lookups search below source, so every id must belong to the item layout handed in here.
     */
    @UiThread
    public AutoPlayVideoRecyclerViewHolder_ViewBinding(AutoPlayVideoRecyclerViewHolder target, View source) {
        this.target = target;

        // Each call finds the view under source and casts it to the given class. The quoted field
        // name is used only in the error message.
        target.answersInfoTextView = Utils.findRequiredViewAsType(source, R.id.answers_info, "field 'answersInfoTextView'", TextView.class);
        target.authorTextView = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorTextView'", TextView.class);
        target.authorDesignationTextView = Utils.findRequiredViewAsType(source, R.id.author_designation, "field 'authorDesignationTextView'", TextView.class);
        target.publishedInfoTextView = Utils.findRequiredViewAsType(source, R.id.published_time_info, "field 'publishedInfoTextView'", TextView.class);
        target.authorImageView = Utils.findRequiredViewAsType(source, R.id.author_imageview, "field 'authorImageView'", ImageView.class);
        target.moreOptionsImageButton = Utils.findRequiredViewAsType(source, R.id.more_options, "field 'moreOptionsImageButton'", ImageButton.class);
        // Field names and ids differ in places, as with post_share and R.id.post_shareing here.
        // Renaming either side means keeping this pair in step.
        target.post_share = Utils.findRequiredViewAsType(source, R.id.post_shareing, "field 'post_share'", TextView.class);
        target.post_whatsapp_share = Utils.findRequiredViewAsType(source, R.id.share_whatsapp_icon, "field 'post_whatsapp_share'", TextView.class);
        target.questionTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'questionTV'", TextView.class);
        target.simpleDescription = Utils.findRequiredViewAsType(source, R.id.simple_description, "field 'simpleDescription'", TextView.class);
        target.likedStatus = Utils.findRequiredViewAsType(source, R.id.liked_status, "field 'likedStatus'", TextView.class);
        target.likeStatus = Utils.findRequiredViewAsType(source, R.id.like_post, "field 'likeStatus'", TextView.class);
        target.importantTextView = Utils.findRequiredViewAsType(source, R.id.important, "field 'importantTextView'", TextView.class);
        // imageAttacthment is bound as a LinearLayout, so the view with this id must be a
        // LinearLayout.
        target.imageAttacthment = Utils.findRequiredViewAsType(source, R.id.image_attachment, "field 'imageAttacthment'", LinearLayout.class);
        target.textDistance = Utils.findRequiredViewAsType(source, R.id.distance_text_view, "field 'textDistance'", TextView.class);
        target.headerTextview = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTextview'", TextView.class);
        // headerView is looked up as a plain View with no cast, unlike the other fields, so any
        // view type with the dummy_view id is accepted.
        target.headerView = Utils.findRequiredView(source, R.id.dummy_view, "field 'headerView'");
        target.likes_comments_text_view = Utils.findRequiredViewAsType(source, R.id.likes_comments_txt, "field 'likes_comments_text_view'", TextView.class);
        target.itemHeader = Utils.findRequiredViewAsType(source, R.id.community_question_header, "field 'itemHeader'", RelativeLayout.class);
        // videoContainer2 takes R.id.video_container while videoContainer takes
        // R.id.mediaContainer; both must be FrameLayouts.
        target.videoContainer2 = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer2'", FrameLayout.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.mediaContainer, "field 'videoContainer'", FrameLayout.class);
        target.volumeControl = Utils.findRequiredViewAsType(source, R.id.ivVolumeControl, "field 'volumeControl'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", ImageView.class);
        target.imagePlayBtn = Utils.findRequiredViewAsType(source, R.id.imgPlayBtn, "field 'imagePlayBtn'", ImageView.class);
        target.moreSourcesLayoutView = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'moreSourcesLayoutView'", RelativeLayout.class);
        target.channelLogosView = Utils.findRequiredViewAsType(source, R.id.channel_logos, "field 'channelLogosView'", LinearLayout.class);
        target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", LinearLayout.class);
        target.ruppe_icon_imageview = Utils.findRequiredViewAsType(source, R.id.ruppe_image_view, "field 'ruppe_icon_imageview'", ImageView.class);
        target.tagsScrollView = Utils.findRequiredViewAsType(source, R.id.tags_scroll_view, "field 'tagsScrollView'", HorizontalScrollView.class);
    }

    /**
     * CallSuper means an overriding unbind must call this one. The first call clears target, so a
     * second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        AutoPlayVideoRecyclerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets to null every field the constructor assigned, in the same order, so the holder
        // keeps no view references after unbind.
        target.answersInfoTextView = null;
        target.authorTextView = null;
        target.authorDesignationTextView = null;
        target.publishedInfoTextView = null;
        target.authorImageView = null;
        target.moreOptionsImageButton = null;
        target.post_share = null;
        target.post_whatsapp_share = null;
        target.questionTV = null;
        target.simpleDescription = null;
        target.likedStatus = null;
        target.likeStatus = null;
        target.importantTextView = null;
        target.imageAttacthment = null;
        target.textDistance = null;
        target.headerTextview = null;
        target.headerView = null;
        target.likes_comments_text_view = null;
        target.itemHeader = null;
        target.videoContainer2 = null;
        target.videoContainer = null;
        target.volumeControl = null;
        target.progressBar = null;
        target.videoThumbnail = null;
        target.imagePlayBtn = null;
        target.moreSourcesLayoutView = null;
        target.channelLogosView = null;
        target.tagsLayout = null;
        target.ruppe_icon_imageview = null;
        target.tagsScrollView = null;
    }
}
