package com.telmeno.core.adcore.ad.loader.config;

/**
 * The SDK-wide ad settings the server sends.
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    /** 1 = server-to-server bidding */
    private int bidType;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }
}
