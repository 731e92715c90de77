/*
 * Connects GenreDetailActivity's annotated fields and click methods to its layout's views, the
 * lookup ButterKnife.bind performs, and takes them apart again in unbind. The constructor lets the
 * base class bind its views first, then finds each required view by id and casts it into the
 * activity field. For the four clickable views it keeps the view and sets a debouncing listener
 * that calls the matching activity method. unbind reverses all of this and can run only once.
 */
package com.alvabex.news.detailed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvabex.news.R;
import com.alvabex.news.customviews.CustomCircularImageView;
import com.alvabex.news.other.SimpleTabActivity_ViewBinding;

public class GenreDetailActivity_ViewBinding extends SimpleTabActivity_ViewBinding {
  private GenreDetailActivity target;

  private View shareClickView;

  private View followClickView;

  private View groupFabClickView;

  private View datePickerClickView;

  @UiThread
  public GenreDetailActivity_ViewBinding(GenreDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenreDetailActivity_ViewBinding(final GenreDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout, so a
    // renamed id fails at bind time.
    view = Utils.findRequiredView(source, R.id.share, "field 'shareButtonView' and method 'onShareClicked'");
    target.shareButtonView = Utils.castView(view, R.id.share, "field 'shareButtonView'", ImageButton.class);
    shareClickView = view;
    // The debouncing listener drops a click that follows another one too closely, so rapid taps do
    // not call the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'followButtonView' and method 'onFollowClicked'");
    target.followButtonView = Utils.castView(view, R.id.follow_btn, "field 'followButtonView'", Button.class);
    followClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClicked();
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'imageView'", CustomCircularImageView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.groupFAB, "field 'groupFAB' and method 'onFloatingButtonClick'");
    target.groupFAB = Utils.castView(view, R.id.groupFAB, "field 'groupFAB'", FloatingActionButton.class);
    groupFabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatingButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_picker, "field 'datePickerButtonView' and method 'onDatePickerButtonClick'");
    target.datePickerButtonView = Utils.castView(view, R.id.date_picker, "field 'datePickerButtonView'", ImageButton.class);
    datePickerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDatePickerButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    GenreDetailActivity target = this.target;
    // target is set to null below, so a second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareButtonView = null;
    target.followButtonView = null;
    target.imageView = null;
    target.subtitleView = null;
    target.groupFAB = null;
    target.datePickerButtonView = null;

    // Listeners are removed so the views stop holding the anonymous listeners that point back to
    // the activity.
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    followClickView.setOnClickListener(null);
    followClickView = null;
    groupFabClickView.setOnClickListener(null);
    groupFabClickView = null;
    datePickerClickView.setOnClickListener(null);
    datePickerClickView = null;

    // The base class clears its own bindings last, after this class's fields.
    super.unbind();
  }
}
