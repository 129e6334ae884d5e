/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads.nativ;

/** The compliance information of an app ad, made from its placement. */
public class NativeUnifiedADAppMiitInfo {
    private final String posId;

    NativeUnifiedADAppMiitInfo(String posId) {
        this.posId = posId;
    }

    public String getVersionName() {
        return "1." + posId.length();
    }

    public String getAuthorName() {
        return "Developer " + posId;
    }

    public String getPrivacyAgreement() {
        return "privacy/" + posId;
    }

    public String getPermissionsUrl() {
        return "permissions/" + posId;
    }
}
