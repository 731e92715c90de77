package com.alvabex.news.community.model;

/**
 * The community types that can be followed or opened.
 */
public enum CommunityTypeEnum {
    CHANNEL,
    CITY,
    COMPANY,
    COUNTRY,
    DISTRICT,
    DYNAMICTAB,
    GENRE,
    GROUP,
    INDUSTRY,
    KEYWORD,
    LEVEL2GENRE,
    MANDAL,
    MEMBER,
    PRODUCT,
    STATE,
    TOPIC
}
