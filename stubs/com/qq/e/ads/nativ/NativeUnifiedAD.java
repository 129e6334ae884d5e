/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.StubAds;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStubViews;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;
    private final String token;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this(context, posId, listener, null);
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    /** Answers with {@code count} ads made from the placement. */
    public void loadData(int count) {
        AdStubViews.answer(() -> StubAds.check(posId), listener::onNoAD, () -> {
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(new NativeUnifiedADData(posId, token, i));
            }
            listener.onADLoaded(list);
        });
    }
}
