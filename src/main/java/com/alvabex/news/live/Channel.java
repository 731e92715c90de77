/*
 * Holds one live channel entry and lets it pass between Android components as a Parcelable. The
 * entry is an id, two labels, a tag-line flag, an image URL and two stream URLs. writeToParcel and
 * the Parcel constructor walk the same seven fields in the same order, so a channel written by one
 * is read back intact by the other.
 */
package com.alvabex.news.live;

import android.os.Parcel;
import android.os.Parcelable;

public class Channel implements Parcelable {
    /**
     * Every field starts as null or false, so any getter can return null until a setter or a
     * parcel read fills it.
     */
    private String channelId = null;
    private String label = null;
    private String altLabel = null;
    private boolean tagLine = false;
    private String imageUrl = null;
    private String url = null;
    private String altUrl = null;

    public Channel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering or adding a
     * field on only one side shifts every later value.
     */
    protected Channel(Parcel in) {
        channelId = in.readString();
        label = in.readString();
        altLabel = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        tagLine = in.readByte() != 0;
        imageUrl = in.readString();
        url = in.readString();
        altUrl = in.readString();
    }

    /**
     * Used by Parcel to rebuild channels, including LiveChannels when it restores its items list
     * through createTypedArrayList.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public String getAltLabel() {
        return altLabel;
    }

    public String getAltUrl() {
        return altUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTagLine() {
        return tagLine;
    }

    public void setAltLabel(String altLabel) {
        this.altLabel = altLabel;
    }

    public void setAltUrl(String altUrl) {
        this.altUrl = altUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTagLine(boolean tagLine) {
        this.tagLine = tagLine;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Channel{" +
                "channelId='" + channelId + '\'' +
                ", label='" + label + '\'' +
                ", altLabel='" + altLabel + '\'' +
                ", tagLine=" + tagLine +
                ", imageUrl='" + imageUrl + '\'' +
                ", url='" + url + '\'' +
                ", altUrl='" + altUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(label);
        dest.writeString(altLabel);
        dest.writeByte((byte) (tagLine ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(url);
        dest.writeString(altUrl);
    }
}
