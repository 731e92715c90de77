/*
 * Holds one event as a name plus a map of extra values. @SerializedName fixes their Gson keys as
 * eventName and bundle, and Parcelable support lets an event pass between Android components.
 * Parceling covers the name only; the map is not written.
 */
package com.alvabex.news.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Event implements Parcelable {

    @SerializedName("eventName")
    private String eventName;

    @SerializedName("bundle")
    private Map<String, Object> bundle;

    /**
     * Reads just the name, so bundle stays null on objects rebuilt from a Parcel.
     */
    public Event(Parcel in) {
        eventName = in.readString();
    }


    public Map<String, Object> getBundle() {
        return bundle;
    }

    public String getEventName() {
        return eventName;
    }

    public void setBundle(Map<String, Object> bundle) {
        this.bundle = bundle;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads this one string back.
        dest.writeString(eventName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };


    /**
     * Used to build an event through the setters.
     */
    public Event() {
    }
}
