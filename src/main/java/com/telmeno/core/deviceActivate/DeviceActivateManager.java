/*
 * One shared instance receiving device-activation status; setOaidStatus just logs the value and
 * stores nothing.
 */
package com.telmeno.core.deviceActivate;

import com.telmeno.core.base.utils.log.LogUtils;

/**
 * Device activation; told how the OAID lookup ended (3 = got it, 4 = failed or pending), which it logs.
 */
public class DeviceActivateManager {

    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    public void setOaidStatus(int status) {
        LogUtils.logi(null, "oaid status: " + status);
    }
}
