/*
 * A price strategy ranked by priority. fetchPrice works out a value from a loader and hands it to
 * a callback, given per call or through setCallback.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;

/**
 * A price strategy: it turns loaded ads into a value (price, ARPU, count) and hands it to the callback.
 */
public interface PriceSource {

    interface PriceCallback {
        void onResult(String value);
    }

    int getPriority();

    void setCallback(PriceCallback callback);

    void fetchPrice(AdLoader loader, PriceCallback callback);
}
