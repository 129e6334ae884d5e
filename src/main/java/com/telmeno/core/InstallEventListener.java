/*
 * Contract for listeners that receive package-change and package-event notifications and decide
 * whether a package action should be intercepted.
 */
package com.telmeno.core;

import unnamed.StringDecoder;

public interface InstallEventListener {
    String TAG = StringDecoder.decode("");

    void onPackageChanged(String scene, String pkg, String action);

    void onPackageEvent(String scene, String pkg, String action, int resultCode, String optimalPkg);

    /***
     * 是否需要拦截
     * @return 0 不拦截, 5 拦截
     */
    int checkBlocked(String pkg, String action, String defPkg, boolean isSilent, boolean intercepted);
}
