/*
 * Binds the first image URL of an ad to the ImageView fixed at construction. Universal Image
 * Loader's displayImage loads the image asynchronously and sets it on that view.
 */
package com.telmeno.core.adcore.ad.view.banner_render;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;

import java.util.List;

import unnamed.BaseAdView;

/**
 * Shows the ad's first image in one ImageView.
 */
public class ImageBannerRender implements BannerRender {

    private final ImageView imageView;

    public ImageBannerRender(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void render(BaseAdView<?> data) {
        List<String> urls = data.getImageUrls();
        // A null or empty URL list leaves the ImageView showing whatever it showed before.
        if (urls != null && !urls.isEmpty()) {
            ImageLoader.getInstance().displayImage(urls.get(0), imageView, ImageOptionUtils.getDefaultOption());
        }
    }
}
