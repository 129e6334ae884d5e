package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public class ModuleDispatcher {
    private static volatile ModuleDispatcher instance;
    private ArrayList<InstallEventListener> handlers;

    public ModuleDispatcher() {
        this.handlers = new ArrayList<>();
        handlers.add(new ShowFrequencyLimiter());
        handlers.add(new PackageInstallLimiter());
    }

    public static ModuleDispatcher getInstance() {
        if (instance == null) {
            synchronized (ModuleDispatcher.class) {
                if (instance == null) {
                    instance = new ModuleDispatcher();
                }
            }
        }
        return instance;
    }

    public int dispatchQuery(String category, String packageName, String activityClass,
                             boolean foreground, boolean inLauncher) {
        for (InstallEventListener handler : handlers) {
            int result = handler.checkBlocked(category, packageName, activityClass, foreground, inLauncher);
            if (result > 0) {
                return result;
            }
        }
        return 0;
    }

    public void updateLimits(int showMax, int showDay, int installMax, List<String> installList) {
        for (InstallEventListener handler : handlers) {
            if (handler instanceof ShowFrequencyLimiter) {
                ((ShowFrequencyLimiter) handler).setLimit(showMax, showDay);
            } else if (handler instanceof PackageInstallLimiter) {
                ((PackageInstallLimiter) handler).setConfig(installMax, installList);
            }
        }
    }

    public void logInfo(String tag, String message) {
        LogUtils.logi(StringDecoder.decode("") + tag, message);
    }

    public void broadcastEvent(String packageFile, String packageName, String packageAlias) {
        for (InstallEventListener handler : handlers) {
            handler.onPackageChanged(packageFile, packageName, packageAlias);
        }
    }
    public void dispatchEvent(String packageFile, String packageName, String remark,
                                 int action, String source) {
        for (InstallEventListener handler : handlers) {
            handler.onPackageEvent(packageFile, packageName, remark, action, source);
        }
    }

}
