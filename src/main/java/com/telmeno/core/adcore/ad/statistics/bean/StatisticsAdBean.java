/*
 * Carries the statistics of one ad request and its showing as a flat set of private fields. Ids
 * and names are strings, codes and counters are ints, times and durations are longs and prices are
 * doubles. Most fields can only be read from outside. A small group can also be changed through
 * setters: the request ids, the ad app's name, package and developer, the title and description,
 * the limit settings, the show, click and resource flags, install, the source and placement ids,
 * the position type and adEcpm. No getter or setter converts or checks a value; each returns or
 * stores the field as is.
 */
package com.telmeno.core.adcore.ad.statistics.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * 一次广告请求/展示的统计数据：加载器填写，StatisticsReporter 读取上报。
 */
public class StatisticsAdBean {

    private String aderIds;
    private String adFromId;
    private String sourceSessionId;
    private String reqSessionId;
    private String sessionId;
    private String mSessionId;
    private String vAdPosId;
    private String csjRequestId;
    private String placementRequestId;
    private String adAppName;
    private String adAppPackageName;
    private String adAppDeveloperName;
    private String adReflectionAbnormalClassName;
    private String advertiser;
    private String adTitle;
    private String adDesc;
    private String adStyleName;
    private String adSdkVersionName;
    private String fillAdpos;
    /**
     * Held as text, unlike adEcpm, which is a double, so it carries whatever string was stored,
     * possibly null, and must be parsed before it can be compared with the numeric eCPM fields.
     */
    private String predictEcpm;
    private String predictId;
    private String limitStg;
    private String cachePoolStrWhenAdShow;
    private String stgType;
    /**
     * A String, while cachePlacementPriority and currentPlacementPriority are ints, so comparing
     * them needs a parse step first.
     */
    private String priority;
    private String sourceId;
    private String placementId;
    private String mediation;
    private String mediationId;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String adModule;
    private String adModuleName;
    private String positionId;
    private String adPosId;
    private String adPosDbId;
    private String vAdPosName;
    private String adPosName;
    private String adPositionTypeName;
    private String configResultMessage;
    private String cachePlacementId;
    private String cacheSourceId;
    private String currentPlacementId;
    private String currentSourceId;
    private String adpoolAdposId;
    private int adPositionType;
    private int adType;
    private int adStyle;
    private int adMode;
    private int weight;
    private int fillType;
    private int showLimit;
    private int ecpmLimit;
    private int loadMode;
    private int targetAdWorkerHashCode;
    private int limitType;
    private int preloadType;
    private int configResultCode;
    private int fillCount;
    private int unitRequestNum;
    private int unitRequestType;
    private int impressionType;
    private int impressionOrder;
    private int todayImpTimes;
    private int totalImpTimes;
    private int cachePlacementPriority;
    private int currentPlacementPriority;
    private int adSdkVersionCode;
    /**
     * The start and finish times are plain fields, and nothing in this class derives adRequestTake
     * or any other duration from them. Setting one of these fields leaves the others as they were.
     */
    private long startRequestTime;
    private long finishRequestTime;
    private long adRequestTake;
    private long adRewardTake;
    private long adClickTake;
    private long adCloseTake;
    private long adImpressionTake;
    private long adImpressingTake;
    private long s2SRequestPriceTake;
    private long s2SRequestMaterialTake;
    private long cacheTake;
    /**
     * Starts at -1 instead of 0, so an unassigned value can be told apart from a real 0.
     */
    private long stratifyBestWaiting = -1;
    private double adEcpm;
    private double adEcpmReveal;
    /**
     * These three eCPMs start at -1, while adEcpm and adEcpmReveal start at 0.0. A reader can
     * therefore tell an unassigned cache, current or pool eCPM from a genuine 0.
     */
    private double cachePlacementEcpm = -1;
    private double currentPlacementEcpm = -1;
    private double adPoolCachePlacementEcpm = -1;
    /**
     * The list setters store the given reference, and the getters return that same reference
     * without copying it. Changes made to the list by either side after the call show up in the
     * bean.
     */
    private List<String> limitAdId;
    private List<String> limitPlatform;
    /**
     * A boxed Double, so it can be null. Unboxing it into a double without a null check throws
     * NullPointerException.
     */
    private Double promotionPrdEcpm;
    /**
     * These are boxed Booleans with three states: null when never set, true and false. The getters
     * return the Boolean itself, so a caller must handle null before using it as a condition, or
     * unboxing throws.
     */
    private Boolean isShowWithView;
    private Boolean isCilckSame;
    private Boolean isSameResource;
    /**
     * Primitive booleans default to false, so an unset flag reads the same as an explicit false.
     */
    private boolean sourceRequestUpload;
    private boolean openShare;
    private boolean predict;
    private boolean useLocalStg;
    private boolean install;
    /**
     * Has a getter but no setter, and the getter returns the bean's own JSONObject instance.
     * Putting keys into the returned object changes the bean's data.
     */
    private JSONObject eventDataJsonObject;

