/*
 * Adapts Glide to the picture selector's image engine through one lazily created instance. Plain
 * loads show the image as it is, while grid loads crop it to fill the cell, show a placeholder
 * until it arrives and cache on disk.
 */
package com.elsavia.personalmodule.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.personalmodule.R;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Loads the picture selector's images with Glide. One shared instance.
 */
public class GlideImageLoader implements ImageEngine {
    private static GlideImageLoader instance;

    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // DiskCacheStrategy.ALL keeps both the fetched original and the resized result on disk, so
        // reloading a grid cell can skip the network.
        Glide.with(context).load(url)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_add_image).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }
}
