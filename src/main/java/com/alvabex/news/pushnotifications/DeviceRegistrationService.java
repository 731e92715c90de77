package com.alvabex.news.pushnotifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.member.DeviceProfile;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.NotificationUtils;
import com.alvabex.news.utils.Util;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Registers this device with the backend, at launch and again after a language change: its
 * stored device id (none on the first run), the Android id as uid, the FCM token kept by
 * MyFcmListenerService, the member and the chosen languages. The answer is the device's
 * registration (DeviceProfile), stored in UserSharedPref, which also keeps its id as the device id;
 * its guest member becomes the stored member while none is stored.
 */
public class DeviceRegistrationService extends IntentService {

    private static final String TAG = DeviceRegistrationService.class.getSimpleName();

    public DeviceRegistrationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2, NotificationUtils.getNotification(this));
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put("id", UserSharedPref.getInstance().getDeviceId());
            payload.put("uid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            payload.put("registrationCode", getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("reg_id", null));
            payload.put("memberId", AppContext.getMemberId());
            payload.put("languageId", CountrySharedPreference.getInstance().getLanguageId());
            payload.put("appLanguageId", CountrySharedPreference.getInstance().getAppLanguageId());
            payload.put("languageIds", CountrySharedPreference.getInstance().getMultiAppLanguageId());
            payload.put("deviceType", 2);
            payload.put("manufacturer", Build.MANUFACTURER);
            payload.put("model", Build.MODEL);
            payload.put("osVersion", Build.VERSION.SDK_INT);
            register(payload);
            // The launcher waits for this broadcast to start the app-open services (configs, labels).
            sendBroadcast(new Intent("com.alvabex.news.languae"));
        } catch (JSONException e) {
            Timber.e(e, "Unable to build the device registration");
        }
        stopForeground(true);
    }

    private void register(JSONObject payload) {
        String url = Util.appendApiKey("https://api.news-app.example/rest-2/restapi/device/registration?" + Util.getDefaultParamsOld());
        JsonObjectRequest request = new JsonObjectRequest(url, payload, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                DeviceProfile deviceProfile = new Gson().fromJson(response.toString(), DeviceProfile.class);
                // An answer without an id keeps the registration stored before.
                if (deviceProfile != null && deviceProfile.getId() != null) {
                    UserSharedPref.getInstance().putDeviceProfile(deviceProfile);
                    // A new user gets the device's guest member, which the sign-in and the notification inbox need.
                    if (UserSharedPref.getInstance().getMemberProfile() == null) {
                        UserSharedPref.getInstance().putMemberProfile(deviceProfile.getMember());
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Timber.e(error, "Device registration failed");
            }
        });
        AppContext.getInstance().addToRequestQueue(request);
    }
}
