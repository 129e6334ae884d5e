/*
 * Stand-in for the Baidu mobads SDK com.baidu.mobads.sdk.api, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Baidu's video player for a native video ad. */
public class XNativeView extends FrameLayout {
    private XAdNativeResponse nativeItem;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(XAdNativeResponse nativeItem) {
        this.nativeItem = nativeItem;
    }

    /** Plays the item's video: a view tagged "baidu_video". */
    public void render() {
        // No video plays here: each call adds one more text view showing the title.
        TextView video = new TextView(getContext());
        video.setTag("baidu_video");
        video.setText(nativeItem.getTitle());
        addView(video);
    }
}
