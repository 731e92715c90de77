package com.alvabex.news.ads;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An in-house ad as the ads list API sends it (Gson reads the fields by name). It is what an
 * {@link com.alvabex.news.ads.dto.Ad} wraps as its native ad when the network is the app's own,
 * and it is Parcelable so the splash screen can hand it to AdSplashScreenActivity.
 * The activity fields are the same navigation fields that posts carry and go to Navigator as they
 * are. redirectionType "phone" means a call to mobileNumber, "install" an app install from link.
 */
public class PVAd implements Parcelable {

    public static final Creator<PVAd> CREATOR = new Creator<PVAd>() {
        @Override
        public PVAd createFromParcel(Parcel in) {
            return new PVAd(in);
        }

        @Override
        public PVAd[] newArray(int size) {
            return new PVAd[size];
        }
    };

    private String id;
    /**
     * 2 marks a premium ad and 3 a content-aware one; see AdBuffer for how it routes placements.
     */
    private int placementId;
    private String title;
    private String subtitle;
    private String buttonName;
    private String icon;
    private String imageUrlSmall;
    private String imageUrlLarge;
    private List<String> imageUrlSmallList;
    private List<String> imageUrlLargeList;
    private List<AdImagesObject> images;
    /**
     * Channel tags of a sponsored ad, compared as stored (lowercase) with the feed's tag ids.
     */
    private List<String> tags;
    private String link;
    private String videoUrl;
    private String mobileNumber;
    private String redirectionType;
    private String trackingId;
    /**
     * How many times the ad may be shown before it leaves the buffer.
     */
    private int impressions;
    private String activity;
    private String activityParams;
    private String activityAPIUrl;
    private String activityAPIParams;

    /**
     * Read order must match writeToParcel.
     */
    protected PVAd(Parcel in) {
        id = in.readString();
        placementId = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        buttonName = in.readString();
        icon = in.readString();
        imageUrlSmall = in.readString();
        imageUrlLarge = in.readString();
        imageUrlSmallList = in.createStringArrayList();
        imageUrlLargeList = in.createStringArrayList();
        images = in.createTypedArrayList(AdImagesObject.CREATOR);
        tags = in.createStringArrayList();
        link = in.readString();
        videoUrl = in.readString();
        mobileNumber = in.readString();
        redirectionType = in.readString();
        trackingId = in.readString();
        impressions = in.readInt();
        activity = in.readString();
        activityParams = in.readString();
        activityAPIUrl = in.readString();
        activityAPIParams = in.readString();
    }

    public String getActivity() {
        return activity;
    }

    public String getActivityAPIParams() {
        return activityAPIParams;
    }

    public String getActivityAPIUrl() {
        return activityAPIUrl;
    }

    public String getActivityParams() {
        return activityParams;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImageUrlLarge() {
        return imageUrlLarge;
    }

    public List<String> getImageUrlLargeList() {
        return imageUrlLargeList;
    }

    public String getImageUrlSmall() {
        return imageUrlSmall;
    }

    public List<String> getImageUrlSmallList() {
        return imageUrlSmallList;
    }

    public List<AdImagesObject> getImages() {
        return images;
    }

    public int getImpressions() {
        return impressions;
    }

    public String getLink() {
        return link;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public int getPlacementId() {
        return placementId;
    }

    public String getRedirectionType() {
        return redirectionType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in the Parcel constructor.
        dest.writeString(id);
        dest.writeInt(placementId);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(buttonName);
        dest.writeString(icon);
        dest.writeString(imageUrlSmall);
        dest.writeString(imageUrlLarge);
        dest.writeStringList(imageUrlSmallList);
        dest.writeStringList(imageUrlLargeList);
        dest.writeTypedList(images);
        dest.writeStringList(tags);
        dest.writeString(link);
        dest.writeString(videoUrl);
        dest.writeString(mobileNumber);
        dest.writeString(redirectionType);
        dest.writeString(trackingId);
        dest.writeInt(impressions);
        dest.writeString(activity);
        dest.writeString(activityParams);
        dest.writeString(activityAPIUrl);
        dest.writeString(activityAPIParams);
    }

    /**
     * One picture of a large or carousel ad, with its own caption and click-through link.
     */
    public static class AdImagesObject implements Parcelable {

        public static final Creator<AdImagesObject> CREATOR = new Creator<AdImagesObject>() {
            @Override
            public AdImagesObject createFromParcel(Parcel in) {
                return new AdImagesObject(in);
            }

            @Override
            public AdImagesObject[] newArray(int size) {
                return new AdImagesObject[size];
            }
        };

        private String imageUrl;
        private String title;
        private String link;

        protected AdImagesObject(Parcel in) {
            imageUrl = in.readString();
            title = in.readString();
            link = in.readString();
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageUrl);
            dest.writeString(title);
            dest.writeString(link);
        }
    }
}
