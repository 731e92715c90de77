package com.alvabex.news.customviews.picker.internal.entity;

/**
 * Where the picker's camera capture puts its file: whether in public storage, the FileProvider
 * authority that shares the file, and the directory name under the pictures/movies folder.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
