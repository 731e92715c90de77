/*
 * Connects the seven view fields of MemberProfileHintViewHolder to views in its item layout and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor resolves to this
 * constructor. findRequiredViewAsType fails when an id is missing or its view is of another class,
 * and names the quoted field in the error. As a result, every field is non-null once construction
 * succeeds. A binding can be unbound only once.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.alvabex.news.R;

public class MemberProfileHintViewHolder_ViewBinding implements Unbinder {
    private MemberProfileHintViewHolder target;

    @UiThread
    public MemberProfileHintViewHolder_ViewBinding(MemberProfileHintViewHolder target, View source) {
        this.target = target;

        // The types must match the layout: for example, R.id.option must be a Spinner and
        // R.id.submit a RelativeLayout, or construction fails.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
        target.memberProfileHintLayout = Utils.findRequiredViewAsType(source, R.id.member_profile_hint_layout, "field 'memberProfileHintLayout'", RelativeLayout.class);
        target.textInputLayoutYearofBirthView = Utils.findRequiredViewAsType(source, R.id.yearOfBirthTextInputLayout, "field 'textInputLayoutYearofBirthView'", TextInputLayout.class);
        target.yearOfBirth = Utils.findRequiredViewAsType(source, R.id.year_of_birth, "field 'yearOfBirth'", EditText.class);
        target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.option, "field 'genderSpinner'", Spinner.class);
        target.submitLayout = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submitLayout'", RelativeLayout.class);
        target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinner_layout, "field 'spinnerLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberProfileHintViewHolder target = this.target;
        // Calling unbind a second time throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.memberProfileHintLayout = null;
        target.textInputLayoutYearofBirthView = null;
        target.yearOfBirth = null;
        target.genderSpinner = null;
        target.submitLayout = null;
        target.spinnerLayout = null;
    }
}
