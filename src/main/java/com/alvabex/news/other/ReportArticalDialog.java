/*
 * Dialog for reporting a post: the user checks one of six issue radio buttons and/or types a
 * comment, then submits. onCreateView inflates the layout and wires listeners that enable the
 * submit button once any issue is checked or text is entered. On submit, onClick turns the checked
 * buttons into a comma list of issue codes and packs it with the post id and comment into JSON. It
 * POSTs that with Volley, shows a toast and closes. Post id, source name and news type id survive
 * recreation through the saved-instance bundle.
 */
package com.alvabex.news.other;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportArticalDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set only by the constructors or restored in onCreate; sourceName receives the sourceId
     * argument.
     */
    private String postid, sourceName;
    public String getcondtions;
    public RadioButton issue1Btn, issue2Btn, issue3Btn, issue4Btn, issue5Btn, issue6Btn;
    private TextView reportSubmit;

    private TextView reportCancel;

    private TextInputEditText reportArticalText;


    private String reportString;

    private String newsTypeId;

    /**
     * Used when the framework recreates the fragment; the fields are then filled from the saved
     * bundle in onCreate.
     */
    public ReportArticalDialog() {
    }

    public ReportArticalDialog(String postId, String sourceId, String newsTypeId) {
        this.postid = postId;
        this.sourceName = sourceId;
        this.newsTypeId = newsTypeId;
    }

    /**
     * Same as the three-argument form but leaves newsTypeId null, which is then also what gets
     * saved.
     */
    public ReportArticalDialog(String postId, String sourceId) {
        this.postid = postId;
        this.sourceName = sourceId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means recreation, so the values written in onSaveInstanceState replace
        // whatever the constructor set.
        if (savedInstanceState != null) {
            postid = savedInstanceState.getString("post.id");
            sourceName = savedInstanceState.getString("source.name");
            newsTypeId = savedInstanceState.getString("news.type.id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here must match those read in onCreate.
        outState.putString("post.id", postid);
        outState.putString("source.name", sourceName);
        outState.putString("news.type.id", newsTypeId);
    }


    private void changeSubmitBtnStatus(View v, int checkedId) {

        // Submit stays enabled while any of the six issues is checked or the comment is non-empty,
        // and is disabled otherwise.
        if (issue1Btn.isChecked() || issue2Btn.isChecked() ||
                issue3Btn.isChecked() || issue4Btn.isChecked() ||
                issue5Btn.isChecked() || issue6Btn.isChecked() || reportArticalText.getText().length() > 0) {
            reportSubmit.setEnabled(true);
        } else {
            reportSubmit.setEnabled(false);
        }
    }

    private void requsetToNetWork(JSONObject params) {
        // The query carries the current network value and image-quality setting plus a fixed
        // device type, title and version; the report itself goes in the params body.
        String url = "https://api.newsapp.example/pvrest-2/restapi/companyinfo/reportbug?" + "networktype=" + Util.getNetworkValue() + "&imagequality=" + CountrySharedPreference.getInstance().

                getIMAGEQUALITY()
                + "&devicetype=2" + "&title=AppFeedback&version=4";

        url = Util.appendApiKey(url);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // A null response shows nothing; otherwise showSuccesMessage runs, which skips the
                // toast once the fragment has no activity.
                if (response == null)
                    return;
                showSuccesMessage();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only closes the dialog; no error is shown.
                dismiss();
            }
        });
        AppContext.getInstance().addToRequestQueueWithNoRetry(req);

    }

    private void showSuccesMessage() {
        try {
            // Skips the toast when the fragment is no longer attached; any exception while showing
            // it is printed and swallowed.
            if (getActivity() != null)
                Toast.makeText(getActivity(), getString(R.string.report_feedback_name), Toast.LENGTH_SHORT)
                        .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the five ids listed in views behave as one radio group: the clicked id is checked and
     * the rest unchecked. Unchecking fires the other buttons' listeners with isChecked false,
     * which only refresh the submit state, so the calls do not loop.
     */
    void checkUnCheckViews(View v, int id) {
        int[] views = new int[]{R.id.issue_1_btn, R.id.issue_2_btn, R.id.issue_3_btn,
                R.id.issue_4_btn, R.id.issue_5_btn};

        for (int i = 0; i < views.length; i++) {

            if (id == views[i]) {
                ((RadioButton) v.findViewById(views[i])).setChecked(true);
            } else {
                ((RadioButton) v.findViewById(views[i])).setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == reportSubmit) {
            // Each checked button adds its fixed code and a comma: issue1 "23", issue2 "22",
            // issue3 "24", issue4 "25", issue5 "26", issue6 "6".
            StringBuilder issueIdBuilder = new StringBuilder();
            if (issue1Btn.isChecked()) {
                issueIdBuilder.append("23" + ",");
            }
            if (issue2Btn.isChecked()) {
                issueIdBuilder.append("22" + ",");
            }
            if (issue3Btn.isChecked()) {
                issueIdBuilder.append("24" + ",");
            }
            if (issue4Btn.isChecked()) {
                issueIdBuilder.append("25" + ",");
            }
            if (issue5Btn.isChecked()) {
                issueIdBuilder.append("26" + ",");
            }
            if (issue6Btn.isChecked()) {
                issueIdBuilder.append("6" + ",");
            }
            // Any non-empty builder is at least two chars, like "6,", so this drops the trailing
            // comma, e.g. "22,6," becomes "22,6"; with nothing checked, bugType is sent as an
            // empty string.
            if (issueIdBuilder.length() > 1)
                reportString = issueIdBuilder.substring(0, issueIdBuilder.length() - 1);
            else
                reportString = "";
            JSONObject params = new JSONObject();
            try {
                params.put("userId", AppContext.getUserId_2());
                params.put("postId", postid);
                params.put("networkType", Util.getNetworkValue());
                params.put("bugType", reportString);
                params.put("comments", reportArticalText.getText());
                params.put("deviceType", "2");
                // The toast and dismiss run right after the request is queued, without waiting for
                // the server's reply.
                requsetToNetWork(params);
                showSuccesMessage();
                dismiss();
            } catch (JSONException e) {
                // If building the JSON fails, nothing is sent and the dialog just closes.
                dismiss();
                e.printStackTrace();
            }

        } else if (v == reportCancel) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.report_artical_popup, null);
        issue1Btn = (RadioButton) v.findViewById(R.id.issue_1_btn);
        issue2Btn = (RadioButton) v.findViewById(R.id.issue_2_btn);
        issue3Btn = (RadioButton) v.findViewById(R.id.issue_3_btn);
        issue4Btn = (RadioButton) v.findViewById(R.id.issue_4_btn);
        issue5Btn = (RadioButton) v.findViewById(R.id.issue_5_btn);
        issue6Btn = (RadioButton) v.findViewById(R.id.issue_6_btn);
        reportSubmit = (TextView) v.findViewById(R.id.BtnColorPickerOk);
        reportArticalText = (TextInputEditText) v.findViewById(R.id.edittext);
        reportCancel = (TextView) v.findViewById(R.id.BtnColorPickerCancel);

        // Hides the dialog's title bar.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // getArguments() must be non-null here, so the dialog has to be shown with an arguments
        // bundle even when LocationReportText is absent.
        if (getArguments().getString("LocationReportText") != null) {
            getcondtions = getArguments().getString("LocationReportText");
        }

        reportSubmit.setOnClickListener(this);
        reportCancel.setOnClickListener(this);

        // Each of the six listeners does the same: refresh the submit state, and when its button
        // becomes checked, uncheck the other listed issue buttons.
        issue1Btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                changeSubmitBtnStatus(v, issue1Btn.getId());
                if (isChecked) {
                    checkUnCheckViews(v, issue1Btn.getId());
                }
            }
        });
        issue2Btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                changeSubmitBtnStatus(v, issue2Btn.getId());
                if (isChecked) {
                    checkUnCheckViews(v, issue2Btn.getId());
                }
            }
        });
        issue3Btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                changeSubmitBtnStatus(v, issue3Btn.getId());
                if (isChecked) {
                    checkUnCheckViews(v, issue3Btn.getId());
                }
            }
        });
        issue4Btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                changeSubmitBtnStatus(v, issue4Btn.getId());
                if (isChecked) {
                    checkUnCheckViews(v, issue4Btn.getId());
                }
            }
        });
        issue5Btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                changeSubmitBtnStatus(v, issue5Btn.getId());
                if (isChecked) {
                    checkUnCheckViews(v, issue5Btn.getId());
                }
            }
        });
        issue6Btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                changeSubmitBtnStatus(v, issue6Btn.getId());
                if (isChecked) {
                    checkUnCheckViews(v, issue6Btn.getId());
                }
            }
        });


        // Typing any text enables submit even with no issue checked; only onTextChanged does work.
        reportArticalText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0)
                    reportSubmit.setEnabled(true);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return v;

    }
}
