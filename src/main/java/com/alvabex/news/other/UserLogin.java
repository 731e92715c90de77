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

/**
 * Keeps the social login sessions of a screen: the Facebook callbacks and a Google client that is
 * connected while the screen is started. Logging out ends both sessions, marks the user a guest
 * again and tells the login layout.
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
        UserSharedPref.getInstance().putUserLogInType(LoginType.GUEST);
        if (loginLayout != null) {
            loginLayout.userLogoutLayout(success);
        }
    }
}
