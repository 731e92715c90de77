package com.alvabex.news.messages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One conversation of the messages list. MessagesResponse parcels a list of these, but no field
 * of a conversation is read, so it carries none.
 */
public class ConversationsModel implements Parcelable {

    public static final Creator<ConversationsModel> CREATOR = new Creator<ConversationsModel>() {
        @Override
        public ConversationsModel createFromParcel(Parcel in) {
            return new ConversationsModel();
        }

        @Override
        public ConversationsModel[] newArray(int size) {
            return new ConversationsModel[size];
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
