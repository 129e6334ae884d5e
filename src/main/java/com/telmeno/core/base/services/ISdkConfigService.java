/*
 * Both counters return 0 for any context, null included; nothing is counted here.
 */
package com.telmeno.core.base.services;

import android.content.Context;

import com.telmeno.core.base.services.base.IModuleService;

/**
 * The SDK's own service; ModuleService creates it by its class name.
 */
public class ISdkConfigService implements IModuleService {

    public int getAdShowTimes(Context context) {
        return 0;
    }

    public int getAdClickTimes(Context context) {
        return 0;
    }
}
