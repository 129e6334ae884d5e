/*
 * Builds analytics events as JSON objects and routes them to an EventSender, to
 * AdStatisticController, to a third-party uploader, to the scene-ad module or to the UROI ad SDK.
 * A single instance is created lazily through getIns and keeps only the application context. Most
 * event-building methods end in doStatistics, which queues events in pendingStats instead of
 * sending them while the scene-ad service reports the Android ID as disabled.
 * disableAndroidId(false) replays and clears that queue and then flushes StatCacheManager. The
 * static pageEnterFrom carries a one-shot source value from recordPageEnterFrom to the next
 * single-argument page-show event.
 */
package com.telmeno.core.statistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.UROIStatsSdk;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;
import com.telmeno.core.R;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.cache.StatCacheManager;
import com.telmeno.core.statistics.net.AdStatisticController;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatisticsManager {

    /**
     * Written by recordPageEnterFrom and reset to null by doPageShowStatistics(String) once used;
     * volatile so a write on one thread is seen by the thread that sends the page event.
     */
    public volatile static String pageEnterFrom;

    /**
     * Volatile so the double-checked locking in getIns never hands another thread a partly
     * constructed instance.
     */
    public static volatile StatisticsManager instance;

    public Context context;
    public EventSender statSender;
    /**
     * Stays null until the first event has to be queued, and is then created on demand in
     * doStatistics.
     */
    public List<EventRecord> pendingStats;

    public StatisticsManager(Context _context) {
        // Keeping the application context rather than the one passed in means the singleton does
        // not hold on to an Activity.
        this.context = _context.getApplicationContext();
        this.statSender = new EventSender(context);
    }

    public static void recordPageEnterFrom(String fromFlag) {
        pageEnterFrom = fromFlag;
    }

    public void init() {
        // Registers a CacheCallback filter with the shared StatCacheManager for this context.
        StatCacheManager.getInstance(context).attachFilter(new CacheCallback(null));
    }

    /**
     * Passing true does nothing here; only false replays the queued events in the order they were
     * recorded and then flushes the cache manager.
     */
    public void disableAndroidId(boolean disabled) {
        if (!disabled) {
            //join pendings
            if (pendingStats != null) {
                for (EventRecord rec : pendingStats) {
                    // Each replayed event goes back through doStatistics, so it is sent only if
                    // the service no longer reports the Android ID as disabled.
                    doStatistics(rec.eventName, rec.data);
                }
                // Clearing after the loop keeps a later call from sending the same events a second
                // time.
                pendingStats.clear();
            }
            StatCacheManager.getInstance(context).flush();
        }

    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one. Only the first caller's context
     * is used, and later ctx arguments are ignored.
     */
    public static StatisticsManager getIns(Context ctx) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(ctx);
                }
            }
        }
        return instance;
    }


    public void uploadActivityShow(String from, String activityName) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put(StringDecoder.decode(""),from);
            dataJson.put(StringDecoder.decode(""),activityName);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even if building the JSON threw, and then holds only the fields put
        // before the failure.
        doStatistics(StringDecoder.decode(""),dataJson);
        if (ActivityShowRegistry.instance == null) {
            ActivityShowRegistry.instance = new ActivityShowRegistry();
        }
        // The registry is created on first use, and the name is recorded after the event has been
        // sent.
        ActivityShowRegistry.instance.activityNames.add(activityName);
        if (ActivityShowRegistry.instance == null) {
            ActivityShowRegistry.instance = new ActivityShowRegistry();
        }
        ActivityShowRegistry registry = ActivityShowRegistry.instance;
        Context appContext = BaseApplicationProxy.getContext();
        // warn about an activity name that is empty or not registered
        if (TextUtils.isEmpty(activityName) || !registry.activityNames.contains(activityName)) {
            // The warning text comes from a string resource formatted with the activity name.
            LogUtils.logw(null, appContext.getResources().getString(R.string.activity_show_invalid_activity, activityName));
        }
    }

    /**
     * Returns with a warning, sending nothing, when the URL is empty, the time is zero or
     * negative, or the time is not today.
     */
    public void uploadAdShowStatisticsToKuaiShou(String callbackUrl, long time) {
        if (TextUtils.isEmpty(callbackUrl)|| time <=0) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        //确保是当天
        Calendar eventCalendar = Calendar.getInstance();
        eventCalendar.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        // Same day means equal year and day-of-year in the default time zone; for example 23:59
        // yesterday and 00:01 today differ in DAY_OF_YEAR, so the callback is dropped.
        boolean isSameDay = (eventCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && eventCalendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR));
        if (!isSameDay) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        Uri.Builder builder = Uri.parse(callbackUrl).buildUpon();
        builder.appendQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        // This timestamp is the moment of sending, not the event time passed in.
        String ts = String.valueOf(System.currentTimeMillis());
        builder.appendQueryParameter(StringDecoder.decode(""),ts);
        String cb =builder.build().toString();
        LogUtils.logi(null, StringDecoder.decode("")+cb);
        statSender.sendUrl(cb);
    }

    public void doAppStartStatistics() {
        // The cast to JSONObject selects that overload over the Map one, so the app-start event is
        // sent with null data.
        doStatistics(StringDecoder.decode(""), (JSONObject)null);
    }

    public void doPageShowStatistics(String pageName) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put(StringDecoder.decode(""), pageName);
            // pageEnterFrom is attached to at most one event: it is cleared once used, so the next
            // page show without a new recordPageEnterFrom call carries no source.
            if (!TextUtils.isEmpty(pageEnterFrom)) {
                eventData.put(StringDecoder.decode(""), pageEnterFrom);
                pageEnterFrom  = null;
            }
            doStatistics(StringDecoder.decode(""), eventData);
            // The same eventData object also goes to the third-party statistics uploader.
            ThirdPartyFactory.getStatistics().execUpload(context, StringDecoder.decode(""), eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the source as an argument and leaves the static pageEnterFrom untouched, so a pending
     * value survives this call.
     */
    public void doPageShowStatistics(String pageName, String fromPage) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put(StringDecoder.decode(""), pageName);
            if (!TextUtils.isEmpty(fromPage)) {
                eventData.put(StringDecoder.decode(""), fromPage);
            }
            doStatistics(StringDecoder.decode(""), eventData);
            ThirdPartyFactory.getStatistics().execUpload(context, StringDecoder.decode(""), eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doPageHideStatistics(String pageName, long duration) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put(StringDecoder.decode(""), pageName);
            eventData.put(StringDecoder.decode(""), duration);
            doStatistics(StringDecoder.decode(""), eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doClickStatistics(String pageName, String clickName, String xy) {
        // Click events without a click name are dropped; coordinates and page name are added only
        // when non-empty.
        if (TextUtils.isEmpty(clickName)) return;
        try {
            JSONObject eventData = new JSONObject();
            eventData.put(StringDecoder.decode(""), clickName);
            if (!TextUtils.isEmpty(xy)) {
                eventData.put(StringDecoder.decode(""), xy);
            }
            if (!TextUtils.isEmpty(pageName)) {
                eventData.put(StringDecoder.decode(""), pageName);
            }
            doStatistics(StringDecoder.decode(""), eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doWidgetEvent(String operate, String widgetName) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put(StringDecoder.decode(""),operate);
            dataJson.put(StringDecoder.decode(""),widgetName);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        doStatistics(StringDecoder.decode(""),dataJson);
    }

    //=================广告------------------------------------------------------------------------------

    public void doAdShowStatistics(SceneAdRequest adRequest, String adId, String adn, int price, @Nullable Map<String,Object> extra) {
        // The ad show, click, video and error methods only delegate to the AdStatisticController
        // singleton for this context; none of them passes through doStatistics.
        AdStatisticController.getInstance(context).adShowed(adRequest, adId,adn,price, extra);
    }
    public void doAdShowStatistics(SceneAdRequest adRequest, String adId, String adn, int price, @Nullable Map<String,Object> extra, Map<String,Object> alsoPostStatExtra) {
        AdStatisticController.getInstance(context).adShowed(adRequest, adId,adn,price, extra, alsoPostStatExtra);
    }
    public void doAdClickStatistics(SceneAdRequest adRequest, String adId, String adn, int price, @Nullable Map<String,Object> extra) {
        AdStatisticController.getInstance(context).adClicked(adRequest, adId,  adn, price, extra);
    }
    public void doAdClickStatistics(SceneAdRequest adRequest, String adId, String adn, int price, @Nullable Map<String,Object> extra, Map<String,Object> alsoPostStatExtra) {
        AdStatisticController.getInstance(context).adClicked(adRequest, adId,  adn, price, extra, alsoPostStatExtra);
    }
    public void doAdVideoStatistics(String sceneId, String adId, String adn, int price, @Nullable Map<String,Object> extra) {
        AdStatisticController.getInstance(context).adVideo(sceneId, adId,  adn, price, extra);
    }
    /**
     * adRequest must be non-null because its product id, entrance and source are read without a
     * check.
     */
    public void doAdRequestStatistic(int eventType, SceneAdRequest adRequest, String sceneId, String adId, long loadTime, Map<String,Object> extra) {
        try {
            JSONObject eventData = new JSONObject();

            eventData.put(StringDecoder.decode(""), eventType);

            eventData.put(StringDecoder.decode(""), adRequest.getAdProductId());
            eventData.put(StringDecoder.decode(""), sceneId);
            eventData.put(StringDecoder.decode(""), adId);
            eventData.put(StringDecoder.decode(""), adRequest.getActivityEntrance());
            eventData.put(StringDecoder.decode(""), adRequest.getActivitySource());

            IUserService userService = ModuleService.getService(IUserService.class);
            // The user service itself is used without a null check; only the login result may be
            // null, which gives a null city.
            WxUserLoginResult wxLoginResult = userService.getWxUserInfo();

            String city = wxLoginResult != null ? wxLoginResult.getCurrentCity() : null;
            // With Android's org.json, putting a null value removes the key, so a missing login
            // leaves no city field at all.
            eventData.put(StringDecoder.decode(""), city);

            // A zero or negative load time leaves the field out of the event.
            if (loadTime > 0) {
                eventData.put(StringDecoder.decode(""), loadTime);
            }

            if (extra != null) {
                // Extra entries are copied last, so an extra key equal to one set above replaces
                // that value.
                for (Map.Entry<String,Object>en : extra.entrySet()) {
                    eventData.put(en.getKey(), en.getValue());
                }
            }

            doStatistics(StringDecoder.decode(""), eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doAdErrorStat(int where, String adId, String adn, String errorMsg, String type) {
        AdStatisticController.getInstance(context).adErrorStat(where,  adId,  adn,  errorMsg,  type);
    }

    /**
     * The launch event goes through the scene-ad module's trackEvent, not doStatistics, so it is
     * neither queued while the Android ID is disabled nor sent by statSender.
     */
    public void doLaunchStatistics() {
        JSONObject eventData = new JSONObject();

        try {
            eventData.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IModuleSceneAdService moduleSceneAdService = ModuleService.getService(IModuleSceneAdService.class);
        moduleSceneAdService.trackEvent(StringDecoder.decode(""), eventData);
    }

    public void doAdLoadErrorStatistic(int errCode, String appId, String placementId, String errMsg) {
        try {
            JSONObject eventData = new JSONObject();

            eventData.put(StringDecoder.decode(""), errCode);
            eventData.put(StringDecoder.decode(""), appId);
            eventData.put(StringDecoder.decode(""), placementId);

            // The error message is added only when non-empty; code, app id and placement id are
            // always put.
            if (!TextUtils.isEmpty(errMsg)) {
                eventData.put(StringDecoder.decode(""), errMsg);
            }

            doStatistics(StringDecoder.decode(""), eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doRequestAdConfigStatistic(String msg) {
        try{
            JSONObject eventData = new JSONObject();
            eventData.put(StringDecoder.decode(""), msg);

            doStatistics(StringDecoder.decode(""), eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doPopWindowName(String pageName) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put(StringDecoder.decode(""), pageName);

            doStatistics(StringDecoder.decode(""), eventData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doMiniGameEven(String gameName, JSONObject param) {
        try {
            // When param is non-null the game name is written into the caller's own object, which
            // is then sent as the event data.
            JSONObject eventData = param == null ? new JSONObject() : param;
            eventData.put(StringDecoder.decode(""), gameName);

            doStatistics(StringDecoder.decode(""), eventData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void doPlayMiniGameEven(String gameName, JSONObject param) {
        try {
            // Same rule as doMiniGameEven: a non-null param is changed in place.
            JSONObject eventData = param == null ? new JSONObject() : param;
            eventData.put(StringDecoder.decode(""), gameName);

            doStatistics(StringDecoder.decode(""), eventData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * While the service reports the Android ID as disabled every event is kept in memory with no
     * size limit until disableAndroidId(false) is called; otherwise it goes straight to
     * statSender.
     */
    public void doStatistics(String eventName, JSONObject eventData) {
        if (ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()) {
            //pending
            if (pendingStats == null) {
                pendingStats = new ArrayList<>();
            }
            pendingStats.add(new EventRecord(eventName, eventData));
        } else {
            statSender.send(eventName, eventData);
        }
    }

    public void doStatistics(String eventName, Map<?, ?> eventData) {
        try {
            // A null map gives null event data; any exception during conversion is printed and the
            // event is dropped.
            JSONObject json = eventData == null ? null : new JSONObject(eventData);
            doStatistics(eventName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void uploadPackages() {
    }

    /**
     * Inner class holding one queued event's name and data until it is replayed.
     */
    public class EventRecord {
        public String eventName;
        public JSONObject data;
        public EventRecord(String eventName, JSONObject data) {
            this.eventName = eventName;
            this.data = data;
        }
    }
    /**
     * Reports an ad event to the UROI SDK only after the scene-ad service says that SDK is
     * initialised; otherwise it returns silently.
     */
    public void uploadStatisticsToCSJ(String eventId, @NonNull String placement_id, @NonNull UROIAdEnum.Operate operate, @NonNull String ADNName, @Nullable Double price, @Nullable String ad_id) {
        IModuleSceneAdService moduleSceneAdService = ModuleService.getService(IModuleSceneAdService.class);
        if(!moduleSceneAdService.hasCsjUroiSdkInit()) return;
        // The ADN name is matched by equality against three decoded names to pick pangle, gdt or
        // baidu, and anything else maps to other; the price flag is true only for ad_show.
        UROIAdEvent.Builder adBuilder = new UROIAdEvent.Builder().ad_placement_id(placement_id)
                .ad_operate(operate).ad_adn(StringDecoder.decode("").equals(ADNName)? UROIAdEnum.ADN.bytedance_pangle : StringDecoder.decode("").equals(ADNName)? UROIAdEnum.ADN.gdt : StringDecoder.decode("").equals(ADNName)? UROIAdEnum.ADN.baidu : UROIAdEnum.ADN.other)
                .if_price(operate == UROIAdEnum.Operate.ad_show).event_id_cp(eventId).ad_third_sdk_version(String.valueOf(moduleSceneAdService.getSDKVersionCode()));
        // The ad id is sent MD5-hashed, and left out when empty.
        if(!TextUtils.isEmpty(ad_id)){
            adBuilder.statisticssdk_ad_id(Md5Utils.MD5Encode(ad_id));
        }
        if(operate == UROIAdEnum.Operate.ad_click || operate == UROIAdEnum.Operate.ad_show){
            // For shows and clicks, a null or zero price marks unknown_price; any other price
            // marks waterfall_target and is sent as its string form, e.g. 12.5 becomes "12.5".
            // Other operations get neither field.
            if(price == null || price.doubleValue() == 0){
                adBuilder.ad_union_type(UROIAdEnum.UnionType.unknown_price);
            }else {
                adBuilder.ad_union_type(UROIAdEnum.UnionType.waterfall_target);
                adBuilder.ad_price(String.valueOf(price));
            }
        }
        UROIStatsSdk.onAdEvent(adBuilder.build());
    }

    /**
     * Returns paramStr unchanged when it cannot be parsed as a JSON object or any put fails;
     * otherwise returns it re-serialized with entrance and source inside a nested object.
     */
    public static String addEnterFromToLaunchParam(String paramStr, String entrance, String source) {
        try {
            JSONObject jsonObject = new JSONObject(paramStr);
            JSONObject adPathJson = jsonObject.optJSONObject(StringDecoder.decode(""));
            if (adPathJson == null) {
                adPathJson = new JSONObject();
                // Attaching the new nested object before filling it works because the parent keeps
                // a reference to that same object.
                jsonObject.put(StringDecoder.decode(""), adPathJson);
            }
            adPathJson.put(StringDecoder.decode(""),entrance);
            adPathJson.put(StringDecoder.decode(""),source);
            paramStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramStr;
    }
}
