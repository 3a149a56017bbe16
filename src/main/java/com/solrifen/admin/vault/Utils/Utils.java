/*
 * Hands out the process-wide Universal Image Loader instance, configuring it once with placeholder
 * images and memory caching.
 */
package com.solrifen.admin.vault.Utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrifen.admin.vault.R;

public class Utils {

    /**
     * Configures Universal Image Loader on the first call; a file it can't decode shows the
     * placeholder.
     */
    public static ImageLoader initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is a singleton, so every adapter may call this on creation. Only the first
        // call builds and applies the configuration; later calls return the loader unchanged.
        if (!imageLoader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_placeholder)
                    .showImageOnFail(R.drawable.ic_placeholder)
                    .cacheInMemory(true)
                    .build();
            // The application context is passed so that the singleton holds no reference to
            // whichever activity happened to call first.
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .build());
        }
        return imageLoader;
    }
}
