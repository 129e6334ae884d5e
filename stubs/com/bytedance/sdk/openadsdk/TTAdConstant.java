/*
 * Stand-in for the Bytedance/CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    /** The scene a full-screen ad is shown in. */
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
