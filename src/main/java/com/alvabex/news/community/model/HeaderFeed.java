package com.alvabex.news.community.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of the header carousel at the top of a feed.
 */
public class HeaderFeed {

    private List<Object> list = new ArrayList<>();

    public List<Object> getList() {
        return list;
    }

    public void add(CommunityPost post) {
        list.add(post);
    }

    public void clear() {
        list.clear();
    }
}
