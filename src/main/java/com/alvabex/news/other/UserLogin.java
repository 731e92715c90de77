package com.alvabex.news.other;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.alvabex.news.constants.LoginType;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.member.DeviceProfile;

/**
 * Keeps the social login sessions of a screen: the Facebook callbacks and a Google client that is
 * connected while the screen is started. Logging out ends both sessions, marks the user a guest
 * again (the device's guest member in place of the signed-in one) and has the login layout shown anew.
 */
public class UserLogin {

    private final Activity activity;
    private final boolean requestEmail;
    private UserLoginLayout loginLayout;
    private CallbackManager callbackManager;
    private GoogleApiClient googleApiClient;

    /**
     * @param requestEmail whether the Google session also asks for the account's email address
     */
    public UserLogin(Activity activity, boolean requestEmail) {
        this.activity = activity;
        this.requestEmail = requestEmail;
    }

    public void onCreate() {
        callbackManager = CallbackManager.Factory.create();
        GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId();
        if (requestEmail) {
            options.requestEmail();
        }
        googleApiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, options.build())
                .build();
    }

    public void onStart() {
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    public void onStop() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    public void setLoginLayout(UserLoginLayout loginLayout) {
        this.loginLayout = loginLayout;
    }

    public boolean isLoginFb() {
        return UserSharedPref.getInstance().getLogInType() == LoginType.FACEBOOK;
    }

    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The Google sign-out needs the connected client; without it only the local session ends.
     */
    public void logout() {
        if (isLoginFb()) {
            AccessToken.setCurrentAccessToken(null);
        }
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    onLoggedOut(status.isSuccess());
                }
            });
        } else {
            onLoggedOut(true);
        }
    }

    private void onLoggedOut(boolean success) {
        UserSharedPref prefs = UserSharedPref.getInstance();
        prefs.putUserLogInType(LoginType.GUEST);
        // The device's own guest member (from its registration) replaces the signed-in member.
        DeviceProfile device = prefs.getDeviceProfile();
        if (device != null && device.getMember() != null) {
            prefs.putMemberProfile(device.getMember());
        } else {
            prefs.getPreferences().edit().remove("member_profile").remove(UserSharedPref.MEMBER_ID).remove("anonymous").commit();
        }
        if (loginLayout != null) {
            loginLayout.userLogoutLayout(success);
            loginLayout.userLoginLayout(success);
        }
    }
}
