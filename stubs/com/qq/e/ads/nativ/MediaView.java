/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** GDT's player for a self-rendered video ad; NativeUnifiedADData.bindMediaView plays the video in it. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
