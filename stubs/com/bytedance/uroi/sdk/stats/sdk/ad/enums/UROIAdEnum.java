/*
 * Stand-in for the Bytedance UROI stats SDK (com.bytedance.uroi): the ad event enums it defines.
 */
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {

    public enum Operate {
        ad_show, ad_click
    }

    public enum ADN {
        bytedance_pangle, gdt, baidu, other
    }

    public enum UnionType {
        unknown_price, waterfall_target
    }
}
