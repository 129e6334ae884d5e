/*
 * Binds an ad view's lifetime to its wrapper. The first time the wrapper leaves the window, the ad
 * view is detached and the destroy callback runs.
 */
package com.telmeno.core.adcore.ad.controller;

import android.view.View;
import android.view.ViewGroup;

import unnamed.ViewUtils;

/**
 * Ties a network's ad view to the wrapper it was added to: when the wrapper leaves the window, the ad view is
 * taken out and the ad destroyed.
 */
public class AdViewController {

    public static void bindAdView(ViewGroup wrapper, View adView, Runnable onDestroy) {
        wrapper.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself first, so a later attach and detach of the wrapper
                // does not run the cleanup again.
                v.removeOnAttachStateChangeListener(this);
                ViewUtils.removeFromParent(adView);
                if (onDestroy != null) {
                    onDestroy.run();
                }
            }
        });
    }
}
