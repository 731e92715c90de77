/*
 * Gson-mapped genre entry with four string fields (id, label, altLabel and imageUri) that can also
 * travel in a Parcel, as ChannelSpecifiedGenreList does for its items.
 */
package com.alvabex.news.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenreItem implements Parcelable {
    public static final Creator<GenreItem> CREATOR = new Creator<GenreItem>() {
        @Override
        public GenreItem createFromParcel(Parcel p) {
            GenreItem genre = new GenreItem();
            // Fields are read in the exact order writeToParcel writes them; since all four are
            // strings, a mismatch would silently put values in the wrong fields rather than fail.
            genre.setId((String) p.readValue(String.class.getClassLoader()));
            genre.setLabel((String) p.readValue(String.class.getClassLoader()));
            genre.setAltLabel((String) p.readValue(String.class.getClassLoader()));
            genre.setImageUri((String) p.readValue(String.class.getClassLoader()));
            return genre;
        }

        @Override
        public GenreItem[] newArray(int i) {
            return new GenreItem[i];
        }
    };
    /**
     * Each JSON key maps to the like-named field; Expose keeps the field when Gson is set to
     * handle only exposed fields.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("altLabel")
    @Expose
    private String altLabel;
    @SerializedName("imageUri")
    @Expose
    private String imageUri;

    /**
     * CREATOR builds instances through this no-argument constructor and then sets each field.
     */
    public GenreItem() {
    }

    public String getAltLabel() {
        return altLabel;
    }

    public void setAltLabel(String altLabel) {
        this.altLabel = altLabel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "GenreItem{" +
                "id='" + id + '\'' +
                ", label='" + label + '\'' +
                ", altLabel='" + altLabel + '\'' +
                ", imageUri='" + imageUri + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        // writeValue tags each string with its type, so null fields round-trip as null.
        p.writeValue(id);
        p.writeValue(label);
        p.writeValue(altLabel);
        p.writeValue(imageUri);
    }
}
