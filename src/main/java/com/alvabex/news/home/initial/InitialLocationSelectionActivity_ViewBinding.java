/*
 * Wires eleven view fields of InitialLocationSelectionActivity to the views with the matching ids
 * under a root view, and clears them in unbind(). These cover the location search icon, accuracy
 * and current-location texts, the skip, other-cities and done buttons, the list with its progress
 * bar, and the selected-locations area. The activity must bind before touching any of these
 * fields, and unbind() may run only once.
 */
package com.alvabex.news.home.initial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.FlowLayout;

public class InitialLocationSelectionActivity_ViewBinding implements Unbinder {
  private InitialLocationSelectionActivity target;

  @UiThread
  public InitialLocationSelectionActivity_ViewBinding(InitialLocationSelectionActivity target) {
    // The one-argument form searches the whole window through its decor view, so the layout has to
    // be set first or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InitialLocationSelectionActivity_ViewBinding(InitialLocationSelectionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws right away if its id is absent from the inflated layout or the view has a
    // different class. That is why a layout edit that drops or retypes one of these views fails at
    // bind time and not later.
    target.searchLocationView = Utils.findRequiredViewAsType(source, R.id.search_location, "field 'searchLocationView'", ImageView.class);
    target.locationAccuracyView = Utils.findRequiredViewAsType(source, R.id.low_accuracy_text, "field 'locationAccuracyView'", TextView.class);
    target.currentLocationView = Utils.findRequiredViewAsType(source, R.id.current_location_subtitle, "field 'currentLocationView'", TextView.class);
    target.skipLocationView = Utils.findRequiredViewAsType(source, R.id.location_skip, "field 'skipLocationView'", TextView.class);
    target.layoutCurrentLocationView = Utils.findRequiredViewAsType(source, R.id.layout_current_location, "field 'layoutCurrentLocationView'", LinearLayout.class);
    target.otherCitiesView = Utils.findRequiredViewAsType(source, R.id.other_cities, "field 'otherCitiesView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.progressBarView = Utils.findRequiredViewAsType(source, R.id.location_progress, "field 'progressBarView'", ProgressBar.class);
    target.selectedLocationLayout = Utils.findRequiredViewAsType(source, R.id.selected_location_layout, "field 'selectedLocationLayout'", RelativeLayout.class);
    // selectedLocationView has the app's custom FlowLayout type, so the view with this id must be
    // that class or a subclass of it.
    target.selectedLocationView = Utils.findRequiredViewAsType(source, R.id.selected_location_view, "field 'selectedLocationView'", FlowLayout.class);
    target.doneLocationsView = Utils.findRequiredViewAsType(source, R.id.done_text, "field 'doneLocationsView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InitialLocationSelectionActivity target = this.target;
    // Reading target into a local and then clearing the field makes a second call throw instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's view references. Any code that touches these
    // fields after unbind will hit null.
    target.searchLocationView = null;
    target.locationAccuracyView = null;
    target.currentLocationView = null;
    target.skipLocationView = null;
    target.layoutCurrentLocationView = null;
    target.otherCitiesView = null;
    target.recyclerView = null;
    target.progressBarView = null;
    target.selectedLocationLayout = null;
    target.selectedLocationView = null;
    target.doneLocationsView = null;
  }
}
