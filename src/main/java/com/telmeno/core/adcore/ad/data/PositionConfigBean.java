package com.telmeno.core.adcore.ad.data;

import java.util.List;

/**
 * 广告位配置：限制策略、被限制的广告 id 和平台，以及各代码位的配置项。
 */
public class PositionConfigBean {

    private String limitStg;
    private List<String> limitAdId;
    private List<String> limitPlatform;

    public String getLimitStg() {
        return limitStg;
    }

    public List<String> getLimitAdId() {
        return limitAdId;
    }

    public List<String> getLimitPlatform() {
        return limitPlatform;
    }

    /**
     * 广告位下的一个代码位配置。
     */
    public static class PositionConfigItem {

        private int adType;
        private int adPositionType;
        private boolean useIcon;

        public int getAdType() {
            return adType;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public boolean isUseIcon() {
            return useIcon;
        }
    }
}
