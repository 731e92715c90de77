/*
 * Holds an etag together with an ordered list of CustomTopic items. The list starts empty, addItem
 * appends to it, and setList replaces the whole list reference.
 */
package com.alvabex.news.other;

import java.util.LinkedList;
import java.util.List;

public class CustomTopicList
{
    static final long serialVersionUID = 9223372036854775806L;

    public String etag;
    public List<CustomTopic> list = new LinkedList<CustomTopic>();

    public void addItem(CustomTopic topic)
    {
        list.add(topic);
    }

    public String getEtag()
    {
        return etag;
    }

    public List<CustomTopic> getList()
    {
        return list;
    }

    public void setEtag(String etag)
    {
        this.etag = etag;
    }

    public void setList(List<CustomTopic> list)
    {
        this.list = list;
    }

}
