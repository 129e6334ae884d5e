/*
 * Builds JSON analytics events about ad loading, showing, rewards, clicks, closes and ad-flow
 * records, and stores them through StatsStore. Most public static report methods fill a JSONObject
 * from a StatisticsAdBean or AdRecordBean, usually through the shared helpers putAdDetails and
 * putPositionInfo. They merge in the bean's own event data and pass the result to sendLocal or
 * upload on one lazily created instance. Both of those wrap the body with buildEventPayload, which
 * copies device and app parameters captured once at construction and adds network, city and
 * timestamp fields. upload also forwards two event ids to the third-party statistics channel.
 * reportSourceRequest is the one method that filters events, using a static table of error codes
 * and messages.
 */
package com.telmeno.core;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.telmeno.core.adcore.ad.controller.StatsStore;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.config.AdConfigManager;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.ad.statistics.bean.AdRecordBean;
import com.telmeno.core.adcore.ad.statistics.bean.StatsEntityBean;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.SceneUtil;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.net.NetUtil;
import com.telmeno.core.sensorsdata.StatisticsDataUtils;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;
import unnamed.NetworkCodeUtils;

/**
 * 上传 JSON 格式统计数据
 */
public class StatisticsReporter {

    /**
     * Tag for the formatted debug payload dumps and the source-request info log; it is public and
     * static, so every report logs with whatever value it holds at that moment.
     */
    public static String logTag;

    /**
     * Holder idiom: the JVM initializes InstanceHolder, and so runs the constructor and
     * buildCommonParams, on the first getInstance call; class initialization is serialized, so
     * concurrent first calls still share one instance.
     */
    private static class InstanceHolder {
        private static final StatisticsReporter instance = new StatisticsReporter();
    }

    /**
     * Error codes checked by isIgnoredErrorCode during reportSourceRequest filtering; a listed
     * code whose message matches lets the failure through to upload instead of being dropped. A
     * value is one message, several messages joined by a separator, or empty, which matches any
     * message; the map is filled once in the static block and only read afterwards.
     */
    private static final Map<Integer, String> errorCodeMessages = new HashMap<>();

    static {
        errorCodeMessages.put(310001, StringDecoder.decode(""));
        errorCodeMessages.put(40021, StringDecoder.decode(""));
        errorCodeMessages.put(40006, StringDecoder.decode(""));
        errorCodeMessages.put(40004, StringDecoder.decode(""));
        errorCodeMessages.put(40003, StringDecoder.decode(""));
        errorCodeMessages.put(20001, StringDecoder.decode(""));
        errorCodeMessages.put(6000, StringDecoder.decode(""));
        errorCodeMessages.put(5004, StringDecoder.decode(""));
        errorCodeMessages.put(200, "");
    }

    /**
     * Device, OS, app-version, screen, id and channel fields shared by every event; built once and
     * wrapped unmodifiable, so rotation, app version and channel are the values from the
     * reporter's first use.
     */
    private final Map<String, Object> commonParams;


    public static void reportEmpty(StatisticsAdBean bean) {

    }

    /**
     * Private, so the only instance is the one held by InstanceHolder; building commonParams here
     * ties that cost to the first report.
     */
    private StatisticsReporter() {
        commonParams = buildCommonParams();
    }

