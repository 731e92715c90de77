/*
 * One choice on the post type screen, built in code rather than parsed: a type string, a title, a
 * subtitle and an int image, all fixed by the constructor.
 */
package com.alvabex.news.community.model;

/**
 * One choice on the post type screen.
 */
public class PostType {

    private String type;
    private String title;
    private String subTitle;
    private int image;

    public PostType(String type, String title, String subTitle, int image) {
        this.type = type;
        this.title = title;
        this.subTitle = subTitle;
        this.image = image;
    }

    public int getImage() {
        return image;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
