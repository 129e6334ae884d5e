/*
 * Resolves server host strings from the ad service's network mode and joins a host, path and
 * parameters into a request URL that ends with the current time. It also wraps JSON bodies under a
 * fixed key, unwraps them, and builds a header object of device, app, channel and user fields.
 * Every lookup fetches IModuleSceneAdService from ModuleService at call time, and the class keeps
 * no state of its own. getWebUrl shows how a host getter combines with a path.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.encode.AESUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class NetSeverUtils {

    /**
     * Prefers the mid-info device id from the ad service and falls back to Machine.getAndroidId
     * only when that id is null or empty. Unlike getPheadJson, it never checks isDisableAndroidId.
     */
    public static String getAndroidId(Context context) {
        String midInfoDeviceId = ModuleService.getService(IModuleSceneAdService.class).getMidInfoDeviceId();
        return TextUtils.isEmpty(midInfoDeviceId) ? Machine.getAndroidId(context) : midInfoDeviceId;
    }

    /**
     * Modes 0, 2 and 3 each select their own decoded host, and any other mode, such as 1 or a
     * negative value, falls through to the last return. Each comparison calls getNetMode again
     * rather than reading it once.
     */
    public static String getBaseHost() {
        IModuleSceneAdService adService = getSceneAdService();
        if (adService.getNetMode() == 0) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Uses the same mode dispatch as getBaseHost: modes 0, 2 and 3 have their own branch, and
     * every other mode shares the final value.
     */
    public static String getHost2() {
        IModuleSceneAdService adService = getSceneAdService();
        if (adService.getNetMode() == 0) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Follows the same four-way dispatch on getNetMode as the other host getters.
     */
    public static String getHost3() {
        IModuleSceneAdService adService = getSceneAdService();
        if (adService.getNetMode() == 0) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Follows the same four-way dispatch on getNetMode as the other host getters.
     */
    public static String getHostXmsensors() {
        IModuleSceneAdService adService = getSceneAdService();
        if (adService.getNetMode() == 0) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Follows the same four-way dispatch on getNetMode as the other host getters.
     */
    public static String getHostCommerceNew() {
        IModuleSceneAdService adService = getSceneAdService();
        if (adService.getNetMode() == 0) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Follows the same four-way dispatch on getNetMode as the other host getters.
     */
    public static String getHostSdkYingzhong() {
        IModuleSceneAdService adService = getSceneAdService();
        if (adService.getNetMode() == 0) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Follows the same four-way dispatch on getNetMode as the other host getters; getWebUrl
     * depends on it.
     */
    public static String getWebHost() {
        IModuleSceneAdService adService = getSceneAdService();
        if (adService.getNetMode() == 0) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Plain concatenation with no separator added, so any slash between host and path must already
     * be in one of the two strings.
     */
    public static String getWebUrl(String url) {
        String host = getWebHost();
        return host + url;
    }

    /**
     * Follows the same four-way dispatch on getNetMode as the other host getters.
     */
    public static String getJPush() {
        IModuleSceneAdService adService = getSceneAdService();
        if (adService.getNetMode() == 0) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if (adService.getNetMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Only two cases exist here: mode 0, and every other mode together.
     */
    public static String getHuSanHost() {
        IModuleSceneAdService adService = getSceneAdService();
        return StringDecoder.decode(adService.getNetMode() == 0 ? ""
                : "");
    }

    /**
     * The service is looked up again on each call, so a change in the registered service or its
     * mode is seen by the next host lookup.
     */
    private static IModuleSceneAdService getSceneAdService() {
        return ModuleService.getService(IModuleSceneAdService.class);
    }

    /**
     * Builds host + url + param, then appends one of two decoded separators, a decoded fragment
     * and System.currentTimeMillis(). For example, two identical calls made 5 ms apart produce
     * URLs whose last digits differ by 5, so they are never the same string.
     */
    public static String getUrl(String host, String url, String param) {
        StringBuilder formatUrl = new StringBuilder();
        formatUrl.append(host);
        formatUrl.append(url);
        formatUrl.append(param);
        // indexOf scans the whole builder, host and path included, not only param. The separator
        // is therefore chosen by whether the marker appears anywhere in the URL built so far.
        if (formatUrl.indexOf(StringDecoder.decode("")) == -1)
            formatUrl.append(StringDecoder.decode(""));
        else
            formatUrl.append(StringDecoder.decode(""));
        formatUrl.append(StringDecoder.decode(""));
        formatUrl.append(System.currentTimeMillis());
        return formatUrl.toString();
    }

    // Falls back to the given object if wrapping it fails
    public static JSONObject getParamJsonObject(JSONObject messageJson) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put(StringDecoder.decode(""), messageJson);
            messageJson = jsonParam;
        } catch (Exception ex) {
        }
        return messageJson;
    }

    /**
     * Unlike the object variant, this always returns the new wrapper, which stays empty if put
     * throws.
     */
    public static JSONObject getParamJsonArray(JSONArray messageJson) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put(StringDecoder.decode(""), messageJson);
        } catch (Exception ex) {
        }
        return jsonParam;
    }

    @Nullable
    public static JSONObject parseParamJsonObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        return json.optJSONObject(StringDecoder.decode(""));
    }

    /**
     * A null context returns an empty object. The outer try blocks end filling at the first
     * uncaught failure but keep every field already put. The small inner try blocks around the
     * device id, IMEI and OAID let the later fields still be added when one of those steps fails.
     */
    public static JSONObject getPheadJson(Context context) {
        JSONObject pheadJson = new JSONObject();
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        IUserService userService = ModuleService.getService(IUserService.class);
        if (context != null) {
            try {
                try {
                    try {
                        String androidId;
                        // When the ad service disables the Android id, a decoded constant replaces
                        // the real id, and the mid-info and Machine lookups are skipped.
                        if (adService.isDisableAndroidId()) {
                            androidId = StringDecoder.decode("");
                        } else {
                            androidId = adService.getMidInfoDeviceId();
                            if (TextUtils.isEmpty(androidId)) {
                                androidId = Machine.getAndroidId(context);
                            }
                        }
                        String deviceId;
                        try {
                            // The same id is stored twice, once AES-encrypted and once through
                            // EncodeUtils, under separate keys. An empty id stores an empty string
                            // under both keys instead of calling either encoder.
                            deviceId = TextUtils.isEmpty(androidId) ? "" : AESUtils.encrypt(androidId);
                            pheadJson.put(StringDecoder.decode(""), deviceId);
                            String hc_ = TextUtils.isEmpty(androidId) ? "" : EncodeUtils.encode(androidId);
                            pheadJson.put(StringDecoder.decode(""), hc_);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String imei = Machine.getIMEI(context);
                            // The IMEI is encrypted only when present, and an empty value is
                            // stored as an empty string.
                            imei = TextUtils.isEmpty(imei) ? "" : AESUtils.encrypt(imei);
                            pheadJson.put(StringDecoder.decode(""), imei);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pheadJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        pheadJson.put(StringDecoder.decode(""), adService.getPrdId());
                        pheadJson.put(StringDecoder.decode(""), adService.getActivityChannel());
                        pheadJson.put(StringDecoder.decode(""), adService.getCurChannel());
                        pheadJson.put(StringDecoder.decode(""), adService.getSDKVersionName());
                        pheadJson.put(StringDecoder.decode(""), adService.getSDKVersionCode());
                        pheadJson.put(StringDecoder.decode(""), AppUtils.getAppVersionName(context, context.getPackageName()));
                        pheadJson.put(StringDecoder.decode(""), adService.getAppVersionCode());
                        pheadJson.put(StringDecoder.decode(""), adService.getAppPversionCode());
                        try {
                            String oaid = adService.getOaId();
                            // The OAID key is added only for a non-empty value, so the key is
                            // absent rather than blank when no OAID exists.
                            if (!TextUtils.isEmpty(oaid)) {
                                oaid = AESUtils.encrypt(oaid);
                                pheadJson.put(StringDecoder.decode(""), oaid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String startFrom = adService.getStartFrom();
                        String startFromKey = StringDecoder.decode("");
                        // The charset name passed to URLEncoder is decoded at runtime. If that
                        // charset is unsupported, the exception is caught at the outer handler,
                        // and brand, model, package and every later field are left out.
                        startFrom = TextUtils.isEmpty(startFrom) ? "" : URLEncoder.encode(startFrom, StringDecoder.decode(""));
                        pheadJson.put(startFromKey, startFrom);
                        pheadJson.put(StringDecoder.decode(""), Build.BRAND);
                        pheadJson.put(StringDecoder.decode(""), Build.MANUFACTURER);
                        pheadJson.put(StringDecoder.decode(""), Build.MODEL);
                        pheadJson.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
                        pheadJson.put(StringDecoder.decode(""), context.getPackageName());
                        // The cdId key is added only when getCdId returns a non-empty value.
                        if (!TextUtils.isEmpty(adService.getCdId())) {
                            pheadJson.put(StringDecoder.decode(""), adService.getCdId());
                        }
                        // The user id is added only when both the user service and its WeChat
                        // login result exist.
                        if (userService != null) {
                            WxUserLoginResult wxUserInfo = userService.getWxUserInfo();
                            if (wxUserInfo != null) {
                                pheadJson.put(StringDecoder.decode(""), wxUserInfo.getUserId());
                            }
                        }
                        pheadJson.put(StringDecoder.decode(""), adService.getShumeiDeviceId());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The returned object holds whatever fields were filled before any exception stopped the
        // build.
        return pheadJson;
    }
}
