package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.services.base.IModuleService;

/**
 * The SDK's own service; ModuleService creates it by its class name.
 */
public class IWeChatService implements IModuleService {

    protected Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }
}
