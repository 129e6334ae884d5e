/*
 * Bundles the container view with display options set through chained setters that each return
 * this. For example: new AdContainer(v).setAdTag(tag).setSplashClickEyeAllowed(true).
 */
package com.telmeno.core.adcore.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Where and how the app wants an ad shown: the container view, the scene tag and the template colours.
 */
public class AdContainer {
    private final ViewGroup containerView;
    private String adTag;
    private int[] gradientColors;
    private int buttonTextColor;
    /**
     * Defaults to false until setSplashClickEyeAllowed(true) is called.
     */
    private boolean splashClickEyeAllowed;

    public AdContainer(ViewGroup containerView) {
        this.containerView = containerView;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    /**
     * The Activity the container view lives in.
     */
    public Activity getTopActivity() {
        // Resolves the Activity from the container's Context through ActivityUtils, and returns
        // null when no container view was given.
        return containerView != null ? ActivityUtils.getActivityByContext(containerView.getContext()) : null;
    }

    public String getAdTag() {
        return adTag;
    }

    public AdContainer setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    /**
     * Stores the array reference without copying it, so later changes to the caller's array show
     * through getGradientColors.
     */
    public AdContainer setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        return this;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public AdContainer setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    public boolean isSplashClickEyeAllowed() {
        return splashClickEyeAllowed;
    }

    public AdContainer setSplashClickEyeAllowed(boolean splashClickEyeAllowed) {
        this.splashClickEyeAllowed = splashClickEyeAllowed;
        return this;
    }
}
