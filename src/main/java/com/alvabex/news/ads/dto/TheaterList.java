/*
 * Collects Theater items with an etag and title; addItem appends to whatever list is current,
 * starting from an empty LinkedList.
 */
package com.alvabex.news.ads.dto;

import java.util.LinkedList;
import java.util.List;

public class TheaterList {
    public String etag;
    List<Theater> list = new LinkedList<>();
    String title;

    public void addItem(Theater theater) {
        this.list.add(theater);
    }

    public String getEtag() {
        return this.etag;
    }

    public List<Theater> getList() {
        return this.list;
    }

    public String getTitle() {
        return this.title;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * Replaces the list outright; later addItem calls append to the new list, and a null list
     * makes them throw.
     */
    public void setList(List<Theater> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
