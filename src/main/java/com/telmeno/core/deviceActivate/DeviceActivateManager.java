package com.telmeno.core.deviceActivate;

import com.telmeno.core.base.utils.log.LogUtils;

/**
 * Device activation state; holds how the OAID lookup ended (3 = got it, 4 = failed or pending).
 */
public class DeviceActivateManager {

    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();
    private volatile int oaidStatus;

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    public void setOaidStatus(int status) {
        oaidStatus = status;
        LogUtils.logi(null, "oaid status: " + status);
    }
}
