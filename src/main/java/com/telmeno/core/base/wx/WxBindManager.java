/*
 * Sends a WeChat account's openId and unionId, together with this device's Android ID, to the
 * server through WxBindNetController. Either reply is converted into a WxBindResult for the
 * caller. One shared instance exists, and it holds no state between calls.
 */
package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.StarbabaServerError;

/**
 * Binds a logged-in WeChat account to this device's account on the server.
 */
public class WxBindManager {

    private static final WxBindManager INSTANCE = new WxBindManager();

    public static WxBindManager getInstance() {
        return INSTANCE;
    }

    public interface BindCallback {
        void onResult(WxBindResult result);
    }

    public void bindWeChatInfoToAccount(WxUserInfo info, BindCallback callback) {
        // The second argument is always null here. A null info throws at once; a null callback
        // throws when the reply arrives.
        new WxBindNetController(AdCoreHelper.getContext()).bindWx(NetSeverUtils.getAndroidId(AdCoreHelper.getContext()),
                null, info.getOpenId(), info.getUnionId(), response -> {
                    WxBindResult result = new WxBindResult();
                    result.setSuccess(true);
                    // The response is turned into text and parsed by fastjson, so data holds a
                    // parsed object rather than the raw response; code keeps its default 0.
                    result.setData(JSON.parse(String.valueOf(response)));
                    callback.onResult(result);
                }, error -> {
                    WxBindResult result = new WxBindResult();
                    // Server errors keep their own code; anything else, such as a network failure,
                    // becomes -1, and success stays false.
                    result.setCode(error instanceof StarbabaServerError ? ((StarbabaServerError) error).getErrorCode() : -1);
                    result.setMsg(error.getMessage());
                    callback.onResult(result);
                });
    }
}
