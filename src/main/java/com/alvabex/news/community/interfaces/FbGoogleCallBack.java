package com.alvabex.news.community.interfaces;

/**
 * Reports which social account a session was opened with: "1" Facebook, "0" Google.
 */
public interface FbGoogleCallBack {

    void callback(String from);
}
