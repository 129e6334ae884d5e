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

    private String cdid;
    private String oaid;
    private String oaidConfig;

    public String getCdid() {
        return cdid;
    }

    public void setCdid(String cdid) {
        this.cdid = cdid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOaidConfig() {
        return oaidConfig;
    }

    public void setOaidConfig(String oaidConfig) {
        this.oaidConfig = oaidConfig;
    }
}
