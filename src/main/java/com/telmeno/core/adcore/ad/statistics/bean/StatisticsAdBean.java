package com.telmeno.core.adcore.ad.statistics.bean;

/**
 * The statistics of one ad: what the loaders learn about it travels with the ad events.
 */
public class StatisticsAdBean {
    private String sourceId;
    private String placementId;
    private int adPositionType;
    private double adEcpm;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public double getAdEcpm() {
        return adEcpm;
    }

    public void setAdEcpm(double adEcpm) {
        this.adEcpm = adEcpm;
    }
}
