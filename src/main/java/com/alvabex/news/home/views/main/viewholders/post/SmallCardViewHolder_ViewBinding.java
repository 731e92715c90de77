/*
 * Wires a SmallCardViewHolder's view fields to the views inside one item layout, and later
 * releases them. The constructor looks up each id under the given source view and stores the
 * result straight into the holder's fields, so those fields must be visible to this class. unbind
 * nulls every one of them and may run only once per binding.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class SmallCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, and that null is what marks the
   * binding as cleared.
   */
  private SmallCardViewHolder target;

  /**
   * Every lookup is a required one. If the source layout lacks an id, or the view there is not of
   * the requested class, construction fails with the field name in the message rather than leaving
   * a null field behind.
   */
  @UiThread
  public SmallCardViewHolder_ViewBinding(SmallCardViewHolder target, View source) {
    this.target = target;

    target.imageLayoutView = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayoutView'", CardView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.videoIconView = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIconView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.genreView = Utils.findRequiredViewAsType(source, R.id.genre, "field 'genreView'", TextView.class);
    target.hotView = Utils.findRequiredViewAsType(source, R.id.hot, "field 'hotView'", TextView.class);
    target.moreOptionsView = Utils.findRequiredViewAsType(source, R.id.more_options, "field 'moreOptionsView'", ImageButton.class);
    target.shareView = Utils.findRequiredViewAsType(source, R.id.share, "field 'shareView'", ImageButton.class);
    target.post_whatsapp_share = Utils.findRequiredViewAsType(source, R.id.share_whatsapp_icon, "field 'post_whatsapp_share'", ImageView.class);
    target.moreSourcesLayoutView = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'moreSourcesLayoutView'", RelativeLayout.class);
    target.channelLogosView = Utils.findRequiredViewAsType(source, R.id.channel_logos, "field 'channelLogosView'", LinearLayout.class);
    target.simpleDescriptionView = Utils.findRequiredViewAsType(source, R.id.simple_description, "field 'simpleDescriptionView'", TextView.class);

    target.tagsFullLayout = Utils.findRequiredViewAsType(source, R.id.tags_full_layout, "field 'tagsFullLayout'", RelativeLayout.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", LinearLayout.class);
    // separatorTwo and headerView are looked up as plain View, so no class check is made for them.
    target.separatorTwo = Utils.findRequiredView(source, R.id.seprator2, "field 'separatorTwo'");
    target.postStatusLayout = Utils.findRequiredViewAsType(source, R.id.post_status_layout, "field 'postStatusLayout'", LinearLayout.class);
    target.headerTextview = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTextview'", TextView.class);
    target.postRetryText = Utils.findRequiredViewAsType(source,R.id.try_again_post_text,"field 'postRetryText'", TextView.class);
    target.headerView = Utils.findRequiredView(source, R.id.dummy_view, "field 'headerView'");

  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied and the field cleared before the holder's views are nulled, so a
    // second unbind call hits the null check and throws instead of running again.
    SmallCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the holder no longer points at the inflated views once the
    // binding is released.
    target.imageLayoutView = null;
    target.imageView = null;
    target.videoIconView = null;
    target.titleView = null;

    target.genreView = null;
    target.hotView = null;
    target.moreOptionsView = null;
    target.shareView = null;
    target.post_whatsapp_share = null;
    target.moreSourcesLayoutView = null;

    target.channelLogosView = null;
    target.simpleDescriptionView = null;
    target.tagsFullLayout = null;
    target.tagsLayout = null;
    target.separatorTwo = null;
    target.postStatusLayout = null;
    target.headerTextview = null;
    target.postRetryText = null;
    target.headerView = null;

  }
}
