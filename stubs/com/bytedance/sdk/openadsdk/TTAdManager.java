/*
 * Stand-in for the Bytedance/CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Base64;

/** Makes the loaders and the server-bidding tokens. */
public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new StubAdNative(context);
    }

    /**
     * The token a bidding server needs to bid for this slot: the slot's code id, format and sizes, encoded;
     * empty when the SDK is not started or the slot has no code id.
     */
    public String getBiddingToken(AdSlot adSlot, boolean isExpress, int adType) {
        // Here the token is just the slot's fields encoded, whereas the CSJ SDK gives an opaque
        // token of its own.
        if (!TTAdSdk.isInitSuccess() || adSlot == null || adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
            return "";
        }
        String raw = adSlot.getCodeId() + "|" + adType + "|" + (isExpress ? 1 : 0) + "|"
                + adSlot.getImgAcceptedWidth() + "x" + adSlot.getImgAcceptedHeight();
        return Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);
    }
}
