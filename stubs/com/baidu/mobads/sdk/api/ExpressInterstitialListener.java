/*
 * Stand-in for the Baidu mobads SDK com.baidu.mobads.sdk.api, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdCacheFailed();

    void onAdCacheSuccess();

    void onAdFailed(int code, String msg);

    @Deprecated
    void onVideoDownloadSuccess();

    @Deprecated
    void onVideoDownloadFailed();

    void onADExposed();

    void onADExposureFailed();

    void onAdClick();

    void onAdClose();

    void onLpClosed();

    void onNoAd(int code, String msg);
}
