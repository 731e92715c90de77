/*
 * Connects PromotionWebViewActivity's annotated fields and click handlers to the views of its
 * layout. The constructor looks up each view by id, fills four typed fields and gives five views
 * debouncing click listeners. The four share buttons call inviteClickView with the clicked view,
 * and the back button calls backButtonView. The clicked views are kept in fields so unbind can
 * detach their listeners; unbind clears every reference and can succeed only once.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class PromotionWebViewActivity_ViewBinding implements Unbinder {
  private PromotionWebViewActivity target;

  private View view7f0906ab;

  private View view7f0906ad;

  private View view7f090170;

  private View view7f090392;

  private View view7f0900a3;

  @UiThread
  public PromotionWebViewActivity_ViewBinding(PromotionWebViewActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionWebViewActivity_ViewBinding(final PromotionWebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // message names the field so the failure points at it.
    target.progressBarView = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBarView'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.footerView = Utils.findRequiredViewAsType(source, R.id.share_footer_view, "field 'footerView'", CardView.class);
    target.promoTitleView = Utils.findRequiredViewAsType(source, R.id.promo_title, "field 'promoTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.whatsapp_group_icon_layout, "method 'inviteClickView'");
    view7f0906ab = view;
    // A debouncing listener drops a click that follows another before the main thread resets the
    // shared flag, so a double tap shares only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsapp_image_layout, "method 'inviteClickView'");
    view7f0906ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_to_link_image_layout, "method 'inviteClickView'");
    view7f090170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_share_image_layout, "method 'inviteClickView'");
    view7f090392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backButtonView'");
    view7f0900a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButtonView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionWebViewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarView = null;
    target.webView = null;
    target.footerView = null;
    target.promoTitleView = null;

    // Listeners are removed before each reference is dropped, so a view that outlives the binding
    // no longer calls into the activity.
    view7f0906ab.setOnClickListener(null);
    view7f0906ab = null;
    view7f0906ad.setOnClickListener(null);
    view7f0906ad = null;
    view7f090170.setOnClickListener(null);
    view7f090170 = null;
    view7f090392.setOnClickListener(null);
    view7f090392 = null;
    view7f0900a3.setOnClickListener(null);
    view7f0900a3 = null;
  }
}
