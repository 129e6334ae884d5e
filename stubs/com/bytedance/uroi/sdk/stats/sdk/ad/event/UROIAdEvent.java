/*
 * Stand-in for the Bytedance UROI stats SDK (com.bytedance.uroi): an ad event and its builder.
 */
package com.bytedance.uroi.sdk.stats.sdk.ad.event;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;

public class UROIAdEvent {

    String placementId;
    UROIAdEnum.Operate operate;
    UROIAdEnum.ADN adn;
    boolean ifPrice;
    String eventIdCp;
    String thirdSdkVersion;
    String adId;
    UROIAdEnum.UnionType unionType;
    String price;

    public static class Builder {

        private final UROIAdEvent event = new UROIAdEvent();

        public Builder ad_placement_id(String placementId) {
            event.placementId = placementId;
            return this;
        }

        public Builder ad_operate(UROIAdEnum.Operate operate) {
            event.operate = operate;
            return this;
        }

        public Builder ad_adn(UROIAdEnum.ADN adn) {
            event.adn = adn;
            return this;
        }

        public Builder if_price(boolean ifPrice) {
            event.ifPrice = ifPrice;
            return this;
        }

        public Builder event_id_cp(String eventIdCp) {
            event.eventIdCp = eventIdCp;
            return this;
        }

        public Builder ad_third_sdk_version(String version) {
            event.thirdSdkVersion = version;
            return this;
        }

        public Builder statisticssdk_ad_id(String adId) {
            event.adId = adId;
            return this;
        }

        public Builder ad_union_type(UROIAdEnum.UnionType unionType) {
            event.unionType = unionType;
            return this;
        }

        public Builder ad_price(String price) {
            event.price = price;
            return this;
        }

        public UROIAdEvent build() {
            return event;
        }
    }
}
