/*
 * Field-name strings for notification data, held as public static final members of a class. Most
 * are camelCase, unlike the dotted keys used elsewhere.
 */
package com.alvabex.news.constants;

public class NotificationConstatnts {

    public static final String INTENT_CONSTANT ="extras";
    public static final String TITLE ="title";
    public static final String DESCRIPTION ="description";
    public static final String VIDEOCODE ="videoCode";
    public static final String POSTTYPEID ="postTypeId";
    public static final String IMAGEURL ="imageUrl";
    public static final String IMAGEURLSMALL ="imageUrlSmall";
    public static final String LINK ="link";
    /**
     * Typed as CharSequence rather than String, so it is not a compile-time constant. It cannot be
     * a switch case label and needs toString where a String is required.
     */
    public static final CharSequence PRIME9NEWS = "Prime9News";
    public static final String PUBLISHED_DATE ="publishedDate";
    /**
     * Lookups through USERID match the text "languageId", whatever the field name suggests.
     */
    public static final String USERID ="languageId";
    public static final String SOURCE="SourceName";
  public static final String POSTID = "postId";




}
