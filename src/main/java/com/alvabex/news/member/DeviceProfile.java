package com.alvabex.news.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The registration of this device.
 */
public class DeviceProfile {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("uid")
    @Expose
    private String uid;
    /** The device's own guest member, kept while nobody is signed in. */
    @SerializedName("member")
    @Expose
    private Member member;

    public Member getMember() {
        return member;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }
}
