package com.alvabex.news.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.util.Locale;

/**
 * Sign-in with a mobile number. It takes a ten-digit number; signing in with it needs the phone
 * verification service, which this app does not reach, so the screen reports that this sign-in is
 * unavailable and the member stays as they are. It never returns RESULT_OK.
 */
public class MobileLoginActivity extends AppCompatActivity {

    public static final String PAGE_NAME = "mobile_login";

    private EditText numberView;
    private TextView messageView;

    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = new Locale(Util.getLocalizationString());
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        String number = numberView.getText().toString().trim();
        messageView.setVisibility(View.VISIBLE);
        if (!number.matches("[0-9]{10}")) {
            messageView.setText(R.string.invalid_mobile_number);
            return;
        }
        Bundle params = new Bundle();
        params.putString("type", "mobile");
        AnalyticsHelper.getInstance().logEvent("trk_login_failed", params);
        messageView.setText(R.string.mobile_login_unavailable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
