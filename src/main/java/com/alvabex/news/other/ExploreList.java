package com.alvabex.news.other;

import java.util.LinkedList;
import java.util.List;

/**
 * The explore tabs list with its etag. Like DynamicTabsList, the list starts empty so addItem
 * works at once, and getList returns the live list.
 */
public class ExploreList {
    public String etag;
    List<ExploreItem> list = new LinkedList<>();

    public void addItem(ExploreItem item) {
        this.list.add(item);
    }

    /**
     * True when an item with the same activity and the same non-null id is already listed, so a
     * place added twice (selected and recommended) shows once.
     */
    public boolean contains(ExploreItem item) {
        if (item.getId() == null) {
            return false;
        }
        for (ExploreItem listed : this.list) {
            if (item.getId().equals(listed.getId())
                    && (item.getActivity() == null ? listed.getActivity() == null
                    : item.getActivity().equals(listed.getActivity()))) {
                return true;
            }
        }
        return false;
    }

    public String getEtag() {
        return this.etag;
    }

    public List<ExploreItem> getList() {
        return this.list;
    }
}
