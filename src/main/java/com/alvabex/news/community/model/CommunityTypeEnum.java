package com.alvabex.news.community.model;

/**
 * The community types that can be followed or opened.
 */
public enum CommunityTypeEnum {
    CHANNEL,
    COMPANY,
    DYNAMICTAB,
    GENRE,
    GROUP,
    INDUSTRY,
    KEYWORD,
    LEVEL2GENRE,
    MEMBER,
    PRODUCT,
    TOPIC
}
