/*
 * Binds six views from the share dialog's root view onto fields of a ShareDialogFragment, then
 * clears them on unbind. The constructor looks each view up by resource id and casts it to the
 * expected widget type. unbind nulls the same fields and may run only once per binding.
 */
package com.alvabex.news.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment so unbind can reach its fields; it is set to null on unbind, which marks
   * the binding as cleared.
   */
  private ShareDialogFragment target;

  @UiThread
  public ShareDialogFragment_ViewBinding(ShareDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type. The
    // quoted text names the field in that error message.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'linearLayout'", LinearLayout.class);
    target.whatsAppImage = Utils.findRequiredViewAsType(source, R.id.whatsapp_image, "field 'whatsAppImage'", ImageView.class);
    target.facebookImage = Utils.findRequiredViewAsType(source, R.id.facebook_image, "field 'facebookImage'", ImageView.class);
    target.vibeSharingLayout = Utils.findRequiredViewAsType(source, R.id.vibe_sharing, "field 'vibeSharingLayout'", RelativeLayout.class);
    target.publicVibeImage = Utils.findRequiredViewAsType(source, R.id.publicvibe_image, "field 'publicVibeImage'", ImageView.class);
    target.moreShareImage = Utils.findRequiredViewAsType(source, R.id.more_share_image, "field 'moreShareImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialogFragment target = this.target;
    // A second unbind throws here instead of passing silently, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.whatsAppImage = null;
    target.facebookImage = null;
    target.vibeSharingLayout = null;
    target.publicVibeImage = null;
    target.moreShareImage = null;
  }
}
