package com.telmeno.core.adcore.core;

/**
 * 接入方提供的 SDK 参数（渠道、参数值），通过 AdCoreHelper.getParams() 读取。
 */
public class CoreParams {

    private String channel;
    private String paramValue;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
