package com.alvabex.news;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A second image loader beside ImageLoader.getInstance(), with its own configuration and its own
 * memory and disk caches, for small metadata images such as channel logos.
 */
public class MetaDataImageLoader extends ImageLoader {

    private static volatile MetaDataImageLoader instance;

    public static MetaDataImageLoader getInstance() {
        if (instance == null) {
            synchronized (MetaDataImageLoader.class) {
                if (instance == null) {
                    instance = new MetaDataImageLoader();
                }
            }
        }
        return instance;
    }

    protected MetaDataImageLoader() {
    }
}