    /**
     * Collects static context into a map; several values are written twice, each time under its
     * own decoded key. Failures reading package info or the window manager are swallowed, so the
     * map may lack version fields or hold DisplayMetrics sizes instead of real display sizes.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        String osVersion = Build.VERSION.RELEASE;
        // The null check writes a decoded default instead of a null entry; String.valueOf on a
        // non-null String returns it unchanged.
        map.put(StringDecoder.decode(""), null == osVersion ? StringDecoder.decode("") : String.valueOf(osVersion));
        map.put(StringDecoder.decode(""), null == osVersion ? StringDecoder.decode("") : String.valueOf(osVersion));
        String language = StatisticsDataUtils.getLanguage();
        map.put(StringDecoder.decode(""), language);
        String timezoneOffset = StatisticsDataUtils.getTimezoneOffset();
        map.put(StringDecoder.decode(""), timezoneOffset);
        String manufacturer = Build.BRAND;
        map.put(StringDecoder.decode(""), manufacturer);
        String deviceModel = Build.MODEL;
        // A null or empty model writes a decoded default under both model keys; otherwise the
        // trimmed model is stored, so surrounding spaces from the vendor string are not sent.
        if (TextUtils.isEmpty(deviceModel)) {
            map.put(StringDecoder.decode(""), StringDecoder.decode(""));
            map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            map.put(StringDecoder.decode(""), deviceModel.trim());
            map.put(StringDecoder.decode(""), deviceModel.trim());
        }
        // Any exception here, such as NameNotFoundException, leaves all three version entries out
        // because the catch is empty; versionCode is stored as an int and the names as strings.
        try {
            PackageInfo info = AdCoreHelper.getContext().getPackageManager().getPackageInfo(AdCoreHelper.getContext().getPackageName(), 0);

            map.put(StringDecoder.decode(""), info.versionName);
            map.put(StringDecoder.decode(""), info.versionCode);
            map.put(StringDecoder.decode(""), info.versionName);
        } catch (Exception e) {
        }

        //获取屏幕分辨率
        DisplayMetrics dm = AdCoreHelper.getContext().getResources().getDisplayMetrics();
        // DisplayMetrics sizes are the fallback; they can exclude system bars, so they may be
        // smaller than the physical display.
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        try {
            // The rotation read here is the one at construction; StatisticsDataUtils receives it
            // with the raw size, so a later rotation never changes the stored screen values.
            WindowManager wm = (WindowManager) AdCoreHelper.getContext().getSystemService(StringDecoder.decode(""));
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();

            // getRealSize exists from API 17 and reports the full display including decorations;
            // older devices keep the DisplayMetrics sizes.
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            }
            map.put(StringDecoder.decode(""), StatisticsDataUtils.getScreenWidth(rotation, width, height));
            map.put(StringDecoder.decode(""), StatisticsDataUtils.getScreenHeight(rotation, width, height));
            map.put(StringDecoder.decode(""), StatisticsDataUtils.getScreenWidth(rotation, width, height));
            map.put(StringDecoder.decode(""), StatisticsDataUtils.getScreenHeight(rotation, width, height));
        } catch (Exception e) {
            // If the service lookup, cast or display calls throw, the raw width and height are
            // written without the rotation adjustment, under the same four keys.
            map.put(StringDecoder.decode(""), width);
            map.put(StringDecoder.decode(""), height);
            map.put(StringDecoder.decode(""), width);
            map.put(StringDecoder.decode(""), height);
        }
        //设备id（android）
        String android_id = Machine.getDeviceAndroidId(AdCoreHelper.getContext());
        // Both Android id entries are left out entirely when Machine returns null or empty, rather
        // than sent blank.
        if (!TextUtils.isEmpty(android_id)) {
            map.put(StringDecoder.decode(""), android_id);
            map.put(StringDecoder.decode(""), android_id);
        }
        // Channel code is read once; a channel set after the first report does not reach
        // commonParams.
        String channelCode = AdCoreHelper.getChannelCode();
        map.put(StringDecoder.decode(""), channelCode);
        map.put(StringDecoder.decode(""), 23122);
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // The unmodifiable view protects the shared map; buildEventPayload copies it into a new
        // JSONObject per event instead of writing to it.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Copies a position's traffic-limit settings onto the bean: a non-empty limit strategy sets
     * limitType 7, otherwise limitType becomes 0. Limit ad ids and platforms are copied only when
     * non-empty, so an empty or null config list leaves the bean's earlier value untouched.
     * Example: limitStg "x" with empty lists gives limitType 7, the strategy set, lists unchanged.
     */
    public static void applyLimitConfig(final StatisticsAdBean bean, PositionConfigBean positionConfigBean) {
        if (!TextUtils.isEmpty(positionConfigBean.getLimitStg())) {
            String log = StringDecoder.decode("") + positionConfigBean.getLimitStg();
            LogUtils.logi(StringDecoder.decode(""), log);
            bean.setLimitStg(positionConfigBean.getLimitStg());
            bean.setLimitType(7);
        } else {
            bean.setLimitType(0);
        }
        if (positionConfigBean.getLimitAdId() != null && positionConfigBean.getLimitAdId().size() > 0) {
            // Serializing the lists with fastjson for the log is done only in debug builds, so
            // release builds skip that work.
            if (AdCoreHelper.isDebug()) {
                String log = StringDecoder.decode("") + JSON.toJSONString(positionConfigBean.getLimitAdId());
                LogUtils.logi(StringDecoder.decode(""), log);
            }
            bean.setLimitAdId(positionConfigBean.getLimitAdId());
        }
        if (positionConfigBean.getLimitPlatform() != null && positionConfigBean.getLimitPlatform().size() > 0) {
            if (AdCoreHelper.isDebug()) {
                String log = StringDecoder.decode("") + JSON.toJSONString(positionConfigBean.getLimitPlatform());
                LogUtils.logi(StringDecoder.decode(""), log);
            }
            bean.setLimitPlatform(positionConfigBean.getLimitPlatform());
        }
    }

