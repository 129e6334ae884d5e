/*
 * Passes install-related queries and events to a fixed chain of two listeners,
 * ShowFrequencyLimiter and then PackageInstallLimiter. dispatchQuery stops at the first listener
 * that returns a positive code, updateLimits routes settings to each listener by its type, and the
 * two event methods notify every listener in list order.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public class ModuleDispatcher {
    private static volatile ModuleDispatcher instance;
    private ArrayList<InstallEventListener> handlers;

    /**
     * The order of these additions decides whose positive result dispatchQuery returns first.
     */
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

    /**
     * A positive code from ShowFrequencyLimiter is returned without asking PackageInstallLimiter;
     * zero or negative codes pass on, and 0 is returned when no listener blocks.
     */
    public int dispatchQuery(String pkg, String action, String defPkg,
                             boolean isSilent, boolean intercepted) {
        for (InstallEventListener handler : handlers) {
            int result = handler.checkBlocked(pkg, action, defPkg, isSilent, intercepted);
            if (result > 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * The window seconds and maximum count go to the frequency limiter; the block percent and
     * package list go to the install limiter.
     */
    public void updateLimits(int showWindowSeconds, int showMaxCount, int installBlockPercent, List<String> installList) {
        for (InstallEventListener handler : handlers) {
            if (handler instanceof ShowFrequencyLimiter) {
                ((ShowFrequencyLimiter) handler).setLimit(showWindowSeconds, showMaxCount);
            } else if (handler instanceof PackageInstallLimiter) {
                ((PackageInstallLimiter) handler).setConfig(installBlockPercent, installList);
            }
        }
    }

    public void logInfo(String tag, String message) {
        // The given tag is appended to a fixed prefix, so all dispatcher logs share one tag stem.
        LogUtils.logi(StringDecoder.decode("") + tag, message);
    }

    public void broadcastEvent(String scene, String pkg, String action) {
        for (InstallEventListener handler : handlers) {
            handler.onPackageChanged(scene, pkg, action);
        }
    }
    public void dispatchEvent(String scene, String pkg, String action,
                                 int resultCode, String optimalPkg) {
        for (InstallEventListener handler : handlers) {
            handler.onPackageEvent(scene, pkg, action, resultCode, optimalPkg);
        }
    }

}
