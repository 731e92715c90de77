/*
 * Shows an inline prompt that asks the stored member for a birth year and a gender, and posts the
 * answers to the member update endpoint. bind calls updateView, which reads the stored profile,
 * hides the inputs that profile already fills, and wires the text watcher, the gender spinner and
 * the submit button. The watcher, the spinner handler, updatePublishButton and isValid all read
 * the year text and the groupName field. On submit, updateMember builds the JSON body and
 * makeJsonRequest queues a POST; a successful response writes the same values back into the cached
 * profile.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.customviews.customtoast.CustomToast;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.member.Member;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MemberProfileHintViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @BindView(R.id.member_profile_hint_layout)
    RelativeLayout memberProfileHintLayout;

    @BindView(R.id.yearOfBirthTextInputLayout)
    TextInputLayout textInputLayoutYearofBirthView;

    @BindView(R.id.year_of_birth)
    EditText yearOfBirth;

    @BindView(R.id.option)
    Spinner genderSpinner;

    @BindView(R.id.submit)
    RelativeLayout submitLayout;

    @BindView(R.id.spinner_layout)
    RelativeLayout spinnerLayout;

    private Activity activity;
    private String pageName;
    private Member member;
    private OnNewsItemClickListener newsItemClickListener;
    /**
     * Spinner entries. Index 0 is the localised prompt and acts as a placeholder; the other three
     * labels are matched by text in the selection handler.
     */
    String[] gender;
    /**
     * Single-letter gender code picked in the spinner: "M", "F" or "O". It stays null until the
     * user picks a real entry.
     */
    private String groupName;

    public MemberProfileHintViewHolder(@NonNull View itemView, Activity activity, String pageName, OnNewsItemClickListener itemClickListener, String unique) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = itemClickListener;
        TypefaceUtils.setFontRegular(textInputLayoutYearofBirthView, activity);
        TypefaceUtils.setFontRegular(yearOfBirth, activity);
        TypefaceUtils.setFontRegular(genderSpinner, activity);
        // The prompt comes from resources, while the option labels are fixed English strings that
        // the selection handler compares against.
        gender = new String[]{activity.getResources().getString(R.string.select_gender), "Male", "Female", "Others"};
    }

    /**
     * True when either field has content, so an update may carry only the year or only the gender.
     * The year is checked here before its whitespace is stripped.
     */
    private boolean isValid() {
        return !TextUtils.isEmpty(yearOfBirth.getText().toString()) || !TextUtils.isEmpty(groupName);
    }

    private void makeJsonRequest(JSONObject object) {
        // Default query parameters are added before the API key is appended. The request body is
        // the JSONObject built by updateMember.
        String url = "https://api.newsportal.example/pvrest-2/restapi/member/update?" + Util.getDefaultParamsOld();
        url = Util.appendApiKey(url);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                // The cached profile changes only when the count field, read as a
                                // string, equals "1". A missing field throws JSONException, which
                                // is logged and leaves the cache unchanged.
                                String status = response.getString("count");
                                if (!TextUtils.isEmpty(status) && status.equals("1")) {
                                    // The year is read from the field again when the response
                                    // arrives, with all whitespace removed. For example, " 1990 "
                                    // becomes "1990" and is stored as "1990-01-01".
                                    String year = yearOfBirth.getText().toString().replaceAll("\\s+", "");
                                    if (!TextUtils.isEmpty(year)) {
                                        member.setDob(year + "-01-01");
                                    }
                                    if (!TextUtils.isEmpty(groupName)) {
                                        member.setGender(groupName);
                                    }
                                    // Saving the updated member means the next updateView finds
                                    // these values and hides the matching inputs.
                                    UserSharedPref.getInstance().putMemberProfile(member);
                                }
                            } catch (JSONException e) {
                                Timber.e(e, "Error while updating the profile");
                            } catch (Exception e) {
                                Timber.e(e, "Error while updating the profile");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // The request runs on the app's shared queue. onResponse is called later, after this
        // method has returned.
        AppContext.getInstance().addToRequestQueue(jsonRequest);
    }

    private void updateMember() {
        JSONObject object = new JSONObject();
        try {
            // The stored member id identifies the record. dob and gender are added only when
            // present, so the body holds just the fields the user filled in.
            object.put("id", UserSharedPref.getInstance().getMemberId());
            if (!TextUtils.isEmpty(yearOfBirth.getText().toString())) {
                String year = yearOfBirth.getText().toString().replaceAll("\\s+", "");
                object.put("dob", year + "-01-01");
            }
            if (!TextUtils.isEmpty(groupName)) {
                object.put("gender", groupName);
            }
            makeJsonRequest(object);

        } catch (JSONException e) {
            Timber.e(e, "error");
        }
    }

    /**
     * Once either answer exists, the button is enabled and drawn with the gradient background.
     * With both empty, it is disabled and drawn with the unselected background.
     */
    private void updatePublishButton() {
        if (TextUtils.isEmpty(yearOfBirth.getText().toString()) && TextUtils.isEmpty(groupName)) {
            submitLayout.setEnabled(false);
            submitLayout.setBackgroundResource(R.drawable.buttons_unselect);
        } else {
            submitLayout.setEnabled(true);
            submitLayout.setBackgroundResource(R.drawable.button_shape_gradient);
        }
    }

    private void updateView(final int position) {
        if (mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        // The profile is read again on every bind, so answers saved by an earlier submit hide
        // their inputs here.
        member = UserSharedPref.getInstance().getMemberProfile();
        // Night mode value 0 selects the day outline for the spinner; any other value selects the
        // night variant.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            spinnerLayout.setBackground(activity.getResources().getDrawable(R.drawable.spinner_react));
        } else {
            spinnerLayout.setBackground(activity.getResources().getDrawable(R.drawable.spinner_react_night));
        }
        if (member != null) {
            if (!TextUtils.isEmpty(member.getDob()))
                textInputLayoutYearofBirthView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(member.getGender()))
                spinnerLayout.setVisibility(View.GONE);
        }
        // The button starts disabled on each bind and is re-enabled only through
        // updatePublishButton.
        submitLayout.setEnabled(false);
        yearOfBirth.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits that leave text in the field re-check the button state.
                if (s.length() > 0) {
                    updatePublishButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A fresh list is built from the fixed array for each adapter.
        List<String> genderList = new ArrayList<>(Arrays.asList(gender));
        // Initializing an ArrayAdapter
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, genderList) {
            @Override
            public boolean isEnabled(int position) {
                // Index 0, the prompt, cannot be chosen from the dropdown.
                return position == 0 ? false : true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The prompt row is drawn in the placeholder color. Real options follow night
                // mode: black for value 0 and white otherwise.
                if (position == 0) {
                    tv.setTextColor(activity.getResources().getColor(R.color.place_holder_text_color_two));
                } else {
                    if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                        tv.setTextColor(activity.getResources().getColor(R.color.black));
                    } else {
                        tv.setTextColor(activity.getResources().getColor(R.color.white));
                    }
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.gender_spinner_item);
        genderSpinner.setAdapter(spinnerArrayAdapter);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                /* If user change the default selection (First item is selected) */
                if (position > 0) {
                    // The label is mapped to the code sent to the server, so "Female" sets
                    // groupName to "F". The spinner also reports its starting index 0; that index
                    // is skipped, so groupName stays null.
                    if (selectedItemText.equalsIgnoreCase("Male")) {
                        groupName = "M";
                    } else if (selectedItemText.equalsIgnoreCase("Female")) {
                        groupName = "F";
                    } else if (selectedItemText.equalsIgnoreCase("Others")) {
                        groupName = "O";
                    }
                    updatePublishButton();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap is logged, with the page name as its origin, whether or not the input
                // is valid.
                Bundle bundle = new Bundle();
                bundle.putString("origin", pageName);
                bundle.putString("action", "click");
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(pageName), bundle);
                if (isValid()) {
                    // The listener gets the position captured at bind time, with null extras. The
                    // update finishes later and is not waited for.
                    updateMember();
                    if (newsItemClickListener != null) {
                        newsItemClickListener.onItemClicked(position, null, null);
                    }
                } else {
                    // With both fields empty, a short toast reports invalid details and no request
                    // is sent.
                    CustomToast.makeText(activity, activity.getString(R.string.invalid_profile_details), CustomToast.LENGTH_SHORT, 3).show();
                }
            }
        });
    }

    public void bind(int position, int totalItemCount) {
        // A total of -1 skips all setup, leaving the views as the layout or an earlier bind left
        // them.
        if (totalItemCount == -1) {
            return;
        }
        updateView(position);
    }
}
