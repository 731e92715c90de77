/*
 * Connects OrgSearchActivity's bound fields and click method to views through ButterKnife. The
 * constructor finds the list and the search field by id and sends back-button clicks to
 * backButton. unbind clears those references and the click listener.
 */
package com.alvabex.news.profile.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class OrgSearchActivity_ViewBinding implements Unbinder {
  private OrgSearchActivity target;

  private View view7f0900c7;

  @UiThread
  public OrgSearchActivity_ViewBinding(OrgSearchActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set, as
    // it is after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrgSearchActivity_ViewBinding(final OrgSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, naming the field in
    // the message.
    target.roleListview = Utils.findRequiredViewAsType(source, R.id.role_list, "field 'roleListview'", ListView.class);
    target.autoCompleteRoleName = Utils.findRequiredViewAsType(source, R.id.et_topics_search, "field 'autoCompleteRoleName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnBackEditProfile, "method 'backButton'");
    view7f0900c7 = view;
    // DebouncingOnClickListener drops extra clicks that come before the previous click has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgSearchActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roleListview = null;
    target.autoCompleteRoleName = null;

    view7f0900c7.setOnClickListener(null);
    view7f0900c7 = null;
  }
}
