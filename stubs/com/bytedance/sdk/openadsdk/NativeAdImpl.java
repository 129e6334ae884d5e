/*
 * Stand-in for the Bytedance/CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstub.AdStubViews;

/** A self-rendered ad: its material comes from the slot; the app's registered views report clicks and the show. */
final class NativeAdImpl extends StubAd implements TTDrawFeedAd {
    private View adView;
    private boolean destroyed;
    private boolean shown;

    NativeAdImpl(Context context, AdSlot slot, int index) {
        super(context, slot, index);
    }

    @Override
    public String getTitle() {
        return title();
    }

    @Override
    public String getDescription() {
        // A fixed text built from the slot's code id in this stub, where the real SDK returns the
        // description of the ad it served.
        return "Ad of slot " + slot.getCodeId();
    }

    @Override
    public String getButtonText() {
        return "Open";
    }

    @Override
    public String getSource() {
        return "CSJ";
    }

    @Override
    public TTImage getIcon() {
        return new TTImage(100, 100, "csj://icon/" + slot.getCodeId());
    }

    @Override
    public List<TTImage> getImageList() {
        int w = slot.getImgAcceptedWidth();
        int h = slot.getImgAcceptedHeight();
        return Collections.singletonList(new TTImage(w, h, "csj://image/" + slot.getCodeId() + "/" + index + "/" + w + "x" + h));
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            adView = layer(() -> {
            });
        }
        return adView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (!destroyed) {
                    listener.onAdClicked(v, this);
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> {
                if (!destroyed) {
                    listener.onAdCreativeClick(v, this);
                }
            });
        }
        Runnable shown = () -> {
            if (!this.shown && !destroyed) {
                this.shown = true;
                listener.onAdShow(this);
            }
        };
        AdStubViews.whenShown(container, shown);
    }

    /**
     * Ignores the Activity in this stub; the real SDK uses it to show its app download prompt.
     */
    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
