/*
 * Stand-in for the Bytedance UROI stats SDK (com.bytedance.uroi), which is not served.
 * It keeps the ad events handed to it, in order.
 */
package com.bytedance.uroi.sdk.stats;

import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;

import java.util.ArrayList;
import java.util.List;

public class UROIStatsSdk {

    private static final List<UROIAdEvent> events = new ArrayList<>();

    public static synchronized void onAdEvent(UROIAdEvent event) {
        events.add(event);
    }
}
