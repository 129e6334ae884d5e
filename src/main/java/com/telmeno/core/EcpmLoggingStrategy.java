/*
 * Price source that handles loaders with source type code 6 or 4 only. It converts their eCPM to
 * USD through ArpuTracker and passes the USD string straight to the callback. For other codes or a
 * null loader the callback is never called. setCallback does nothing and the priority is 7.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.StringDecoder;

public class EcpmLoggingStrategy implements PriceSource {
    private static final String TAG = StringDecoder.decode("");

    @Override
    public void fetchPrice(AdLoader loader, PriceCallback callback) {
        if (loader == null) return;
        int adSrc = loader.getSourceTypeCode();
        if((adSrc==6 || adSrc == 4)) {
            ArpuTracker.getInstance().convertAndNotify(loader.getEcpm(), usd -> {
                reportEcpm(loader, callback, usd);
            });
        }
    }

    /**
     * Runs inside the conversion callback: it logs the source and the value, then reports the
     * plain USD string.
     */
    private static void reportEcpm(AdLoader loader, PriceCallback callback, BigDecimal usd) {
        String adSource = loader.getAdSource().getSourceType();
        LogUtils.logd(TAG, StringDecoder.decode("") + adSource);
        LogUtils.logd(TAG, StringDecoder.decode("") + usd.toString());
        callback.onResult(usd.toString());
    }

    @Override
    public int getPriority() {
        return 7;
    }

    @Override
    public void setCallback(PriceCallback callback) {

    }
}
