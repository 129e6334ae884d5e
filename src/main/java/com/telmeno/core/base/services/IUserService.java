package com.telmeno.core.base.services;

import android.app.Application;
import android.text.TextUtils;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.base.IModuleService;

/**
 * The SDK's own service; ModuleService creates it by its class name.
 */
public class IUserService implements IModuleService {

    protected Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    /** The logged-in user, or null when the app has set no user id. */
    public WxUserLoginResult getWxUserInfo() {
        String userId = AdCoreHelper.getParams().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        WxUserLoginResult result = new WxUserLoginResult();
        result.setUserId(userId);
        return result;
    }
}
