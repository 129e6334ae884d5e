/*
 * Stand-in for the Bytedance/CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import adstub.AdStubViews;

/** The loader: checks the request, then answers on the main thread with the ads the slot asks for. */
final class StubAdNative implements TTAdNative {
    static final int ERROR_NOT_INIT = 4000;
    static final int ERROR_CODE_ID = 40006;

    private final Context context;

    StubAdNative(Context context) {
        this.context = context;
    }

    private interface Fail {
        void onError(int code, String message);
    }

    private static void answer(AdSlot slot, Fail fail, Runnable load) {
        String codeId = slot != null ? slot.getCodeId() : null;
        AdStubViews.post(() -> {
            if (!TTAdSdk.isInitSuccess()) {
                fail.onError(ERROR_NOT_INIT, "sdk not initialised");
            } else if (codeId == null || !codeId.matches("\\d+")) {
                fail.onError(ERROR_CODE_ID, "invalid code id: " + codeId);
            } else {
                load.run();
            }
        });
    }

    private static <T> List<T> ads(AdSlot slot, IntFunction<T> make) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
            list.add(make.apply(i));
        }
        return list;
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeExpressAdLoad(ads(slot, i -> new ExpressAdImpl(context, slot, i))));
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    @Override
    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeAdLoad(ads(slot, i -> new NativeAdImpl(context, slot, i))));
    }

    @Override
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        answer(slot, listener::onError, () -> listener.onDrawFeedAdLoad(ads(slot, i -> new NativeAdImpl(context, slot, i))));
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            VideoAdImpl ad = new VideoAdImpl(context, slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            VideoAdImpl ad = new VideoAdImpl(context, slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        // The timeout argument is ignored in this stub, unlike the CSJ SDK, which reports
        // onSplashLoadFail when the splash does not load within it.
        answer(slot, (code, msg) -> listener.onSplashLoadFail(new CSJAdError(code, msg)), () -> {
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(new SplashAdImpl(context, slot));
        });
    }
}
