/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.StubAds;

import adstub.AdStubViews;

/** A splash shown in the app's container: it counts down 5 s and is dismissed then or on "gdt_skip". */
public class SplashAD extends LiteAbstractAD {
    static final long SHOW_MS = 5_000;
    private final Context context;
    private final SplashADListener listener;
    private boolean loaded;

    /**
     * fetchDelay is ignored here, while in the GDT SDK it bounds how long the fetch may take.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        super(posId, null);
        this.context = context;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdStubViews.answer(() -> StubAds.check(posId), listener::onNoAD, () -> {
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60_000);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        loaded = false;
        FrameLayout view = AdStubViews.layer(context, "GDT splash " + posId);
        view.setOnClickListener(v -> listener.onADClicked());
        boolean[] dismissed = {false};
        Runnable dismiss = () -> {
            if (!dismissed[0]) {
                dismissed[0] = true;
                AdStubViews.remove(view);
                listener.onADDismissed();
            }
        };
        AdStubViews.button(view, "gdt_skip", dismiss);
        AdStubViews.whenShown(view, () -> {
            listener.onADPresent();
            listener.onADExposure();
            // A single tick with the full 5000 ms, unlike the GDT SDK, which ticks again and again
            // as the countdown runs.
            listener.onADTick(SHOW_MS);
            AdStubViews.postDelayed(dismiss, SHOW_MS);
        });
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }
}
