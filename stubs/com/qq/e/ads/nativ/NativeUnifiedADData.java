/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.pi.AdData;

import java.util.Collections;
import java.util.List;

import adstub.AdStubViews;

/**
 * A self-rendered ad: its material comes from the placement; once bound to the app's views it reports its
 * exposure when on screen and the clicks on the click views.
 */
public class NativeUnifiedADData extends LiteAbstractAD implements AdData {
    private final int index;
    private NativeADEventListener eventListener;
    public boolean destroyed;

    NativeUnifiedADData(String posId, String token, int index) {
        super(posId, token);
        this.index = index;
    }

    public String getTitle() {
        return "GDT ad " + posId + "#" + index;
    }

    public String getDesc() {
        return "Description of " + posId;
    }

    public String getButtonText() {
        return "Open";
    }

    public String getIconUrl() {
        return "icon/" + posId + ".png";
    }

    public List<String> getImgList() {
        return Collections.singletonList("image/" + posId + ".png");
    }

    public boolean isAppAd() {
        return true;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return new NativeUnifiedADAppMiitInfo(posId);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams params, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
        Runnable exposed = () -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        };
        AdStubViews.whenShown(container, exposed);
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
