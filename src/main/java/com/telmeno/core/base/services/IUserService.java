/*
 * Provides user-related values to other modules: the attribution time kept in the "user_service"
 * MMKV store, the current user built from CoreParams' userId, and a POST that reports the CDID.
 * init must run before updateUserCdid, which builds its request from the stored Application.
 */
package com.telmeno.core.base.services;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.net.NetRequest;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.MMKVUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * The SDK's own service; ModuleService creates it by its class name.
 */
public class IUserService implements IModuleService {

    protected Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    /**
     * When the user was attributed (ms); first-day counters stop 24 h after it.
     */
    public long getUserAttributionTime() {
        // Returns 0 until setUserAttributionTime has stored a value; the stored value survives
        // restarts in MMKV.
        return MMKVUtils.mmkvWithID("user_service").decodeLong("attribution_time", 0);
    }

    public void setUserAttributionTime(long time) {
        MMKVUtils.mmkvWithID("user_service").encode("attribution_time", time);
    }

    /** The logged-in user, or null when the app has set no user id. */
    public WxUserLoginResult getWxUserInfo() {
        String userId = AdCoreHelper.getParams().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // Builds a new object on each call carrying only the user id; currentIp and currentCity
        // stay null.
        WxUserLoginResult result = new WxUserLoginResult();
        result.setUserId(userId);
        return result;
    }

    /** Sends the device's CDID to the account service for the logged-in user. */
    public void updateUserCdid(String cdid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            // A null cdid leaves the object empty, because JSONObject.put removes the name
            // instead. A failed put is only printed, and the request is still sent.
            json.put(StringDecoder.decode(""), cdid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent with POST to the account service path; the caller's listeners receive the JSON
        // reply or the error.
        NetRequest.requestBuilder(application)
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), IServerFunName.ACCOUNT_SERVICE, StringDecoder.decode("")))
                .Json(json)
                .Method(Request.Method.POST)
                .Success(listener)
                .Fail(errorListener)
                .build().request();
    }
}
