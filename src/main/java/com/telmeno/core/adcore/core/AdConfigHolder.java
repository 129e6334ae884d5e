/*
 * A callback interface with one method per ad lifecycle event. Every method takes no argument
 * except onAdFailed, which carries a message.
 */
package com.telmeno.core.adcore.core;

/**
 * The app's listener of one ad: every loader and native-ad model reports through it.
 */
public interface AdConfigHolder {
    void onAdLoaded();

    /**
     * The load failed and no later loader is left to try.
     */
    void onAdFailed(String msg);

    void onAdShowed();

    void onAdClicked();

    void onAdClosed();

    void onAdShowFailed();

    void onRewardFinish();

    void onVideoFinish();

    void onSkippedVideo();

    void onStimulateSuccess();
}
