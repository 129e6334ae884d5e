package com.telmeno.core.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

/**
 * Where and how the app wants an ad shown: the container view, the scene tag and the template colours.
 */
public class AdContainer {
    private final ViewGroup containerView;
    private String adTag;
    private int[] gradientColors;
    private int buttonTextColor;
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
        Context context = containerView != null ? containerView.getContext() : null;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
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
