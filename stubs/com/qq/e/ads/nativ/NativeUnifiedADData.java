/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.StubAds;

import java.util.Collections;
import java.util.List;

import adstub.AdStubViews;

/**
 * A self-rendered ad: its material comes from the placement (a video when its id starts with 9, else an image);
 * once bound to the app's views it reports its exposure when on screen and the clicks on the click views.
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

    /** Video for placements whose id starts with 9, else 1 (one image with text). */
    public int getAdPatternType() {
        return posId.startsWith("9") ? AdPatternType.NATIVE_VIDEO : 1;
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

    /**
     * The context and params are not used here; in the GDT SDK the params place the ad's logo
     * inside the container.
     */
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

    /**
     * Plays the video in the view (a child tagged "gdt_video" saying so, and whether muted: the option's
     * autoplay setting, the builder's default without one) once it is on screen, to its end after StubAds.VIDEO_MS.
     */
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        TextView video = new TextView(view.getContext());
        video.setTag("gdt_video");
        view.addView(video, new FrameLayout.LayoutParams(-1, -1));
        String sound = (option != null ? option : new VideoOption.Builder().build()).autoPlayMuted ? " muted" : " with sound";
        AdStubViews.whenShown(view, () -> {
            video.setText("playing" + sound);
            AdStubViews.postDelayed(() -> video.setText("completed" + sound), StubAds.VIDEO_MS);
        });
    }

    /**
     * Does nothing in this stub, whereas the GDT SDK wants this called from the Activity's
     * onResume to bring the ad's state, such as video playback, back.
     */
    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
