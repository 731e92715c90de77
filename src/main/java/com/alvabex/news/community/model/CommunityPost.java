/*
 * Holds one feed post that Gson maps from the JSON keys named in each @SerializedName, and carries
 * it between Android components as a Parcelable. Most fields have only getters; setters on some
 * fields, together with clone and addReaction, let callers derive a changed copy or replace
 * counts, reactions, images and position. The nested Location type follows the same
 * Gson-plus-Parcel pattern. writeToParcel and the Parcel constructor walk every field in one fixed
 * order and must stay in step, so a new field must be added to the declarations, to writeToParcel
 * and to the constructor at the same slot.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.news.detailed.DescriptionElementsP;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of a feed: article, video, photo, poll, audio... as the server sends it.
 */
public class CommunityPost implements Cloneable, Parcelable {

    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("masterPostId")
    @Expose
    private String masterPostId;
    @SerializedName("newsTypeId")
    @Expose
    private String newsTypeId;
    @SerializedName("videoTypeId")
    @Expose
    private String videoTypeId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("simpleDescription")
    @Expose
    private String simpleDescription;
    /**
     * This is a nested Parcelable object rather than text. In a parcel it is written with
     * writeParcelable and read back through DescriptionElementsP's class loader.
     */
    @SerializedName("descriptionElements")
    @Expose
    private DescriptionElementsP descriptionElements;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("pvLink")
    @Expose
    private String pvLink;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    /**
     * The three image lists and thumbnails are plain string lists. Gson leaves a list null when
     * its key is absent, and a parcel carries that null through unchanged.
     */
    @SerializedName("imageUrlSmall")
    @Expose
    private List<String> imageUrlSmall;
    @SerializedName("imageUrlMedium")
    @Expose
    private List<String> imageUrlMedium;
    @SerializedName("imageUrlLarge")
    @Expose
    private List<String> imageUrlLarge;
    @SerializedName("thumbnails")
    @Expose
    private List<String> thumbnails;
    /**
     * The int fields read 0 when the JSON has no such key, because Gson then leaves the Java
     * default. A sent 0 and a missing key cannot be told apart afterwards.
     */
    @SerializedName("genreId")
    @Expose
    private int genreId;
    @SerializedName("genreName")
    @Expose
    private String genreName;
    @SerializedName("categoryId")
    @Expose
    private int categoryId;
    @SerializedName("languageId")
    @Expose
    private int languageId;
    @SerializedName("actualLanguageId")
    @Expose
    private int actualLanguageId;
    /**
     * publishedDate and endTs are kept as the raw strings sent. Nothing in this class parses or
     * validates them.
     */
    @SerializedName("publishedDate")
    @Expose
    private String publishedDate;
    @SerializedName("endTs")
    @Expose
    private String endTs;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("label2")
    @Expose
    private String label2;
    @SerializedName("keywords")
    @Expose
    private String keywords;
    @SerializedName("bucketNum")
    @Expose
    private String bucketNum;
    /**
     * views, answers and shares are strings, not numbers. Their setters replace the text as given,
     * and no arithmetic happens in this class.
     */
    @SerializedName("views")
    @Expose
    private String views;
    @SerializedName("answers")
    @Expose
    private String answers;
    @SerializedName("shares")
    @Expose
    private String shares;
    @SerializedName("resolved")
    @Expose
    private boolean resolved;
    @SerializedName("who")
    @Expose
    private Who who;
    @SerializedName("you")
    @Expose
    private You you;
    /**
     * Stays null when the JSON omits it. addReaction creates the list on first use, and
     * getReactions returns null until then.
     */
    @SerializedName("reactions")
    @Expose
    private List<Reaction> reactions;
    @SerializedName("options")
    @Expose
    private List<Option> options;
    @SerializedName("overallRating")
    @Expose
    private OverallRating overallRating;
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("tags")
    @Expose
    private List<TagModel> tags;
    @SerializedName("duplicates")
    @Expose
    private List<DuplicatePost> duplicates;
    @SerializedName("analyticsIdList")
    @Expose
    private List<String> analyticsIdList;
    @SerializedName("activityName")
    @Expose
    private String activityName;
    @SerializedName("activityTitle")
    @Expose
    private String activityTitle;
    @SerializedName("activityParams")
    @Expose
    private String activityParams;
    @SerializedName("activityAPIUrl")
    @Expose
    private String activityAPIUrl;
    @SerializedName("activityAPIParams")
    @Expose
    private String activityAPIParams;
    /**
     * These flags default to false when their key is absent. Each travels through a parcel as a
     * single byte.
     */
    @SerializedName("directLink")
    @Expose
    private boolean directLink;
    @SerializedName("displayVotes")
    @Expose
    private boolean displayVotes;
    @SerializedName("hideTime")
    @Expose
    private boolean hideTime;
    @SerializedName("hot")
    @Expose
    private boolean hot;
    @SerializedName("live")
    @Expose
    private boolean live;
    @SerializedName("magazine")
    @Expose
    private boolean magazine;
    @SerializedName("news")
    @Expose
    private boolean news;
    @SerializedName("readnearn")
    @Expose
    private boolean readnearn;
    @SerializedName("save")
    @Expose
    private boolean save;
    @SerializedName("showDirection")
    @Expose
    private boolean showDirection;
    /**
     * Also read from JSON under "position". setPosition overwrites it, and it is the last value
     * written to and read from a parcel.
     */
    @SerializedName("position")
    @Expose
    private int position;

