/*
 * A loader that never serves an ad. It reports itself unsupported, and every load fails at once so
 * the chain moves on.
 */
package com.telmeno.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

import unnamed.AdSource;
import unnamed.StringDecoder;

@Deprecated
public class AdLoaderImpl extends AdLoader {
    public AdLoaderImpl(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder configListener, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, configListener, adContainer, positionId);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    protected void showAd(Activity activity) {
        // Showing only makes the container visible; nothing is added to it.
        adContainer.getContainerView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadAd() {
        // Reports failure code -100 with a decoded message; finishLoad then hands over to the next
        // loader or tells the listener.
        notifyLoadFailed(-100, StringDecoder.decode(""));
        finishLoad();
    }
}
