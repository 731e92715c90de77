package com.alvabex.news.customviews.picker;

import java.util.EnumSet;
import java.util.Set;

/**
 * Media types the picker can offer. The video types are the containers Android records into
 * (MediaRecorder's MPEG_4, THREE_GPP and WEBM output formats). toString gives the MIME type.
 */
public enum MimeType {
    MP4("video/mp4"),
    THREEGPP("video/3gpp"),
    WEBM("video/webm");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /**
     * Every video type, for a picker that offers videos only.
     */
    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MP4, THREEGPP, WEBM);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
