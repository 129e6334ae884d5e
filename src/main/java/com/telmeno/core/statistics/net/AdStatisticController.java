/*
 * Builds one JSON payload per ad event and hands it to the statistics uploader returned by
 * ThirdPartyFactory. Each public ad method fixes an AdStatisticType action and calls uploadAdStat.
 * uploadAdStat gathers the slot, ad id, error, price and scene entrance/source, the caller's extra
 * fields, the track parameters with the user's current city added, and the show and click counts
 * from the SDK config. It then maps the action to an event name, lifts the nested parameter object
 * to the top level, and uploads the result. A single shared instance, holding the application
 * context, comes from getInstance.
 */
package com.telmeno.core.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.IStatisticsConstant.AdStatisticType;
import com.telmeno.core.statistics.StatUploader;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 广告数据的上报
 */
public class AdStatisticController {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile AdStatisticController instance;

    public Context appContext;
    public StatUploader uploader;



    /**
     * Stores the application context rather than the passed one, so an activity is not kept alive
     * by the singleton.
     */
    public AdStatisticController(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        uploader = new StatUploader(appContext.getApplicationContext());
    }
    /**
     * The context matters only on the first call, which creates the instance.
     */
    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }
        return instance;
    }

    //广告曝光
    public void adShowed(SceneAdRequest sceneAdRequest, String adId, String adErr,int price, Map<String, Object> extStateInfo){
        // The slot id comes from the scene request, and passing the request adds its entrance and
        // source fields.
        uploadAdStat(sceneAdRequest.getSceneAdId(), adId, adErr, price, AdStatisticType.SHOW, sceneAdRequest, extStateInfo,null);
    }
    //广告点击
    public void adClicked(SceneAdRequest sceneAdRequest , String adId, String adErr,int price, Map<String, Object> extStateInfo){
        uploadAdStat(sceneAdRequest.getSceneAdId(), adId, adErr, price, AdStatisticType.CLICK, sceneAdRequest, extStateInfo,null);
    }
    //广告安装
    public void adInstall(String slotId, String adId, String adErr,int price, Map<String, Object> extStateInfo){
        // No scene request is passed, so the entrance and source fields are left out of the
        // payload.
        uploadAdStat(slotId, adId, adErr, price, AdStatisticType.INSTALL, null, extStateInfo,null);
    }
    //广告下载
    public void adDownload(String slotId, String adId, String adErr,int price, Map<String, Object> extStateInfo){
        uploadAdStat(slotId, adId, adErr, price, AdStatisticType.DOWNLOAD, null, extStateInfo,null);
    }

    //广告预下载
    public void adPreDownload(String slotId, String adErr,int price, Map<String, Object> extStateInfo){
        // The ad id here is a fixed decoded value, not one from the caller.
        uploadAdStat(slotId, StringDecoder.decode(""), adErr, price, AdStatisticType.PRE_DOWNLOAD, null, extStateInfo,null);
    }

    //广告播放完成
    public void adVideo(String slotId, String adId, String adErr,int price, Map<String, Object> extStateInfo){
        uploadAdStat(slotId, adId, adErr, price, AdStatisticType.VIDEO, null, extStateInfo,null);
    }

    //广告上报错误
    public void adErrorStat(int sceneId, String slotId, String adId, String adSource, String adError){
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.logd(null, StringDecoder.decode(""));

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.loge(null, StringDecoder.decode("")+error.getMessage());
            }
        };

    }

    /**
     * ac must be one of the six action types handled in the switch below; any other value leaves
     * the event name empty and nothing is uploaded. The trackParam map a caller passes in is
     * changed, because the city entry is added to it.
     */
    public final void uploadAdStat(String slotId, String adId, String adErr,int price, int ac, SceneAdRequest sceneAdRequest, Map<String, Object> extStateInfo,Map<String,Object> trackParam){
        JSONObject jsonObject = new JSONObject();
        // Stays -1 when slotId is null or not an integer: "1024" gives 1024 and "abc" gives -1.
        int slotIdValue = -1;
        try{
            slotIdValue = Integer.parseInt(slotId);
        }catch (Exception e){

        }
        try{
            jsonObject.put(StringDecoder.decode(""), slotIdValue);
            jsonObject.put(StringDecoder.decode(""), adId);
            jsonObject.put(StringDecoder.decode(""), ac);
            jsonObject.put(StringDecoder.decode(""),adErr);
            // A price of zero or less is sent as an empty string; a price of 150 is sent as "150".
            jsonObject.put(StringDecoder.decode(""),price>0?String.valueOf(price):"");
            // Which value is written depends on whether adId equals a fixed decoded string.
            jsonObject.put(StringDecoder.decode(""),StringDecoder.decode(TextUtils.equals(adId,StringDecoder.decode("")) ? "" : ""));
            if(sceneAdRequest != null) {
                jsonObject.put(StringDecoder.decode(""), sceneAdRequest.getActivityEntrance());
                jsonObject.put(StringDecoder.decode(""), sceneAdRequest.getActivitySource());
            }

            // Extra fields are written after the fixed ones, so a key they share replaces the
            // fixed value.
            if(extStateInfo != null){
                for(Map.Entry<String, Object> entry: extStateInfo.entrySet()){
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            if(trackParam==null){
                trackParam = new HashMap<>();
            }
            // The city is null when there is no login result.
            IUserService userService = ModuleService.getService(IUserService.class);
            WxUserLoginResult loginResult = userService.getWxUserInfo();
            String cityName = loginResult!=null?loginResult.getCurrentCity():null;
            trackParam.put(StringDecoder.decode(""),cityName);
            JSONObject userParamObjAppend = new JSONObject(trackParam);
            jsonObject.put(StringDecoder.decode(""),userParamObjAppend);
            ISdkConfigService configService = ModuleService.getService(ISdkConfigService.class);
            int adShowTimes =  configService.getAdShowTimes(appContext);
            // The show count is added only when it is positive, and the click count below follows
            // the same rule.
            if(adShowTimes>0) {
                jsonObject.put(StringDecoder.decode(""), adShowTimes);
            }
            int adClickTimes = configService.getAdClickTimes(appContext);
            if(adClickTimes>0) {
                jsonObject.put(StringDecoder.decode(""), adClickTimes);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        String eventName = "";
        switch (ac){
            case AdStatisticType.CLICK:
                // 广告点击
                eventName = StringDecoder.decode("");
                break;
            case AdStatisticType.SHOW:
                // 广告曝光
                eventName = StringDecoder.decode("");
                break;
            case AdStatisticType.INSTALL:
                // 广告安装
                eventName = StringDecoder.decode("");
                break;
            case AdStatisticType.DOWNLOAD:
                // 广告开始下载
                eventName = StringDecoder.decode("");
                break;
            case AdStatisticType.PRE_DOWNLOAD:
                // 广告预下载
                eventName = StringDecoder.decode("");
                break;
            case AdStatisticType.VIDEO:
                // 广告视频播放完成
                eventName = StringDecoder.decode("");
                break;

        }
        // An empty name means the action type was not recognised, so the upload is skipped.
        if(!TextUtils.isEmpty(eventName)) {
            JSONObject userParamObj = jsonObject.optJSONObject(StringDecoder.decode(""));
            // When a nested object is present, it is removed and its entries are copied to the top
            // level, overwriting any keys with the same name.
            if( userParamObj != null){
                // 移除 UserParam 部分，直接放在Param字段
                jsonObject.remove(StringDecoder.decode(""));
                try {
                    Iterator<String> iterator = userParamObj.keys();
                    while (iterator.hasNext()){
                        String key = iterator.next();
                        jsonObject.put(key,userParamObj.opt(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Uploads through the statistics implementation returned by the factory, using the
            // application context.
            ThirdPartyFactory.getStatistics().execUpload(appContext, eventName, jsonObject);
        }
    }

    //广告点击，附带追踪参数
    public void adClicked(SceneAdRequest sceneAdRequest , String adId, String adErr,int price, Map<String, Object> extStateInfo, Map<String, Object> trackParam){
        // Same as the shorter adClicked, but the caller's track parameters are sent with the
        // event.
        uploadAdStat(sceneAdRequest.getSceneAdId(), adId, adErr, price, AdStatisticType.CLICK, sceneAdRequest, extStateInfo,trackParam);
    }

    //广告曝光，附带追踪参数
    public void adShowed(SceneAdRequest sceneAdRequest, String adId, String adErr,int price, Map<String, Object> extStateInfo, Map<String, Object> trackParam){
        // Same as the shorter adShowed, with the caller's track parameters added.
        uploadAdStat(sceneAdRequest.getSceneAdId(), adId, adErr, price, AdStatisticType.SHOW, sceneAdRequest, extStateInfo,trackParam);
    }
}
