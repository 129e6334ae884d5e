/*
 * Builds small JSON payloads and hands them to AdCoreHelper.trackEvent under fixed event names.
 * getTypeName maps a reward game type to one of two labels.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.core.AdCoreHelper;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class EventReporter {

    /**
     * A JSONException is only printed, and the event is still sent with whatever fields were put
     * before it.
     */
    public static void reportFlagAndValues(boolean isAutoPopUp, int achievement, long timePlayed) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), isAutoPopUp);
            jsonObject.put(StringDecoder.decode(""), achievement);
            jsonObject.put(StringDecoder.decode(""), timePlayed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdCoreHelper.trackEvent(StringDecoder.decode(""), jsonObject);
    }

    /**
     * Only the play time and achievement go into the payload; the flag parameter is not written.
     */
    public static void reportValues(boolean isAutoPopUp, long timePlayed, int achievement) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), timePlayed);
            jsonObject.put(StringDecoder.decode(""), achievement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdCoreHelper.trackEvent(StringDecoder.decode(""), jsonObject);
    }

    public static String getTypeName(int rewardGameType) {
        // Type 1 selects the first label; any other value, including 0 or negative numbers,
        // selects the second.
        String name = (rewardGameType == 1)? StringDecoder.decode("") : StringDecoder.decode("");
        return name;
    }
}
