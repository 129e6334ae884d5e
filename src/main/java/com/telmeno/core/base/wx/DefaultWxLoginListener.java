/*
 * Turns login outcomes into a JSON WxBindResult and sends it through the wrapped completion
 * handler. A failure is logged and reported at once with code -1 and the error text. A success
 * starts account binding through WxBindManager, and its result is forwarded when it arrives. With
 * a null handler, results are dropped.
 */
package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.web.CompletionHandlerWrapper;

import unnamed.StringDecoder;

/**
 * Description : 默认的授权回调处理，将结果回传给调用方
 */
public class DefaultWxLoginListener implements IWxLoginResultCallback {
    private final CompletionHandlerWrapper callback;

    public DefaultWxLoginListener(CompletionHandlerWrapper callback) {
        this.callback = callback;
    }

    private void sendResult(WxBindResult result) {
        if (callback != null) {
            callback.complete(JSON.toJSONString(result));
        }
    }

    @Override
    public void onLoginFail(String errorMsg) {
        LogUtils.loge(null, StringDecoder.decode("") + errorMsg);
        if (callback != null) {
            WxBindResult result = new WxBindResult();
            result.setSuccess(false);
            result.setCode(-1);
            result.setMsg(errorMsg);
            result.setData(null);
            callback.complete(JSON.toJSONString(result));
        }
    }

    @Override
    public void onLoginSuccess(WxUserInfo info) {
        // Binding starts only when a login callback is registered with the ad service and info is
        // not null; otherwise nothing is sent back to the caller.
        if (ModuleService.getService(IModuleSceneAdService.class).getWxLoginCallback() != null && info != null) {
            WxBindManager.getInstance().bindWeChatInfoToAccount(info, result -> sendResult(result));
        }
    }
}
