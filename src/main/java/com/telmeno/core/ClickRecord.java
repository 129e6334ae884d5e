/*
 * Holds one ad click: its time in ms, the ad app's package name and an opaque payload. Gson writes
 * the first two under the keys in their annotations and the payload under its field name.
 * isExpired treats a record as stale three days after the click.
 */
package com.telmeno.core;

import com.google.gson.annotations.SerializedName;

import unnamed.StringDecoder;

public class ClickRecord {

    @SerializedName("clickTime")
    private long clickTime;
    @SerializedName("adAppPackageName")
    private String adPackageName;

    private String payload;

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setAdPackageName(String adPackageName) {
        this.adPackageName = adPackageName;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + adPackageName + "" + StringDecoder.decode("") + clickTime + "";
    }

    public boolean isExpired() {
        // 259200000 ms = 3 × 24 × 3600 × 1000, or three days. A record exactly three days old
        // already counts as expired.
        return System.currentTimeMillis() - clickTime >= 259200000L;
    }
}