    /**
     * Fills the ad-level fields used by request, impression, show, error, reward, close and
     * unit-request events, after putPositionInfo has written position fields. All puts share one
     * try, so a JSONException, for example from a non-finite double, stops the remaining fields
     * while the caller still sends the partly filled object. With Android's JSONObject, a put with
     * a null value removes the key, so null getters just leave fields out.
     */
    private static void putAdDetails(StatisticsAdBean bean, JSONObject object) {
        putPositionInfo(bean, object);
        try {
            object.put(StringDecoder.decode(""), bean.getSourceId());
            object.put(StringDecoder.decode(""), bean.getPlacementId());
            object.put(StringDecoder.decode(""), bean.getMediation());
            object.put(StringDecoder.decode(""), bean.getMediationId());
            object.put(StringDecoder.decode(""), bean.getStgId());
            object.put(StringDecoder.decode(""), bean.getStgName());
            object.put(StringDecoder.decode(""), bean.getCrowdId());
            object.put(StringDecoder.decode(""), bean.getAdModule());
            object.put(StringDecoder.decode(""), bean.getAdModuleName());
            object.put(StringDecoder.decode(""), bean.getStgType());
            long stratifyBestWaiting = bean.getStratifyBestWaiting();
            // -1 marks an unset best-waiting time; it is left out instead of being sent as -1.
            if (stratifyBestWaiting != -1) {
                object.put(StringDecoder.decode(""), stratifyBestWaiting);
            }
            // Optional string fields from here on are written only when non-empty, keeping absent
            // creative or app details out of the payload.
            if (!TextUtils.isEmpty(bean.getAderIds())) {
                object.put(StringDecoder.decode(""), bean.getAderIds());
            }
            if (!TextUtils.isEmpty(bean.getAdFromId())) {
                object.put(StringDecoder.decode(""), bean.getAdFromId());
            }
            if (!TextUtils.isEmpty(bean.getAdAppName())) {
                object.put(StringDecoder.decode(""), bean.getAdAppName());
            }
            if (!TextUtils.isEmpty(bean.getAdAppPackageName())) {
                object.put(StringDecoder.decode(""), bean.getAdAppPackageName());
            }
            if (!TextUtils.isEmpty(bean.getAdAppDeveloperName())) {
                object.put(StringDecoder.decode(""), bean.getAdAppDeveloperName());
            }
            if (!TextUtils.isEmpty(bean.getAdReflectionAbnormalClassName())) {
                object.put(StringDecoder.decode(""), bean.getAdReflectionAbnormalClassName());
            }
            if (!TextUtils.isEmpty(bean.getAdvertiser())) {
                object.put(StringDecoder.decode(""), bean.getAdvertiser());
            }
            if (!TextUtils.isEmpty(bean.getAdTitle())) {
                object.put(StringDecoder.decode(""), bean.getAdTitle());
            }
            if (!TextUtils.isEmpty(bean.getAdDesc())) {
                object.put(StringDecoder.decode(""), bean.getAdDesc());
            }
            // A null promotion eCPM is skipped explicitly; the eCPM, type, style, mode, priority
            // and weight below are written without checks.
            if (bean.getPromotionPrdEcpm() != null) {
                object.put(StringDecoder.decode(""), bean.getPromotionPrdEcpm());
            }
            object.put(StringDecoder.decode(""), bean.getAdEcpm());
            object.put(StringDecoder.decode(""), bean.getAdEcpmReveal());
            object.put(StringDecoder.decode(""), bean.getAdType());
            String adStyleName = bean.getAdStyleName();
            if (!TextUtils.isEmpty(adStyleName)) {
                object.put(StringDecoder.decode(""), adStyleName);
            }
            object.put(StringDecoder.decode(""), bean.getAdStyle());
            object.put(StringDecoder.decode(""), bean.getAdMode());
            object.put(StringDecoder.decode(""), bean.getPriority());
            object.put(StringDecoder.decode(""), bean.getWeight());
            object.put(StringDecoder.decode(""), bean.getSessionId());
            object.put(StringDecoder.decode(""), bean.getReqSessionId());
            if (!TextUtils.isEmpty(bean.getSourceSessionId())) {
                object.put(StringDecoder.decode(""), bean.getSourceSessionId());
            }
            // The SDK version code is written only when the version name is present, so code and
            // name appear together or not at all.
            if (!TextUtils.isEmpty(bean.getAdSdkVersionName())) {
                object.put(StringDecoder.decode(""), bean.getAdSdkVersionCode());
                object.put(StringDecoder.decode(""), bean.getAdSdkVersionName());
            }
            // Same pairing: the fill type is written only together with a non-empty fill position.
            if (!TextUtils.isEmpty(bean.getFillAdpos())) {
                object.put(StringDecoder.decode(""), bean.getFillType());
                object.put(StringDecoder.decode(""), bean.getFillAdpos());
            }

            // The share flag is written for every event, but the open ratio from AdConfigManager
            // only when ratio application is on and the ratio is non-null.
            boolean openRatioApply = AdConfigManager.isOpenRatioApply();
            object.put(StringDecoder.decode(""), bean.isOpenShare());
            if (openRatioApply) {
                Double openRatio = AdConfigManager.getOpenRatio();
                if (openRatio != null) {
                    object.put(StringDecoder.decode(""), openRatio.doubleValue());
                }
            }
            // The prediction flag is always written; the predicted eCPM and prediction id only
            // when non-empty.
            object.put(StringDecoder.decode(""), bean.isPredict());
            if (!TextUtils.isEmpty(bean.getPredictEcpm())) {
                object.put(StringDecoder.decode(""), bean.getPredictEcpm());
            }
            if (!TextUtils.isEmpty(bean.getPredictId())) {
                object.put(StringDecoder.decode(""), bean.getPredictId());
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed, so callers cannot tell that the object is
            // incomplete.
            e.printStackTrace();
        }

    }

    /**
     * Writes position, configuration and user-network fields; used by putAdDetails,
     * reportAdLoadDetail and reportAdPositionDetail, and like them it swallows JSONException.
     */
    private static void putPositionInfo(StatisticsAdBean bean, JSONObject object) {
        try {
            object.put(StringDecoder.decode(""), bean.getPositionId());
            object.put(StringDecoder.decode(""), bean.getAdPosId());
            object.put(StringDecoder.decode(""), bean.getAdPosDbId());
            // A non-empty virtual position id wins: its id and name go under the two display keys;
            // otherwise the real position id and name fill those same keys, so id and name always
            // come from the same source. Example: vAdPosId "" and adPosId "p1" sends p1 with p1's
            // name.
            String vAdPosId = bean.getvAdPosId();
            if (!TextUtils.isEmpty(vAdPosId)) {
                object.put(StringDecoder.decode(""), vAdPosId);
                object.put(StringDecoder.decode(""), bean.getvAdPosName());
            } else {
                object.put(StringDecoder.decode(""), bean.getAdPosId());
                object.put(StringDecoder.decode(""), bean.getAdPosName());
            }
            // The real position name is also written under its own key whichever branch ran above.
            object.put(StringDecoder.decode(""), bean.getAdPosName());
            object.put(StringDecoder.decode(""), bean.getAdPositionType());
            object.put(StringDecoder.decode(""), bean.getAdPositionTypeName());
            object.put(StringDecoder.decode(""),bean.getShowLimit());
            object.put(StringDecoder.decode(""),bean.getEcpmLimit());
            // Config id and global params come from singletons at report time, not from the bean,
            // so they show the configuration current when the event is built.
            object.put(StringDecoder.decode(""), AdConfigManager.getInstance().getConfigId());
            object.put(StringDecoder.decode(""), AdCoreHelper.getParams().getParamValue());
            object.put(StringDecoder.decode(""), bean.getLoadMode());
            if (!TextUtils.isEmpty(bean.getCsjRequestId())) {
                object.put(StringDecoder.decode(""), bean.getCsjRequestId());
            }
            if (!TextUtils.isEmpty(bean.getPlacementRequestId())) {
                object.put(StringDecoder.decode(""), bean.getPlacementRequestId());
            }
            // The user service may be absent or have no login result; then client IP and city are
            // skipped. When present, null IP or city values are dropped by put.
            IUserService userService = ModuleService.getService(IUserService.class);
            if (userService != null) {
                WxUserLoginResult userLoginResult = userService.getWxUserInfo();
                if (userLoginResult != null) {
                    String clientIp = userLoginResult.getCurrentIp();
                    String cityCode = userLoginResult.getCurrentCity();
                    object.put(StringDecoder.decode(""), clientIp);
                    object.put(StringDecoder.decode(""), cityCode);
                }
            }

            object.put(StringDecoder.decode(""), bean.getTargetAdWorkerHashCode());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared instance; see InstanceHolder for when it is created.
     */
    private static StatisticsReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Wraps an event body in the common envelope: a fresh JSONObject copied from commonParams, the
     * current network code, the logged-in user's city (or nothing when there is no login result),
     * and a java.sql.Timestamp string in local time (yyyy-mm-dd hh:mm:ss.fffffffff). The body and
     * envelope are then passed to StatisticsDataUtils.mergeJson. The online flag, network code and
     * constant true are put after the merge, so they are written last.
     */
    private JSONObject buildEventPayload(String eventName, JSONObject data) throws JSONException {
        JSONObject object = new JSONObject(commonParams);
        String netType = NetworkCodeUtils.getNetworkCode(AdCoreHelper.getContext());
        object.put(StringDecoder.decode(""), netType);

        WxUserLoginResult userLoginResult = ModuleService.getService(IUserService.class).getWxUserInfo();
        String cityCode = userLoginResult != null ? userLoginResult.getCurrentCity() : null;
        object.put(StringDecoder.decode(""), cityCode);


        String timestamp = String.valueOf(new Timestamp(System.currentTimeMillis()));
        object.put(StringDecoder.decode(""), timestamp);
        StatisticsDataUtils.mergeJson(data, object); //添加数据

        // online is true exactly when the network code equals one decoded value; the code itself
        // is written again under a second key.
        boolean online = netType.equals(StringDecoder.decode(""));
        object.put(StringDecoder.decode(""), online);
        object.put(StringDecoder.decode(""), netType);
        object.put(StringDecoder.decode(""), true);

        // In debug builds, event names with one decoded prefix log only the body and all others
        // the full envelope; this affects logging only, and the returned object is the same.
        if (AdCoreHelper.isDebug()) {
            JSONObject outPut = new JSONObject();
            if(eventName.startsWith(StringDecoder.decode(""))){
                outPut.put(eventName, data);
            }else {
                outPut.put(eventName, object);
            }
            LogUtils.logd(logTag, JsonUtils.formatJson(outPut.toString()));
        }
        return object;
    }

    /**
     * Shared by reportAdFlow and reportAdRecord; it declares JSONException, so a failure leaves
     * later fields unwritten while the caller still stores what was put.
     */
    private static void putRecordFields(AdRecordBean recordBean, JSONObject object) throws JSONException {
        String action = recordBean.getAction();
        object.put(StringDecoder.decode(""), action);
        String sessionId = recordBean.getSessionId();
        object.put(StringDecoder.decode(""), sessionId);
        String requestId = recordBean.getRequestId();
        object.put(StringDecoder.decode(""), requestId);
        String posId = recordBean.getPosId();
        object.put(StringDecoder.decode(""), posId);
        int index = recordBean.getIndex();
        object.put(StringDecoder.decode(""), index);
        String type = recordBean.getType();
        object.put(StringDecoder.decode(""), type);
        // A record without a parent action writes its own action and position id under the parent
        // keys; a child record writes its parent's action and parent position id there instead.
        if (TextUtils.isEmpty(recordBean.getParentAction())) {
            object.put(StringDecoder.decode(""), recordBean.getAction());
            object.put(StringDecoder.decode(""), recordBean.getPosId());
        } else {
            object.put(StringDecoder.decode(""), recordBean.getParentAction());
            object.put(StringDecoder.decode(""), recordBean.getParentPosId());
        }
        String refreshLabel = recordBean.getRefreshLabel();
        object.put(StringDecoder.decode(""), refreshLabel);

        String placeToBestWait = recordBean.getPlaceToBestWait();
        object.put(StringDecoder.decode(""),placeToBestWait);

        String styleCode = recordBean.getStyleCode();
        object.put(StringDecoder.decode(""),styleCode);

        int blockFlag = recordBean.getBlockFlag();
        object.put(StringDecoder.decode(""),blockFlag);

        // These doubles go through put(String, double), which throws JSONException for NaN or
        // infinity and stops the remaining record fields.
        double refreshIntervalTime = recordBean.getRefreshIntervalTime();
        object.put(StringDecoder.decode(""),refreshIntervalTime);
        double refreshIntervalDistance = recordBean.getRefreshIntervalDistance();
        object.put(StringDecoder.decode(""),refreshIntervalDistance);

    }

    /**
     * Ad-flow record: common record fields plus container and swipe ids, stored with sendLocal and
     * not forwarded to the third-party channel. It is stored even when a put failed, with the
     * fields filled up to that point.
     */
    public static void reportAdFlow(AdRecordBean recordBean) {
        JSONObject object = new JSONObject();
        try {
            putRecordFields(recordBean, object);
            String containerId = recordBean.getContainerId();
            object.put(StringDecoder.decode(""), containerId);
            String swipeId = recordBean.getSwipeId();
            object.put(StringDecoder.decode(""), swipeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendLocal(StringDecoder.decode(""), object);
    }

    /**
     * Full ad record: common record fields plus group, app-position session, app session, scroll
     * count, strategy, refresh and test ids, stored with sendLocal.
     */
    public static void reportAdRecord(AdRecordBean recordBean) {
        JSONObject object = new JSONObject();
        try {
            putRecordFields(recordBean, object);

            String groupId = recordBean.getGroupId();
            object.put(StringDecoder.decode(""), groupId);
            String appPosSessionId = recordBean.getAppPosSessionId();
            object.put(StringDecoder.decode(""), appPosSessionId);
            String appSessionId = recordBean.getAppSessionId();
            object.put(StringDecoder.decode(""), appSessionId);
            String scrollCount = recordBean.getScrollCount();
            object.put(StringDecoder.decode(""), scrollCount);
            long listenTime = recordBean.getListenTime();
            // Listen time is sent only when positive, so 0 or a negative value leaves the key out.
            if (listenTime > 0) {
                object.put(StringDecoder.decode(""), listenTime);
            }
            String strategyId = recordBean.getStrategyId();
            object.put(StringDecoder.decode(""), strategyId);

            String refreshId = recordBean.getRefreshId();
            object.put(StringDecoder.decode(""), refreshId);

            int refreshParamId = recordBean.getRefreshParamId();
            // A negative refresh param id is replaced by a decoded string, so this field's JSON
            // type depends on the input: 3 is sent as 3, -1 as the string.
            Object output = refreshParamId >= 0? refreshParamId:StringDecoder.decode("");
            object.put(StringDecoder.decode(""), output);

            int testId = recordBean.getTestId();
            // testId 0 or below is normalized to -1; for example 0 becomes -1 and 5 stays 5.
            output = testId > 0 ? testId : -1;
            object.put(StringDecoder.decode(""), output);

            // The three debug lines print a one-line summary of listen time, strategy, refresh and
            // test ids between two marker lines; they do not change the payload.
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("")+listenTime+StringDecoder.decode("")+StringDecoder.decode("")
            +StringDecoder.decode("")+recordBean.getStrategyId()+StringDecoder.decode("")+StringDecoder.decode("")+StringDecoder.decode("")+refreshId
            +StringDecoder.decode("")+StringDecoder.decode("")+StringDecoder.decode("")+refreshParamId+StringDecoder.decode("")
            +StringDecoder.decode("")+StringDecoder.decode("")+testId+StringDecoder.decode(""));
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendLocal(StringDecoder.decode(""), object);
    }

    /**
     * Reports one ad-source request result. Beans not marked for source-request upload are never
     * uploaded; in debug builds their payload is only logged. For one strategy type, a request
     * whose priority differs from one decoded value is dropped with a debug dump unless
     * isIgnoredErrorCode matches its code and message, while a matching priority logs an info line
     * and continues. All remaining cases build the payload, merge event data and upload it.
     */
    public static void reportSourceRequest(StatisticsAdBean bean, int code, String message) {
        if (bean == null) {
            return;
        }

        if (!bean.isSourceRequestUpload()) {
            if (AdCoreHelper.isDebug()) {
                try {
                    JSONObject object = new JSONObject();
                    putAdDetails(bean, object);
                    object.put(StringDecoder.decode(""), code);
                    object.put(StringDecoder.decode(""), message);
                    object.put(StringDecoder.decode(""), bean.getStartRequestTime());
                    object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
                    object.put(StringDecoder.decode(""), bean.getAdRequestTake());
                    // Server-side price and material durations are included only when positive;
                    // the same rule applies in all three payload copies below.
                    if (bean.getS2SRequestPriceTake() > 0) {
                        object.put(StringDecoder.decode(""), bean.getS2SRequestPriceTake());
                    }
                    if (bean.getS2SRequestMaterialTake() > 0) {
                        object.put(StringDecoder.decode(""), bean.getS2SRequestMaterialTake());
                    }
                    // The debug dump nests the body under one key next to an event label; it has
                    // neither the bean's event data nor the common envelope.
                    JSONObject outPut = new JSONObject();
                    outPut.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    outPut.put(StringDecoder.decode(""), object);
                    LogUtils.logd(logTag, JsonUtils.formatJson(outPut.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Only this strategy type is filtered; every other type goes straight to the upload below.
        boolean shouldCheckError = bean.getStgType().equals(StringDecoder.decode(""));
        if (shouldCheckError) {
            String strPriority = bean.getPriority();
            if (!StringDecoder.decode("").equals(strPriority)) {
                // A true result from isIgnoredErrorCode means this failure is uploaded after all;
                // false means it is dropped by the return below.
                if (!isIgnoredErrorCode(code, message)) {
                    if (AdCoreHelper.isDebug()) {
                        try {
                            JSONObject object = new JSONObject();
                            putAdDetails(bean, object);
                            object.put(StringDecoder.decode(""), code);
                            object.put(StringDecoder.decode(""), message);
                            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
                            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
                            object.put(StringDecoder.decode(""), bean.getAdRequestTake());
                            if (bean.getS2SRequestPriceTake() > 0) {
                                object.put(StringDecoder.decode(""), bean.getS2SRequestPriceTake());
                            }
                            if (bean.getS2SRequestMaterialTake() > 0) {
                                object.put(StringDecoder.decode(""), bean.getS2SRequestMaterialTake());
                            }
                            JSONObject outPut = new JSONObject();
                            outPut.put(StringDecoder.decode(""), StringDecoder.decode(""));
                            outPut.put(StringDecoder.decode(""), object);
                            LogUtils.logd(logTag, JsonUtils.formatJson(outPut.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            } else {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        }
        // Upload path: the same fields as the debug dumps plus the bean's event data, sent through
        // upload so it can also reach the third-party channel.
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), code);
            object.put(StringDecoder.decode(""), message);

            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            object.put(StringDecoder.decode(""), bean.getAdRequestTake());
            if (bean.getS2SRequestPriceTake() > 0) {
                object.put(StringDecoder.decode(""), bean.getS2SRequestPriceTake());
            }
            if (bean.getS2SRequestMaterialTake() > 0) {
                object.put(StringDecoder.decode(""), bean.getS2SRequestMaterialTake());
            }

            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request event with the caller's numeric code stored as an int next to the ad details and
     * request timing.
     */
    public static void reportAdRequestWithCode(StatisticsAdBean bean, int code) {
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            object.put(StringDecoder.decode(""), bean.getAdRequestTake());
            object.put(StringDecoder.decode(""), code);
            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportAdRequest(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            object.put(StringDecoder.decode(""), bean.getAdRequestTake());
            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Like reportAdRequestWithCode, but the code is stored as a string and the placement id is
     * debug-logged; a null bean logs a warning before returning.
     */
    public static void reportAdRequestLog(StatisticsAdBean bean, int code) {
        if (bean == null) {
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        String msg = StringDecoder.decode("") + bean.getPlacementId() + StringDecoder.decode("");
        LogUtils.logd(StringDecoder.decode(""), msg);
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            object.put(StringDecoder.decode(""), bean.getAdRequestTake());
            object.put(StringDecoder.decode(""), String.valueOf(code));
            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load-decision detail for a strategy: the caller's timeout and selection and loading counts,
     * strategy and unit request fields, a comparison of cached and current placements, limit
     * settings and prediction fields. Unlike putAdDetails, the best-waiting time is written even
     * when it is -1.
     */
    public static void reportAdLoadDetail(StatisticsAdBean bean, long strategyTimeout, long alreadyChoose, long alreadyLoading) {
        JSONObject object = new JSONObject();
        try {
            putPositionInfo(bean, object);
            object.put(StringDecoder.decode(""), bean.getSourceId());
            object.put(StringDecoder.decode(""), bean.getPlacementId());
            object.put(StringDecoder.decode(""), bean.getStgId());
            object.put(StringDecoder.decode(""), bean.getStgName());
            object.put(StringDecoder.decode(""), bean.getCrowdId());
            object.put(StringDecoder.decode(""), bean.getAdModule());
            object.put(StringDecoder.decode(""), bean.getAdModuleName());
            object.put(StringDecoder.decode(""), bean.getStgType());
            object.put(StringDecoder.decode(""), bean.getAdEcpm());
            object.put(StringDecoder.decode(""), bean.getAdEcpmReveal());
            object.put(StringDecoder.decode(""), bean.getFillCount());

            object.put(StringDecoder.decode(""), bean.getUnitRequestNum());
            object.put(StringDecoder.decode(""), bean.getUnitRequestType());
            object.put(StringDecoder.decode(""), bean.getPriority());
            object.put(StringDecoder.decode(""), bean.getWeight());

            object.put(StringDecoder.decode(""), bean.getStratifyBestWaiting());
            object.put(StringDecoder.decode(""), strategyTimeout);
            object.put(StringDecoder.decode(""), alreadyChoose);
            object.put(StringDecoder.decode(""), alreadyLoading);
            object.put(StringDecoder.decode(""), bean.getSessionId());
            object.put(StringDecoder.decode(""), bean.isUseLocalStg());

            object.put(StringDecoder.decode(""), bean.getCachePlacementId());
            object.put(StringDecoder.decode(""), bean.getCacheSourceId());
            // -1 marks an unknown eCPM for the cached and current placements, so those keys are
            // left out instead of carrying -1; cache time is written only when positive.
            if (bean.getCachePlacementEcpm() != -1) object.put(StringDecoder.decode(""), bean.getCachePlacementEcpm());
            object.put(StringDecoder.decode(""), bean.getCachePlacementPriority());

            object.put(StringDecoder.decode(""), bean.getCurrentPlacementId());
            object.put(StringDecoder.decode(""), bean.getCurrentSourceId());

            if (bean.getCurrentPlacementEcpm() != -1) object.put(StringDecoder.decode(""), bean.getCurrentPlacementEcpm());
            object.put(StringDecoder.decode(""), bean.getCurrentPlacementPriority());
            if (bean.getCacheTake() > 0) object.put(StringDecoder.decode(""), bean.getCacheTake());
            // limitType is always sent, so 0 from applyLimitConfig still reports that no strategy
            // limit applied.
            object.put(StringDecoder.decode(""), bean.getLimitType());
            if (!TextUtils.isEmpty(bean.getLimitStg())) object.put(StringDecoder.decode(""), bean.getLimitStg());
            if (bean.getLimitAdId() != null && bean.getLimitAdId().size() > 0)
                object.put(StringDecoder.decode(""), bean.getLimitAdId());
            if (bean.getLimitPlatform() != null && bean.getLimitPlatform().size() > 0)
                object.put(StringDecoder.decode(""), bean.getLimitPlatform());
            if (!TextUtils.isEmpty(bean.getMSessionId()))
                object.put(StringDecoder.decode(""), bean.getMSessionId());
            object.put(StringDecoder.decode(""), bean.getPreloadType());
            object.put(StringDecoder.decode(""), bean.isPredict());
            if (!TextUtils.isEmpty(bean.getPredictEcpm())) {
                object.put(StringDecoder.decode(""), bean.getPredictEcpm());
            }
            if (!TextUtils.isEmpty(bean.getPredictId())) {
                object.put(StringDecoder.decode(""), bean.getPredictId());
            }
            // putLimitInfo writes the three limit values again under its own keys, after the ones
            // just put.
            putLimitInfo(object, bean);
            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the limit strategy when non-empty and the ad id and platform lists when non-empty; it
     * throws JSONException to the caller, whose try covers it.
     */
    private static void putLimitInfo(JSONObject object, StatisticsAdBean bean) throws JSONException {

        if (!TextUtils.isEmpty(bean.getLimitStg())) {
            String limitStg = bean.getLimitStg();
            object.put(StringDecoder.decode(""), limitStg);
        }
        if (bean.getLimitAdId() != null && bean.getLimitAdId().size() > 0) {
            List<String> limitAdId = bean.getLimitAdId();
            object.put(StringDecoder.decode(""), limitAdId);
        }
        if (bean.getLimitPlatform() != null && bean.getLimitPlatform().size() > 0) {
            List<String> limitPlatform = bean.getLimitPlatform();
            object.put(StringDecoder.decode(""), limitPlatform);
        }
    }

    /**
     * Impression event: ad details plus result code, optional message and video URL, a cache-pool
     * snapshot when present, impression type and order, request times, pool position and eCPM when
     * known, and daily and total impression counts.
     */
    public static void reportAdImpression(StatisticsAdBean bean, String fullScreenVideoUrl, int code, String message) {
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), code);
            if (!TextUtils.isEmpty(message)) object.put(StringDecoder.decode(""), message);
            if (!TextUtils.isEmpty(fullScreenVideoUrl)) object.put(StringDecoder.decode(""), fullScreenVideoUrl);
            if (!TextUtils.isEmpty(bean.getCachePoolStrWhenAdShow())) object.put(StringDecoder.decode(""), bean.getCachePoolStrWhenAdShow());
            object.put(StringDecoder.decode(""), bean.getImpressionType());
            object.put(StringDecoder.decode(""), bean.getImpressionOrder());
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            if (bean.getAdpoolAdposId() != null) {
                object.put(StringDecoder.decode(""), bean.getAdpoolAdposId());
            }
            // -1 marks an unknown pool cache eCPM, which is then left out.
            if (bean.getAdPoolCachePlacementEcpm() != -1)
                object.put(StringDecoder.decode(""), bean.getAdPoolCachePlacementEcpm());
            object.put(StringDecoder.decode(""), bean.getTodayImpTimes());
            object.put(StringDecoder.decode(""), bean.getTotalImpTimes());
            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Position-level event with only position id, session id, config id and global params, then
     * event data; put failures are swallowed before the upload.
     */
    public static void reportAdPosition(StatisticsAdBean bean) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), bean.getAdPosId());
            object.put(StringDecoder.decode(""), bean.getSessionId());
            object.put(StringDecoder.decode(""), AdConfigManager.getInstance().getConfigId());
            object.put(StringDecoder.decode(""), AdCoreHelper.getParams().getParamValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(object, bean);
        getInstance().upload(StringDecoder.decode(""), object);

    }

    /**
     * Show event: ad details with error code and message, impression timing, record-bean session
     * and extra data, impression counts, view flags, and device environment flags for developer
     * options, USB debugging and VPN, read when the event is built.
     */
    public static void reportAdShow(StatisticsAdBean bean, AdRecordBean recordBean, int errorCode, String message) {
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), errorCode);
            object.put(StringDecoder.decode(""), message);
            if (!TextUtils.isEmpty(bean.getCachePoolStrWhenAdShow())) object.put(StringDecoder.decode(""), bean.getCachePoolStrWhenAdShow());
            object.put(StringDecoder.decode(""), bean.getImpressionType());
            object.put(StringDecoder.decode(""), bean.getImpressionOrder());
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            if (bean.getAdpoolAdposId() != null) {
                object.put(StringDecoder.decode(""), bean.getAdpoolAdposId());
            }
            object.put(StringDecoder.decode(""), bean.getAdImpressionTake());
            if (bean.getAdPoolCachePlacementEcpm() != -1)
                object.put(StringDecoder.decode(""), bean.getAdPoolCachePlacementEcpm());
            long adImpressingTake = bean.getAdImpressingTake();
            // Impressing time is sent only when positive.
            if (adImpressingTake > 0) {
                object.put(StringDecoder.decode(""), adImpressingTake);
            }
            // The record bean is optional; its session id and extra data are added only when
            // present.
            if (null != recordBean) {
                if (!TextUtils.isEmpty(recordBean.getSessionId())) {
                    object.put(StringDecoder.decode(""), recordBean.getSessionId());
                }
                if (null != recordBean.getExtraData()) {
                    object.put(StringDecoder.decode(""), recordBean.getExtraData());
                }
            }
            object.put(StringDecoder.decode(""), bean.getTodayImpTimes());
            object.put(StringDecoder.decode(""), bean.getTotalImpTimes());
            if (bean.getIsShowWithView() != null)
                object.put(StringDecoder.decode(""), bean.getIsShowWithView());
            if (bean.getIsSameResource() != null)
                object.put(StringDecoder.decode(""), bean.getIsSameResource());
            //是否开启开发者选项
            object.put(StringDecoder.decode(""), Machine.isOpenDevelopmentSettings(AdCoreHelper.getContext()));
            //是否开启USB调试
            object.put(StringDecoder.decode(""), Machine.isOpenUsbDebug(AdCoreHelper.getContext()));
            //是否启用VPN
            object.put(StringDecoder.decode(""), NetUtil.isVPN());
            putEventData(object, bean);
            // The event id depends on whether errorCode is 200.
            if (errorCode == 200) {
                getInstance().upload(StringDecoder.decode(""), object);
            } else {
                getInstance().upload(StringDecoder.decode(""), object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Cache load result: a decoded success label chosen by isLoadSuccess, the error code as a
     * string, source, placement, eCPM and a session id.
     */
    public static void reportAdCache(StatisticsAdBean bean, boolean isLoadSuccess, int errorCode) {
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), StringDecoder.decode(isLoadSuccess ? "" : ""));
            object.put(StringDecoder.decode(""), String.valueOf(errorCode));
            object.put(StringDecoder.decode(""), bean.getSourceId());
            object.put(StringDecoder.decode(""), bean.getPlacementId());
            object.put(StringDecoder.decode(""), bean.getAdEcpm());
            // Session fallback: reqSessionId if non-empty, else sessionId if non-empty, else an
            // empty string, so the key is always present. Example: reqSessionId "" and sessionId
            // "s1" sends "s1".
            if (TextUtils.isEmpty(bean.getReqSessionId())) {
                if (TextUtils.isEmpty(bean.getSessionId())) {
                    object.put(StringDecoder.decode(""), "");
                } else {
                    object.put(StringDecoder.decode(""), bean.getSessionId());
                }
            } else {
                object.put(StringDecoder.decode(""), bean.getReqSessionId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(object, bean);
        getInstance().upload(StringDecoder.decode(""), object);
    }


    /**
     * Position configuration result: position info, strategy fields, config result code and
     * message, request times, session id and limit info, plus event data.
     */
    public static void reportAdPositionDetail(StatisticsAdBean bean) {
        JSONObject object = new JSONObject();
        try {
            putPositionInfo(bean, object);
            object.put(StringDecoder.decode(""), bean.getStgType());
            object.put(StringDecoder.decode(""), bean.getStgId());
            object.put(StringDecoder.decode(""), bean.getStgName());
            object.put(StringDecoder.decode(""), bean.getCrowdId());
            object.put(StringDecoder.decode(""), bean.getAdModule());
            object.put(StringDecoder.decode(""), bean.getAdModuleName());
            object.put(StringDecoder.decode(""),bean.getConfigResultCode());
            object.put(StringDecoder.decode(""),bean.getConfigResultMessage());
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            object.put(StringDecoder.decode(""), bean.getAdRequestTake());
            object.put(StringDecoder.decode(""), bean.getSessionId());
            putLimitInfo(object, bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(object, bean);
        getInstance().upload(StringDecoder.decode(""), object);

    }




    /**
     * Error event carrying errorInfo's code and message; a null bean returns early, and errorInfo
     * is dereferenced without a check.
     */
    public static void reportAdError(StatisticsAdBean bean, ErrorInfo errorInfo) {
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), errorInfo.getCode());
            object.put(StringDecoder.decode(""), errorInfo.getMessage());
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            object.put(StringDecoder.decode(""), bean.getAdRewardTake());
            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic id and message event, stored locally with sendLocal only.
     */
    public static void reportEvent(String eventId, String eventMessage) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), eventId);
            object.put(StringDecoder.decode(""), eventMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendLocal(StringDecoder.decode(""), object);
    }

    /**
     * Reward-view event: ad details, unit request number and type, request times, reward duration
     * and the optional shown-with-view flag.
     */
    public static void reportAdRewardView(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), bean.getUnitRequestNum());
            object.put(StringDecoder.decode(""), bean.getUnitRequestType());
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            object.put(StringDecoder.decode(""), bean.getAdRewardTake());
            if (bean.getIsShowWithView() != null)
                object.put(StringDecoder.decode(""), bean.getIsShowWithView());
            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event with ad details, unit request fields, request times, optional pool position id, click
     * duration and install flag.
     */
    public static void reportAdReward(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), bean.getUnitRequestNum());
            object.put(StringDecoder.decode(""), bean.getUnitRequestType());
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            if (bean.getAdpoolAdposId() != null) {
                object.put(StringDecoder.decode(""), bean.getAdpoolAdposId());
            }
            object.put(StringDecoder.decode(""), bean.getAdClickTake());
            object.put(StringDecoder.decode(""), bean.isInstall());
            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event with ad details, unit request fields, request times and reward duration.
     */
    public static void reportRewardAd(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), bean.getUnitRequestNum());
            object.put(StringDecoder.decode(""), bean.getUnitRequestType());
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            object.put(StringDecoder.decode(""), bean.getAdRewardTake());
            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Close event with ad details, unit request fields, request times, close duration and the
     * optional same-click flag.
     */
    public static void reportAdClose(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), bean.getUnitRequestNum());
            object.put(StringDecoder.decode(""), bean.getUnitRequestType());
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            object.put(StringDecoder.decode(""), bean.getAdCloseTake());
            if (bean.getIsCilckSame() != null)
                object.put(StringDecoder.decode(""), bean.getIsCilckSame());
            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unit-request event: ad details, unit request fields, request times, optional pool position
     * id, click duration, install flag and optional same-click flag.
     */
    public static void reportUnitRequest(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            putAdDetails(bean, object);
            object.put(StringDecoder.decode(""), bean.getUnitRequestNum());
            object.put(StringDecoder.decode(""), bean.getUnitRequestType());
            object.put(StringDecoder.decode(""), bean.getStartRequestTime());
            object.put(StringDecoder.decode(""), bean.getFinishRequestTime());
            if (bean.getAdpoolAdposId() != null) {
                object.put(StringDecoder.decode(""), bean.getAdpoolAdposId());
            }
            object.put(StringDecoder.decode(""), bean.getAdClickTake());
            object.put(StringDecoder.decode(""), bean.isInstall());
            if (bean.getIsCilckSame() != null)
                object.put(StringDecoder.decode(""), bean.getIsCilckSame());

            putEventData(object, bean);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes a stats entity with fastjson through StatsBeanFilter for its class, then parses
     * the string into an org.json object so it can go through upload. No bean event data is
     * merged, and output that does not parse as a JSON object is printed and dropped.
     */
    public static void reportStatsEntity(StatsEntityBean entity) {
        String jsonString = JSON.toJSONString(entity, new StatsBeanFilter(entity.getClass()), new SerializerFeature[0]);
        try {
            JSONObject object = new JSONObject(jsonString);
            getInstance().upload(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Envelopes the body and persists it in StatsStore without third-party forwarding; a
     * JSONException is swallowed, so that event is lost without notice.
     */
    public void sendLocal(String eventId, JSONObject event) {
        try {
            JSONObject obj = buildEventPayload(eventId, event);
            StatsStore.getInstance(AdCoreHelper.getContext()).saveEvent(eventId, obj);
        } catch (JSONException e) {
        }
    }

    /**
     * Persists exactly like sendLocal, then forwards the same enveloped object to
     * ThirdPartyFactory's statistics for two event ids. Saving comes first, so a forwarding
     * failure never removes the local copy.
     */
    public void upload(String eventId, JSONObject event) {
        try {
            JSONObject obj = buildEventPayload(eventId, event);
            StatsStore.getInstance(AdCoreHelper.getContext()).saveEvent(eventId, obj);
            if (eventId.equals(StringDecoder.decode("")) || eventId.equals(StringDecoder.decode(""))) {
                ThirdPartyFactory.getStatistics().execUpload(AdCoreHelper.getContext(), eventId, obj);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Public entry for callers that already have an event body; it is stored locally only.
     */
    public static void sendEvent(String eventId, JSONObject event) {
        getInstance().sendLocal(eventId, event);
    }

    /**
     * Passes the bean's extra event data and the payload to StatisticsDataUtils.mergeJson when
     * such data exists; callers invoke it after their own puts.
     */
    private static void putEventData(JSONObject object, StatisticsAdBean bean) {
        if (bean.getEventDataJsonObject() != null) {
            StatisticsDataUtils.mergeJson(bean.getEventDataJsonObject(), object);
        }
    }

    /**
     * A code missing from the table returns false. An empty stored message returns true for any
     * message. Otherwise a stored message containing the separator is split (String.split treats
     * the separator as a regex) and each piece is compared by exact equality; without the
     * separator the whole message must be equal. A null message never matches. Example: stored
     * "A<sep>B" matches "B" but not "C".
     */
    private static boolean isIgnoredErrorCode(int errorCode, String message) {
        if (errorCodeMessages.containsKey(errorCode)) {
            String savedMessage = errorCodeMessages.get(errorCode);
            if (TextUtils.isEmpty(savedMessage)) {
                return true;
            }
            if (null != savedMessage) {
                if (savedMessage.contains(StringDecoder.decode(""))) {
                    String[] sourceArr = savedMessage.split(StringDecoder.decode(""));
                    for (String msg : sourceArr) {
                        if (msg.equals(message)) {
                            return true;
                        }
                    }
                } else {
                    if (savedMessage.equals(message)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Minimal record with only action, session id and request id, stored locally with sendLocal.
     */
    public static void reportAdRecordSimple(AdRecordBean bean) {
        JSONObject object = new JSONObject();
        try {

            String action = bean.getAction();
            object.put(StringDecoder.decode(""), action);
            String sessionId = bean.getSessionId();
            object.put(StringDecoder.decode(""), sessionId);
            String requestId = bean.getRequestId();
            object.put(StringDecoder.decode(""), requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendLocal(StringDecoder.decode(""), object);
    }



    /**
     * Delegates to SceneUtil, so session ids follow that class's format.
     */
    public static String newSessionId() {
        return SceneUtil.newSessionId();
    }

    /**
     * Error code and message event sent through sendEvent, so it is stored locally only; a
     * JSONException is swallowed and nothing is sent.
     */
    public static void reportErrorCode(int code, String message) {
        JSONObject errorObj = new JSONObject();
        try {
            errorObj.put(StringDecoder.decode(""), code);
            errorObj.put(StringDecoder.decode(""), message);
            sendEvent(StringDecoder.decode(""), errorObj);
        } catch (JSONException e1) {

        }
    }

}
