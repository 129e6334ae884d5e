/*
 * Holds one record of the ad flow as private fields exposed only through getters. Identifiers and
 * labels are strings, while counts and flags are ints, refresh intervals are doubles and the
 * listen time is a long. No getter converts or checks its value; each returns the raw field. A
 * field that was never assigned reads as null, 0 or 0.0, except refreshParamId, which has its own
 * default.
 */
package com.telmeno.core.adcore.ad.statistics.bean;

/**
 * 广告流程记录（流量、展示位、刷新）的数据，StatisticsReporter 读取上报。
 */
public class AdRecordBean {

    private String action;
    private String sessionId;
    private String requestId;
    private String posId;
    private int index;
    private String type;
    private String parentAction;
    private String parentPosId;
    private String refreshLabel;
    private String placeToBestWait;
    private String styleCode;
    private int blockFlag;
    private double refreshIntervalTime;
    private double refreshIntervalDistance;
    private String containerId;
    private String swipeId;
    private String groupId;
    private String appPosSessionId;
    private String appSessionId;
    /**
     * Kept as a String even though it names a count, so a reader gets the stored text, which may
     * be null, and must parse it before doing any arithmetic.
     */
    private String scrollCount;
    /**
     * Unlike the other numeric fields this is a long, so it can hold values beyond the int range.
     */
    private long listenTime;
    private String strategyId;
    private String refreshId;
    /**
     * Starts at -1 rather than the int default 0, so a record whose refreshParamId was never
     * assigned can be told apart from one set to 0.
     */
    private int refreshParamId = -1;
    private int testId;
    /**
     * Typed as Object, so a reader must check its runtime type before casting, and it may be null.
     */
    private Object extraData;

    public String getAction() {
        return action;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPosId() {
        return posId;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public String getParentAction() {
        return parentAction;
    }

    public String getParentPosId() {
        return parentPosId;
    }

    public String getRefreshLabel() {
        return refreshLabel;
    }

    public String getPlaceToBestWait() {
        return placeToBestWait;
    }

    public String getStyleCode() {
        return styleCode;
    }

    public int getBlockFlag() {
        return blockFlag;
    }

    public double getRefreshIntervalTime() {
        return refreshIntervalTime;
    }

    public double getRefreshIntervalDistance() {
        return refreshIntervalDistance;
    }

    public String getContainerId() {
        return containerId;
    }

    public String getSwipeId() {
        return swipeId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getAppPosSessionId() {
        return appPosSessionId;
    }

    public String getAppSessionId() {
        return appSessionId;
    }

    public String getScrollCount() {
        return scrollCount;
    }

    public long getListenTime() {
        return listenTime;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public int getRefreshParamId() {
        return refreshParamId;
    }

    public int getTestId() {
        return testId;
    }

    public Object getExtraData() {
        return extraData;
    }
}
