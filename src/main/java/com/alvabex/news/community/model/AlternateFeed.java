package com.alvabex.news.community.model;

import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.headers.SeeAllCard;

import java.util.ArrayList;
import java.util.List;

/**
 * A slider interleaved into a feed: its type id from the server, its title and its items
 * (posts, buckets and a trailing SeeAllCard).
 */
public class AlternateFeed {

    private int type;
    private String title;
    private List<Object> list = new ArrayList<>();

    public AlternateFeed(int type) {
        this.type = type;
    }

    public List<Object> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addBuckets(List<BucketModel> buckets) {
        list.addAll(buckets);
    }

    public void addItem(SeeAllCard item) {
        list.add(item);
    }

    public void addPosts(List<CommunityPost> posts) {
        list.addAll(posts);
    }
}
