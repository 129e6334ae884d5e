/*
 * Receives a WeChat login outcome: an error message or the account's ids.
 */
package com.telmeno.core.base.wx;

public interface IWxLoginResultCallback {

    void onLoginFail(String errorMsg);

    void onLoginSuccess(WxUserInfo info);
}
