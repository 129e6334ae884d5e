/*
 * Lets subclasses name their function and get full URLs. getUrl(name) passes getFunName() on, and
 * getUrl(path, funName) hands getHost() and both values to NetSeverUtils.getUrl. Overriding
 * getHost moves every URL of that controller to another host.
 */
package com.telmeno.core.base.net;

import android.content.Context;

/**
 * 网络请求控制器基类：子类给出功能名与地址，请求经 {@link NetRequest} 发出
 */
public abstract class BaseNetController {

    protected Context mContext;

    protected BaseNetController(Context context) {
        mContext = context;
    }

    protected NetRequest.NetRequestBuilder requestBuilder() {
        return NetRequest.requestBuilder(mContext);
    }

    protected abstract String getFunName();

    protected String getHost() {
        return NetSeverUtils.getBaseHost();
    }

    protected String getUrl(String name) {
        return getUrl(name, getFunName());
    }

    protected String getUrl(String path, String funName) {
        return NetSeverUtils.getUrl(getHost(), funName, path);
    }
}
