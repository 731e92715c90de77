/*
 * Describes a label by five strings (id, type, name, image URL and language) plus an optional
 * child list of CommunityLabelInfo items. equals and hashCode compare only the five strings and
 * skip the child list. Two labels with the same strings but different children are therefore equal
 * and hash alike. Parcelling writes the strings and then the list, and the Parcel constructor
 * reads them back in that order.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParentLabel implements Parcelable {

    private String id;
    private String communityTypeId;
    private String name;
    private String imageUrl;
    private String languageId;
    /**
     * Stays null until setList runs or a parcel is read. getList returns this same reference, so a
     * caller's changes to it show in the label.
     */
    private List<CommunityLabelInfo> list = null;

    public ParentLabel() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing with getClass rather than instanceof means a subclass instance is never equal
        // to a plain ParentLabel, which keeps equals symmetric.
        if (obj == null || obj.getClass() != ParentLabel.class) {
            return false;
        }
        final ParentLabel other = (ParentLabel) obj;
        // Each field is compared null-safely: two nulls match, while one null and one value do
        // not. The chain stops at the first mismatch.
        if (this.id != null ? !this.id.equals(other.id) : other.id != null) {
            return false;
        } else if (this.communityTypeId != null ? !this.communityTypeId.equals(other.communityTypeId) : other.communityTypeId != null) {
            return false;
        } else if (this.name != null ? !this.name.equals(other.name) : other.name != null) {
            return false;
        } else if (this.imageUrl != null ? !this.imageUrl.equals(other.imageUrl) : other.imageUrl != null) {
            return false;
        } else if (this.languageId != null ? !this.languageId.equals(other.languageId) : other.languageId != null) {
            return false;
        }
        return true;
    }

    public String getCommunityTypeId() {
        return communityTypeId;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLanguageId() {
        return languageId;
    }

    public List<CommunityLabelInfo> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Built from the same five fields as equals, folding each in by multiplying by 31, with a
        // null field contributing 0, so equal labels always get equal hashes. Example: a label
        // with all fields null hashes to 0.
        int result = this.id != null ? this.id.hashCode() : 0;
        result = 31 * result + (this.communityTypeId != null ? this.communityTypeId.hashCode() : 0);
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.imageUrl != null ? this.imageUrl.hashCode() : 0);
        result = 31 * result + (this.languageId != null ? this.languageId.hashCode() : 0);
        return result;
    }

    public void setCommunityTypeId(String communityTypeId) {
        this.communityTypeId = communityTypeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setList(List<CommunityLabelInfo> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The text leaves out the child list, so logging a label shows none of its children.
        return "CommunityLabelInfo{" +
                "id='" + id + '\'' +
                ", communityTypeId='" + communityTypeId + '\'' +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", languageId='" + languageId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.communityTypeId);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.languageId);
        // writeTypedList writes the element count and then each element. A null list is written as
        // count -1, so it round-trips as null.
        dest.writeTypedList(this.list);
    }

    /**
     * The shorter constructors below leave the fields they omit null, and every constructor here
     * leaves list null.
     */
    public ParentLabel(String id, String communityTypeId, String name, String imageUrl, String languageId) {
        this.id = id;
        this.communityTypeId = communityTypeId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.languageId = languageId;
    }

    public ParentLabel(String id, String communityTypeId, String name, String imageUrl) {
        this.id = id;
        this.communityTypeId = communityTypeId;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public ParentLabel(String id, String communityTypeId, String name) {
        this.id = id;
        this.communityTypeId = communityTypeId;
        this.name = name;
    }

    protected ParentLabel(Parcel in) {
        this.id = in.readString();
        this.communityTypeId = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.languageId = in.readString();
        // createTypedArrayList rebuilds each element through CommunityLabelInfo.CREATOR and
        // returns null when the stored count was -1.
        this.list = in.createTypedArrayList(CommunityLabelInfo.CREATOR);
    }

    public static final Parcelable.Creator<ParentLabel> CREATOR = new Parcelable.Creator<ParentLabel>() {
        @Override
        public ParentLabel createFromParcel(Parcel source) {
            return new ParentLabel(source);
        }

        @Override
        public ParentLabel[] newArray(int size) {
            return new ParentLabel[size];
        }
    };
}
