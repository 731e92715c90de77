package com.alvabex.news.other;

import android.content.Intent;

/**
 * An activity result (social sign-in) that HomeActivity received and posts on the bus, so the
 * screen named by profile can replay it through its own onActivityResult.
 */
public class SocialActivityResult {
    private final String profile;
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public SocialActivityResult(String profile, int requestCode, int resultCode, Intent data) {
        this.profile = profile;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public Intent getData() {
        return data;
    }

    public String getProfile() {
        return profile;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
