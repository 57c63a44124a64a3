/*
 * Lazy singleton that clears Universal Image Loader's memory and disk caches.
 */
package com.jalrodex.ykc_by.service.file;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The photos the app has loaded, in memory and on disk.
 */
public class ImageCache {

    private static ImageCache instance;

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public void clearAllPhoto() {
        ImageLoader loader = ImageLoader.getInstance();
        // If the loader has never been initialised, this does nothing.
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
    }
}
