package com.alvabex.news.other;

/**
 * One entry of the explore tabs list. positionId says where the app shows it (for example "2" the
 * districts tabs, "6" the video tabs, "7" the vibe grid). activity names the screen it opens, with
 * the same activity fields posts and tabs carry, or webUrl a web page. Fields stay null until set.
 */
public class ExploreItem {
    private String id;
    private String name;
    private String altName;
    private String imageUrl;
    private String backgroundImageUrl;
    private String activity;
    private String activityParams;
    private String activityAPIUrl;
    private String activityAPIParams;
    private String webUrl;
    private String positionId;
    private String rank;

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

    public String getAltName() {
        return altName;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setActivityParams(String activityParams) {
        this.activityParams = activityParams;
    }

    public void setAltName(String altName) {
        this.altName = altName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
