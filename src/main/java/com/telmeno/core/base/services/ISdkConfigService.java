package com.telmeno.core.base.services;

import android.app.Application;
import android.content.Context;

import com.telmeno.core.base.services.base.IModuleService;

/**
 * The SDK's own service; ModuleService creates it by its class name.
 */
public class ISdkConfigService implements IModuleService {

    protected Application application;
    private int adShowTimes;
    private int adClickTimes;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    public int getAdShowTimes(Context context) {
        return adShowTimes;
    }

    public int getAdClickTimes(Context context) {
        return adClickTimes;
    }
}
