/*
 * Holds one ad network's app id as given by the server; AdConfigCache saves and loads these by
 * network key.
 */
package com.telmeno.core.adcore.ad.loader.config;

/**
 * The ids the SDK's server gives for one ad network (its app id there).
 */
public class AdSourceIDConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "AdSourceIDConfig{appId=" + appId + "}";
    }
}
