/*
 * Plain data holder for one custom topic: labels, caption, three image URLs, keywords, language
 * id, redirect page and an ordering number, each with a getter and setter and no checks. It
 * implements NewsDistillNewsEvent, so it can be passed wherever that type is expected.
 */
package com.alvabex.news.other;

import com.alvabex.news.appdb.NewsDistillNewsEvent;

/**
 * Custom topic pojo
 */
public class CustomTopic implements NewsDistillNewsEvent
{
    private String altLabel, caption, imageUrl, imageUrl1, imageUrl2, keywords,
            label, languageId, redirectPage;
    /**
     * Defaults to 0 when never set; nothing in this class sorts by it.
     */
    private int orderSeq;

    public String getAltLabel()
    {
        return altLabel;
    }

    public String getCaption()
    {
        return caption;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getImageUrl1()
    {
        return imageUrl1;
    }

    public String getImageUrl2()
    {
        return imageUrl2;
    }

    public String getKeywords()
    {
        return keywords;
    }

    public String getLabel()
    {
        return label;
    }

    public String getLanguageId()
    {
        return languageId;
    }

    public int getOrderSeq()
    {
        return orderSeq;
    }

    public String getRedirectPage()
    {
        return redirectPage;
    }

    public void setAltLabel(String altLabel)
    {
        this.altLabel = altLabel;
    }

    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setImageUrl1(String imageUrl1)
    {
        this.imageUrl1 = imageUrl1;
    }

    public void setImageUrl2(String imageUrl2)
    {
        this.imageUrl2 = imageUrl2;
    }

    public void setKeywords(String keywords)
    {
        this.keywords = keywords;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setLanguageId(String languageId)
    {
        this.languageId = languageId;
    }

    public void setOrderSeq(int orderSeq)
    {
        this.orderSeq = orderSeq;
    }

    public void setRedirectPage(String redirectPage)
    {
        this.redirectPage = redirectPage;
    }

}
