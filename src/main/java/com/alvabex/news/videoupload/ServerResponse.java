package com.alvabex.news.videoupload;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

/**
 * The upload server's answer as the upload broadcasts deliver it: the raw response body.
 */
public class ServerResponse implements Parcelable {

    public static final Creator<ServerResponse> CREATOR = new Creator<ServerResponse>() {
        @Override
        public ServerResponse createFromParcel(Parcel in) {
            return new ServerResponse(in.createByteArray());
        }

        @Override
        public ServerResponse[] newArray(int size) {
            return new ServerResponse[size];
        }
    };

    private final byte[] body;

    public ServerResponse(byte[] body) {
        this.body = body;
    }

    /**
     * The body decoded as UTF-8; an empty body gives an empty string.
     */
    public String getBodyAsString() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(body);
    }
}
