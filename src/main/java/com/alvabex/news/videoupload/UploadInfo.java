package com.alvabex.news.videoupload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress details that the upload broadcasts pass to UploadServiceBroadcastReceiver callbacks.
 * The app's receiver reads none of them, so it carries none.
 */
public class UploadInfo implements Parcelable {

    public static final Creator<UploadInfo> CREATOR = new Creator<UploadInfo>() {
        @Override
        public UploadInfo createFromParcel(Parcel in) {
            return new UploadInfo();
        }

        @Override
        public UploadInfo[] newArray(int size) {
            return new UploadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
