package com.alvabex.news.pushnotifications;

/**
 * A received notification as the app stores it: the fields the status bar and the notification
 * lists need, and in obj the whole notification JSON, which is parsed back into a PushNotification
 * when it is opened or listed. Fields stay null (id 0) until set.
 */
public class NotificationObj {
    private long id;
    private String uid;
    private String type;
    private String title;
    private String text;
    private String image;
    private String groupId;
    private String createdTs;
    private String newsTypeId;
    private String obj;

    public long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public String getNewsTypeId() {
        return newsTypeId;
    }

    public String getObj() {
        return obj;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public void setNewsTypeId(String newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
