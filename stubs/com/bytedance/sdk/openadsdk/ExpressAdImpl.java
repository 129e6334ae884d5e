/*
 * Stand-in for the Bytedance/CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adstub.AdStubViews;

/** A template ad: render() answers with its view, which reports its show and clicks; "dislike" closes it. */
final class ExpressAdImpl extends StubAd implements TTNativeExpressAd {
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private FrameLayout view;

    ExpressAdImpl(Context context, AdSlot slot, int index) {
        super(context, slot, index);
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        // The activity is ignored: no dislike dialog shows, and only the "csj_dislike" button
        // answers, always with index 0.
        dislike = callback;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void render() {
        View adView = getExpressAdView();
        float width = slot.getExpressViewAcceptedWidth();
        float height = slot.getExpressViewAcceptedHeight() > 0 ? slot.getExpressViewAcceptedHeight() : width / 2;
        AdStubViews.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(adView, width, height);
            }
        });
    }

    @Override
    public View getExpressAdView() {
        if (view == null) {
            view = layer(() -> {
                if (listener != null) {
                    listener.onAdShow(view, 2);
                }
            });
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, 2);
                }
            });
            AdStubViews.button(view, "csj_dislike", () -> {
                if (dislike != null) {
                    dislike.onSelected(0, "not interested", false);
                }
            });
        }
        return view;
    }

    @Override
    public void destroy() {
        listener = null;
        dislike = null;
    }
}
