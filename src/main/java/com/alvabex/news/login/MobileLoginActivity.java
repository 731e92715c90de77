/*
 * Screen that signs the user in with a mobile number. onCreate only wires the views; the continue
 * button calls submit, which checks the number and posts a JSON body through the app's request
 * queue. The Volley callbacks either store the returned member and finish, or call onFailed.
 * messageView is shared by the format error and the sign-in failure text, and submit hides it
 * again once a number passes the check.
 */
package com.alvabex.news.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.constants.LoginType;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.member.Member;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import timber.log.Timber;

/**
 * Sign-in with a mobile number. It takes a ten-digit number and signs in with it (the server finds
 * or creates the member for the number, tied to this device); the member is stored the way the
 * Google sign-in stores it and the screen returns RESULT_OK. A failed sign-in is reported on the
 * screen and the member stays as they are.
 */
public class MobileLoginActivity extends AppCompatActivity {

    /**
     * Screen name logged in onResume.
     */
    public static final String PAGE_NAME = "mobile_login";

    private EditText numberView;
    private TextView messageView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the app's chosen language as the default Locale and configuration before the
        // base context is attached.
        Locale locale = new Locale(Util.getLocalizationString());
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout inflates with the day or night theme; 0 means
        // day.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        numberView = findViewById(R.id.mobile_number);
        messageView = findViewById(R.id.message_text);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(R.string.login_mobile);
        ImageButton backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button continueButton = findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed first, so " 0123456789 " passes the check.
        String number = numberView.getText().toString().trim();
        messageView.setVisibility(View.VISIBLE);
        // Exactly ten ASCII digits and nothing else: "12345 67890" fails on the space and
        // "123456789" fails on length.
        if (!number.matches("[0-9]{10}")) {
            messageView.setText(R.string.invalid_mobile_number);
            return;
        }
        messageView.setVisibility(View.GONE);
        // final because both anonymous listeners log it, with type "mobile", in the success and
        // failure events.
        final Bundle params = new Bundle();
        params.putString("type", "mobile");
        JSONObject body = new JSONObject();
        try {
            body.put("mobileNumber", number);
            body.put("appId", "100");
            body.put("deviceId", AppContext.getDeviceId_2());
        } catch (JSONException e) {
            // The error is only logged; the request still goes out with whatever keys were put
            // before it.
            Timber.e(e, "Unable to build the sign-in");
        }
        String url = Util.appendApiKey("https://api.newsportal.example/pvrest-2/restapi/auth/mobile?" + Util.getDefaultParamsOld());
        AppContext.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null parse or a member without an id counts as a failure, just like a network
                // error.
                Member member = new Gson().fromJson(response.toString(), Member.class);
                if (member == null || TextUtils.isEmpty(member.getId())) {
                    onFailed(params);
                    return;
                }
                // Profile and login type are stored before finishing, so the caller can read them
                // once RESULT_OK arrives.
                UserSharedPref.getInstance().putMemberProfile(member);
                UserSharedPref.getInstance().putUserLogInType(LoginType.MOBILE);
                AnalyticsHelper.getInstance().logEvent("trk_login_successful", params);
                setResult(RESULT_OK);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onFailed(params);
            }
        }));
    }

    /**
     * Logs the failure event with the same params and shows the failure text; nothing stored is
     * changed.
     */
    private void onFailed(Bundle params) {
        AnalyticsHelper.getInstance().logEvent("trk_login_failed", params);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.mobile_login_failed);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom close animation is skipped on notch devices.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