    public CommunityPost() {
    }

    public String getActivityAPIParams() {
        return activityAPIParams;
    }

    public String getActivityAPIUrl() {
        return activityAPIUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityParams() {
        return activityParams;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public int getActualLanguageId() {
        return actualLanguageId;
    }

    /**
     * Getters return the held list or object itself, not a copy. Changes made through it show in
     * this post and in any shallow clone that shares it.
     */
    public List<String> getAnalyticsIdList() {
        return analyticsIdList;
    }

    public String getAnswers() {
        return answers;
    }

    public String getBucketNum() {
        return bucketNum;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public DescriptionElementsP getDescriptionElements() {
        return descriptionElements;
    }

    public List<DuplicatePost> getDuplicates() {
        return duplicates;
    }

    public String getEndTs() {
        return endTs;
    }

    public int getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageUrlLarge() {
        return imageUrlLarge;
    }

    public List<String> getImageUrlMedium() {
        return imageUrlMedium;
    }

    public List<String> getImageUrlSmall() {
        return imageUrlSmall;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLabel() {
        return label;
    }

    public String getLabel2() {
        return label2;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getLink() {
        return link;
    }

    public Location getLocation() {
        return location;
    }

    public String getMasterPostId() {
        return masterPostId;
    }

    public String getNewsTypeId() {
        return newsTypeId;
    }

    public List<Option> getOptions() {
        return options;
    }

    public OverallRating getOverallRating() {
        return overallRating;
    }

    public int getPosition() {
        return position;
    }

    public String getPostId() {
        return postId;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getPVLink() {
        return pvLink;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public String getSimpleDescription() {
        return simpleDescription;
    }

    public int getStatus() {
        return status;
    }

    public List<TagModel> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoTypeId() {
        return videoTypeId;
    }

    public String getViews() {
        return views;
    }

    public Who getWho() {
        return who;
    }

    public You getYou() {
        return you;
    }

    public boolean isDirectLink() {
        return directLink;
    }

    public boolean isDisplayVotes() {
        return displayVotes;
    }

    public boolean isHideTime() {
        return hideTime;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isMagazine() {
        return magazine;
    }

    public boolean isNews() {
        return news;
    }

    public boolean isReadnearn() {
        return readnearn;
    }

    public boolean isSave() {
        return save;
    }

    public boolean isShowDirection() {
        return showDirection;
    }

    /**
     * Setters store the given reference as is. A list passed in stays shared with the caller, and
     * null clears the field.
     */
    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public void setDescriptionElements(DescriptionElementsP descriptionElements) {
        this.descriptionElements = descriptionElements;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrlLarge(List<String> imageUrlLarge) {
        this.imageUrlLarge = imageUrlLarge;
    }

    public void setImageUrlMedium(List<String> imageUrlMedium) {
        this.imageUrlMedium = imageUrlMedium;
    }

    public void setImageUrlSmall(List<String> imageUrlSmall) {
        this.imageUrlSmall = imageUrlSmall;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setOverallRating(OverallRating overallRating) {
        this.overallRating = overallRating;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setSimpleDescription(String simpleDescription) {
        this.simpleDescription = simpleDescription;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setVideoTypeId(String videoTypeId) {
        this.videoTypeId = videoTypeId;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setYou(You you) {
        this.you = you;
    }

    /**
     * Appends to the existing list when there is one. On a post whose reactions are null, it first
     * creates an empty ArrayList, so the first call leaves a one-element list.
     */
    public void addReaction(Reaction reaction) {
        if (reactions == null) {
            reactions = new ArrayList<>();
        }
        // On a clone that has not had setReactions called, this adds to the same list the original
        // post holds, so both posts see the new reaction.
        reactions.add(reaction);
    }

    /**
     * A shallow copy: the lists and objects it refers to are shared with this post until a setter
     * replaces them on the copy.
     */
    @Override
    public CommunityPost clone() throws CloneNotSupportedException {
        // Object.clone copies each field value into an instance of the same runtime class, so the
        // cast holds. Because this class implements Cloneable, the declared exception is not
        // raised here.
        return (CommunityPost) super.clone();
    }

    /**
     * Where a post was made, as plain coordinates.
     */
    public static class Location implements Parcelable {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Unlike the strings in CommunityLocation, these coordinates are doubles. A missing key
         * leaves 0.0, which cannot be told apart from a real 0.0.
         */
        @SerializedName("latitude")
        @Expose
        private double latitude;
        @SerializedName("longitude")
        @Expose
        private double longitude;

        /**
         * Gson can create the object through this constructor and then set the private fields by
         * reflection, since there are no setters.
         */
        public Location() {
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            // Returning 0 declares no special contents, such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes two strings, then two doubles. The Parcel constructor reads them in exactly
            // this order; reordering only one side would read name bytes as id, or one coordinate
            // as the other.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeDouble(this.latitude);
            dest.writeDouble(this.longitude);
        }

        protected Location(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.latitude = in.readDouble();
            this.longitude = in.readDouble();
        }

        /**
         * Android finds this creator by the exact name CREATOR, which is why it is public, static
         * and final. CommunityPost's constructor resolves Location through its class loader.
         */
        public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
            @Override
            public Location createFromParcel(Parcel source) {
                return new Location(source);
            }

            @Override
            public Location[] newArray(int size) {
                return new Location[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order, with postId first and position last. The Parcel
     * constructor must read the same types in the same order, or every later read picks up the
     * wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.postId);
        dest.writeString(this.masterPostId);
        dest.writeString(this.newsTypeId);
        dest.writeString(this.videoTypeId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.simpleDescription);
        // The incoming flags are passed on so that nested objects see the same write mode.
        // writeParcelable also records the class name that readParcelable later resolves, and it
        // marks a null object so that the reader gets null back.
        dest.writeParcelable(this.descriptionElements, flags);
        dest.writeString(this.link);
        dest.writeString(this.pvLink);
        dest.writeString(this.imageUrl);
        // A null list is written as a length of -1 and comes back as null from
        // createStringArrayList. An empty list comes back as an empty ArrayList.
        dest.writeStringList(this.imageUrlSmall);
        dest.writeStringList(this.imageUrlMedium);
        dest.writeStringList(this.imageUrlLarge);
        dest.writeStringList(this.thumbnails);
        dest.writeInt(this.genreId);
        dest.writeString(this.genreName);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.languageId);
        dest.writeInt(this.actualLanguageId);
        dest.writeString(this.publishedDate);
        dest.writeString(this.endTs);
        dest.writeInt(this.status);
        dest.writeString(this.label);
        dest.writeString(this.label2);
        dest.writeString(this.keywords);
        dest.writeString(this.bucketNum);
        dest.writeString(this.views);
        dest.writeString(this.answers);
        dest.writeString(this.shares);
        // Each boolean is stored as one byte: 1 for true and 0 for false.
        dest.writeByte(this.resolved ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.who, flags);
        dest.writeParcelable(this.you, flags);
        // writeTypedList writes each element through its own writeToParcel without class names.
        // The reader must therefore supply the element's CREATOR, as the constructor does with
        // Reaction.CREATOR and the others.
        dest.writeTypedList(this.reactions);
        dest.writeTypedList(this.options);
        dest.writeParcelable(this.overallRating, flags);
        dest.writeParcelable(this.location, flags);
        dest.writeTypedList(this.tags);
        dest.writeTypedList(this.duplicates);
        dest.writeStringList(this.analyticsIdList);
        dest.writeString(this.activityName);
        dest.writeString(this.activityTitle);
        dest.writeString(this.activityParams);
        dest.writeString(this.activityAPIUrl);
        dest.writeString(this.activityAPIParams);
        dest.writeByte(this.directLink ? (byte) 1 : (byte) 0);
        dest.writeByte(this.displayVotes ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideTime ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.live ? (byte) 1 : (byte) 0);
        dest.writeByte(this.magazine ? (byte) 1 : (byte) 0);
        dest.writeByte(this.news ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readnearn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.save ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showDirection ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
    }

    /**
     * Mirrors writeToParcel exactly. Each read consumes the next value written there, so the two
     * methods must change together.
     */
    protected CommunityPost(Parcel in) {
        this.postId = in.readString();
        this.masterPostId = in.readString();
        this.newsTypeId = in.readString();
        this.videoTypeId = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.simpleDescription = in.readString();
        // Returns null when a null was written, because writeParcelable marked it.
        this.descriptionElements = in.readParcelable(DescriptionElementsP.class.getClassLoader());
        this.link = in.readString();
        this.pvLink = in.readString();
        this.imageUrl = in.readString();
        this.imageUrlSmall = in.createStringArrayList();
        this.imageUrlMedium = in.createStringArrayList();
        this.imageUrlLarge = in.createStringArrayList();
        this.thumbnails = in.createStringArrayList();
        this.genreId = in.readInt();
        this.genreName = in.readString();
        this.categoryId = in.readInt();
        this.languageId = in.readInt();
        this.actualLanguageId = in.readInt();
        this.publishedDate = in.readString();
        this.endTs = in.readString();
        this.status = in.readInt();
        this.label = in.readString();
        this.label2 = in.readString();
        this.keywords = in.readString();
        this.bucketNum = in.readString();
        this.views = in.readString();
        this.answers = in.readString();
        this.shares = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true comes back as true and 0 comes
        // back as false.
        this.resolved = in.readByte() != 0;
        this.who = in.readParcelable(Who.class.getClassLoader());
        this.you = in.readParcelable(You.class.getClassLoader());
        // Builds a fresh ArrayList through Reaction.CREATOR. A reactions list that was null before
        // writing comes back as null.
        this.reactions = in.createTypedArrayList(Reaction.CREATOR);
        this.options = in.createTypedArrayList(Option.CREATOR);
        this.overallRating = in.readParcelable(OverallRating.class.getClassLoader());
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.tags = in.createTypedArrayList(TagModel.CREATOR);
        this.duplicates = in.createTypedArrayList(DuplicatePost.CREATOR);
        this.analyticsIdList = in.createStringArrayList();
        this.activityName = in.readString();
        this.activityTitle = in.readString();
        this.activityParams = in.readString();
        this.activityAPIUrl = in.readString();
        this.activityAPIParams = in.readString();
        this.directLink = in.readByte() != 0;
        this.displayVotes = in.readByte() != 0;
        this.hideTime = in.readByte() != 0;
        this.hot = in.readByte() != 0;
        this.live = in.readByte() != 0;
        this.magazine = in.readByte() != 0;
        this.news = in.readByte() != 0;
        this.readnearn = in.readByte() != 0;
        this.save = in.readByte() != 0;
        this.showDirection = in.readByte() != 0;
        this.position = in.readInt();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor. newArray returns an array of
     * the given size filled with nulls.
     */
    public static final Parcelable.Creator<CommunityPost> CREATOR = new Parcelable.Creator<CommunityPost>() {
        @Override
        public CommunityPost createFromParcel(Parcel source) {
            return new CommunityPost(source);
        }

        @Override
        public CommunityPost[] newArray(int size) {
            return new CommunityPost[size];
        }
    };
}
