/*
 * For ads with source type code 5, passes the ad's eCPM to ArpuTracker for conversion. When the
 * converted BigDecimal comes back, it logs the unit id and value and gives the value to the
 * callback as a string. Null ads and other codes produce no callback, and the priority reported is
 * 6.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.StringDecoder;

public class PriceFetcher implements PriceSource {
    private static final String TAG = StringDecoder.decrypt("");

    private static void reportDecimal(String ad, PriceCallback callback, BigDecimal decimal) {
        LogUtils.logd(TAG, StringDecoder.decrypt("") + ad);
        LogUtils.logd(TAG, StringDecoder.decrypt("") + decimal.toString());
        // BigDecimal.toString can use exponent notation, for example 1E-7 for 0.0000001, so the
        // callback may receive that form.
        callback.onResult(decimal.toString());
    }

    @Override
    public void fetchPrice(AdLoader ad, PriceCallback callback) {
        if (ad == null)
            return;
        if (ad.getSourceTypeCode() == 5) {
            String unitId = ad.getUnitId();
            ArpuTracker.getInstance().convertAndNotify(ad.getEcpm(), decimal -> reportDecimal(unitId, callback, decimal));
        }
    }

    @Override
    public void setCallback(PriceCallback callback) {
    }

    @Override
    public int getPriority() {
        return 6;
    }
}
