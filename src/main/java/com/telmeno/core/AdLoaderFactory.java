/*
 * Chooses the ad loader for a source and position config, returning the one implementation this
 * factory knows or null.
 */
package com.telmeno.core;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

import unnamed.AdSource;
import unnamed.StringDecoder;

/**
 * SDK 尝试加载广告时，创建一个加载器。
 *
 */
public class AdLoaderFactory {

    /**
     * 根据广告源类型和广告类型创建加载器，不匹配时返回 null。
     *
     */
    public static AdLoader createAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem configItem, AdConfigHolder configHolder, AdContainer container, String positionId) {
        // A null source or config item becomes an empty type or -1, so the match below fails and
        // null is returned rather than an exception.
        String sourceType = source != null ? source.getSourceType() : "";
        int adtype = configItem != null ? configItem.getAdType() : -1;
        if (sourceType.equals(StringDecoder.decrypt("")) && adtype == 1) {
            return new AdLoaderImpl(context, source, configItem, configHolder, container, positionId);
        }
        return null;
    }
}
