package com.telmeno.core.adcore.ad.loader.config;

/**
 * 广告全局配置：配置 id、分享比例开关、竞价方式。
 */
public class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private String configId;
    private boolean openRatioApply;
    private Double openRatio;
    private int bidType;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public static boolean isOpenRatioApply() {
        return INSTANCE.openRatioApply;
    }

    public static Double getOpenRatio() {
        return INSTANCE.openRatio;
    }

    public String getConfigId() {
        return configId;
    }

    public int getBidType() {
        return bidType;
    }
}
