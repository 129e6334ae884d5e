/*
 * render first asks the ad for its own view and, if it gets one, places that view at index 0
 * filling the container. Otherwise it builds an ImageView for the first image URL, adds it at
 * index 0, and loads the bitmap asynchronously through Universal Image Loader, handing it to
 * onImageLoaded. uiType and imageStyle are read when render builds the ImageView, so set them
 * before calling render.
 */
package com.telmeno.core.adcore.ad.view.banner_render;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IntDef;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import unnamed.BaseAdView;
import unnamed.ViewUtils;

/**
 * Fills a material container: the ad's own view (video) when it has one, else its first image, beneath what the
 * template already put in the container (its ad tag).
 * UI type 1 lets the image fill the container; otherwise the image keeps its aspect in the width.
 */
public class AdvancedBannerRender implements BannerRender {

    public static final int IMAGE_STYLE_CROP = 1;
    public static final int IMAGE_STYLE_FIT = 2;

    @IntDef({IMAGE_STYLE_CROP, IMAGE_STYLE_FIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageStyle {
    }

    private final ViewGroup container;
    private int uiType;
    private int imageStyle = IMAGE_STYLE_CROP;

    public AdvancedBannerRender(ViewGroup container) {
        this.container = container;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public void setImageStyle(@ImageStyle int imageStyle) {
        this.imageStyle = imageStyle;
    }

    @Override
    public void render(BaseAdView<?> data) {
        View adView = data.createAdView();
        if (adView != null) {
            // Detaches the view from any earlier parent first, because addView throws
            // IllegalStateException for a view that already has a parent.
            ViewUtils.removeFromParent(adView);
            // Index 0 puts the material beneath the children already in the container, so those
            // children draw on top of it.
            container.addView(adView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }
        List<String> urls = data.getImageUrls();
        // With neither an ad view nor an image URL, nothing is added to the container.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        ImageView imageView = new ImageView(container.getContext());
        // Only IMAGE_STYLE_FIT fits the whole image inside the view. Any other value, including
        // the default IMAGE_STYLE_CROP, crops the image to fill the view.
        imageView.setScaleType(imageStyle == IMAGE_STYLE_FIT ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(uiType != 1);
        // With uiType 1 the height is MATCH_PARENT and view bounds are not adjusted, so the image
        // fills the container. With any other uiType the height is WRAP_CONTENT with
        // adjustViewBounds on, so the height follows the image's aspect ratio. For example, a
        // 600x300 image in a 360-wide container ends up 180 tall.
        container.addView(imageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, uiType == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.getInstance().loadImage(urls.get(0), ImageOptionUtils.getDefaultOption(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is applied only when loading delivers one; a failed load leaves the
                // ImageView empty.
                if (loadedImage != null) {
                    onImageLoaded(loadedImage, imageView);
                }
            }
        });
    }

    /**
     * Protected so a subclass can change how the loaded bitmap is shown; it is called from the
     * loader's completion callback.
     */
    protected void onImageLoaded(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
