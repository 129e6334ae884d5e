/*
 * Stand-in for the Baidu mobads SDK com.baidu.mobads.sdk.api, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import adstub.AdStubViews;

/** Loads native (self-rendered) and express (template) feed ads of one placement. */
public class BaiduNativeManager extends StubBaiduAd {

    public BaiduNativeManager(Context context, String placeId) {
        super(context, placeId);
    }

    public BaiduNativeManager(Context context, String placeId, boolean cacheVideo) {
        this(context, placeId);
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        setRequestParameters(parameters);
        // A successful load here always delivers exactly one ad, built locally from the placement,
        // while the real SDK fetches ads from its server and may return several.
        AdStubViews.answer(this::requestError, error -> listener.onNativeFail(ERROR_REQUEST, error),
                () -> listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse(this, listener))));
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        setRequestParameters(parameters);
        AdStubViews.answer(this::requestError, error -> listener.onNativeFail(ERROR_REQUEST, error),
                () -> listener.onNativeLoad(Collections.singletonList(new StubExpressResponse(this))));
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
