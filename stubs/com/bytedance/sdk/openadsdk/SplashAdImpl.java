/*
 * Stand-in for the Bytedance/CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstub.AdStubViews;

/**
 * A splash: shown in the app's container it reports its show and clicks, and closes on "csj_skip" (type 1) or
 * after {@link #COUNTDOWN_MS} (type 2); with a click-eye listener it then offers its small floating window.
 */
final class SplashAdImpl extends StubAd implements CSJSplashAd {
    static final long COUNTDOWN_MS = 5_000;

    private final Runnable countdown = () -> close(2);
    private SplashAdListener listener;
    private SplashClickEyeListener clickEyeListener;
    private FrameLayout splashView;

    SplashAdImpl(Context context, AdSlot slot) {
        super(context, slot, 0);
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        clickEyeListener = listener;
    }

    @Override
    public View getSplashView() {
        if (splashView == null) {
            splashView = layer(() -> {
                if (listener != null) {
                    listener.onSplashAdShow(this);
                }
                AdStubViews.postDelayed(countdown, COUNTDOWN_MS);
            });
            splashView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSplashAdClick(this);
                }
            });
            AdStubViews.button(splashView, "csj_skip", () -> close(1));
        }
        return splashView;
    }

    @Override
    public void showSplashView(ViewGroup container) {
        container.addView(getSplashView(), new FrameLayout.LayoutParams(-1, -1));
    }

    private void close(int closeType) {
        AdStubViews.cancel(countdown);
        if (clickEyeListener != null) {
            clickEyeListener.onSplashClickEyeReadyToShow(this);
        }
        AdStubViews.remove(splashView);
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }

    @Override
    public void showSplashClickEyeView(ViewGroup container) {
        View eye = new View(context);
        eye.setTag("csj_click_eye");
        eye.setOnClickListener(v -> {
            if (clickEyeListener != null) {
                clickEyeListener.onSplashClickEyeClick();
            }
        });
        container.addView(eye, new FrameLayout.LayoutParams(container.getWidth() / 4, container.getHeight() / 4, AdStubViews.TOP_END));
    }
}