    public String getAderIds() {
        return aderIds;
    }

    public String getAdFromId() {
        return adFromId;
    }

    public String getSourceSessionId() {
        return sourceSessionId;
    }

    public String getReqSessionId() {
        return reqSessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * The getter is spelled getMSessionId with a capital M, while vAdPosId's getter is getvAdPosId
     * with a lower-case v. Reflection-based serializers derive property names from these
     * spellings, so renaming either getter changes the derived name.
     */
    public String getMSessionId() {
        return mSessionId;
    }

    public String getvAdPosId() {
        return vAdPosId;
    }

    public String getCsjRequestId() {
        return csjRequestId;
    }

    public void setCsjRequestId(String csjRequestId) {
        this.csjRequestId = csjRequestId;
    }

    public String getPlacementRequestId() {
        return placementRequestId;
    }

    public void setPlacementRequestId(String placementRequestId) {
        this.placementRequestId = placementRequestId;
    }

    public String getAdAppName() {
        return adAppName;
    }

    public void setAdAppName(String adAppName) {
        this.adAppName = adAppName;
    }

    public String getAdAppPackageName() {
        return adAppPackageName;
    }

    public void setAdAppPackageName(String adAppPackageName) {
        this.adAppPackageName = adAppPackageName;
    }

    public String getAdAppDeveloperName() {
        return adAppDeveloperName;
    }

    public void setAdAppDeveloperName(String adAppDeveloperName) {
        this.adAppDeveloperName = adAppDeveloperName;
    }

    public String getAdReflectionAbnormalClassName() {
        return adReflectionAbnormalClassName;
    }

    public void setAdReflectionAbnormalClassName(String adReflectionAbnormalClassName) {
        this.adReflectionAbnormalClassName = adReflectionAbnormalClassName;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getAdStyleName() {
        return adStyleName;
    }

    public String getAdSdkVersionName() {
        return adSdkVersionName;
    }

    public String getFillAdpos() {
        return fillAdpos;
    }

    public String getPredictEcpm() {
        return predictEcpm;
    }

    public String getPredictId() {
        return predictId;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

    public String getCachePoolStrWhenAdShow() {
        return cachePoolStrWhenAdShow;
    }

    public String getStgType() {
        return stgType;
    }

    public String getPriority() {
        return priority;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getMediation() {
        return mediation;
    }

    public String getMediationId() {
        return mediationId;
    }

    public String getStgId() {
        return stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public String getAdModule() {
        return adModule;
    }

    public String getAdModuleName() {
        return adModuleName;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getAdPosDbId() {
        return adPosDbId;
    }

    public String getvAdPosName() {
        return vAdPosName;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public String getConfigResultMessage() {
        return configResultMessage;
    }

    public String getCachePlacementId() {
        return cachePlacementId;
    }

    public String getCacheSourceId() {
        return cacheSourceId;
    }

    public String getCurrentPlacementId() {
        return currentPlacementId;
    }

    public String getCurrentSourceId() {
        return currentSourceId;
    }

    public String getAdpoolAdposId() {
        return adpoolAdposId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getAdMode() {
        return adMode;
    }

    public int getWeight() {
        return weight;
    }

    public int getFillType() {
        return fillType;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public int getEcpmLimit() {
        return ecpmLimit;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public int getTargetAdWorkerHashCode() {
        return targetAdWorkerHashCode;
    }

    public int getLimitType() {
        return limitType;
    }

    /**
     * Stores the code as given. Nothing here ties it to limitStg, limitAdId or limitPlatform,
     * which are set separately and may disagree with it.
     */
    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getPreloadType() {
        return preloadType;
    }

    public int getConfigResultCode() {
        return configResultCode;
    }

    public int getFillCount() {
        return fillCount;
    }

    public int getUnitRequestNum() {
        return unitRequestNum;
    }

    public int getUnitRequestType() {
        return unitRequestType;
    }

    public int getImpressionType() {
        return impressionType;
    }

    public int getImpressionOrder() {
        return impressionOrder;
    }

    public int getTodayImpTimes() {
        return todayImpTimes;
    }

    public int getTotalImpTimes() {
        return totalImpTimes;
    }

    public int getCachePlacementPriority() {
        return cachePlacementPriority;
    }

    public int getCurrentPlacementPriority() {
        return currentPlacementPriority;
    }

    public int getAdSdkVersionCode() {
        return adSdkVersionCode;
    }

    public long getStartRequestTime() {
        return startRequestTime;
    }

    public long getFinishRequestTime() {
        return finishRequestTime;
    }

    public long getAdRequestTake() {
        return adRequestTake;
    }

    public long getAdRewardTake() {
        return adRewardTake;
    }

    public long getAdClickTake() {
        return adClickTake;
    }

    public long getAdCloseTake() {
        return adCloseTake;
    }

    public long getAdImpressionTake() {
        return adImpressionTake;
    }

    public long getAdImpressingTake() {
        return adImpressingTake;
    }

    public long getS2SRequestPriceTake() {
        return s2SRequestPriceTake;
    }

    public long getS2SRequestMaterialTake() {
        return s2SRequestMaterialTake;
    }

    public long getCacheTake() {
        return cacheTake;
    }

    public long getStratifyBestWaiting() {
        return stratifyBestWaiting;
    }

    public double getAdEcpm() {
        return adEcpm;
    }

    public double getAdEcpmReveal() {
        return adEcpmReveal;
    }

    public double getCachePlacementEcpm() {
        return cachePlacementEcpm;
    }

    public double getCurrentPlacementEcpm() {
        return currentPlacementEcpm;
    }

    public double getAdPoolCachePlacementEcpm() {
        return adPoolCachePlacementEcpm;
    }

    public List<String> getLimitAdId() {
        return limitAdId;
    }

    public void setLimitAdId(List<String> limitAdId) {
        this.limitAdId = limitAdId;
    }

    public List<String> getLimitPlatform() {
        return limitPlatform;
    }

    public void setLimitPlatform(List<String> limitPlatform) {
        this.limitPlatform = limitPlatform;
    }

    public Double getPromotionPrdEcpm() {
        return promotionPrdEcpm;
    }

    public Boolean getIsShowWithView() {
        return isShowWithView;
    }

    public void setIsShowWithView(Boolean isShowWithView) {
        this.isShowWithView = isShowWithView;
    }

    /**
     * The getter follows the field's spelling, isCilckSame. Renaming the getter or the field alone
     * changes the property name that reflection derives from it.
     */
    public Boolean getIsCilckSame() {
        return isCilckSame;
    }

    public void setIsCilckSame(Boolean isCilckSame) {
        this.isCilckSame = isCilckSame;
    }

    public Boolean getIsSameResource() {
        return isSameResource;
    }

    public void setIsSameResource(Boolean isSameResource) {
        this.isSameResource = isSameResource;
    }

    public boolean isSourceRequestUpload() {
        return sourceRequestUpload;
    }

    public boolean isOpenShare() {
        return openShare;
    }

    public boolean isPredict() {
        return predict;
    }

    public boolean isUseLocalStg() {
        return useLocalStg;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public JSONObject getEventDataJsonObject() {
        return eventDataJsonObject;
    }

    /**
     * sourceId and placementId are separate from cacheSourceId, currentSourceId, cachePlacementId
     * and currentPlacementId. Setting them leaves those four unchanged.
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Sets only the numeric type. adPositionTypeName has no setter and is not updated here, so the
     * code and the name can disagree after this call.
     */
    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    /**
     * Changes only adEcpm. adEcpmReveal and the cache, current and pool eCPMs are separate fields,
     * and they keep their values, including their -1 defaults.
     */
    public void setAdEcpm(double adEcpm) {
        this.adEcpm = adEcpm;
    }
}
