/*
 * Static helpers that write an ad path's activity entrance and source either as query parameters
 * on a URL or into a nested object of a launch-event JSON string.
 */
package com.telmeno.core.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatisticsUtil {

    public static String insertAdPathToUrl(String url, SceneAdPath adPath) {
        // An empty or null URL is returned as is; otherwise adPath must be non-null.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter(StringDecoder.decode(""),adPath.getActivityEntrance());
        builder.appendQueryParameter(StringDecoder.decode(""),adPath.getActivitySource());
        return builder.toString();
    }

    public static String insertAdPathToLaunchJson(String eventdataJson,SceneAdPath adPath) {
        String adPathKey = StringDecoder.decode("");
        try {
            // If the input is not a valid JSON object, the JSONException is printed and the
            // original string is returned unchanged.
            JSONObject jsonObject = new JSONObject(eventdataJson);
            JSONObject adPathJson = jsonObject.optJSONObject(adPathKey);
            if (adPathJson == null) {
                adPathJson = new JSONObject();
            }
            adPathJson.put(StringDecoder.decode(""),adPath.getActivityEntrance());
            adPathJson.put(StringDecoder.decode(""),adPath.getActivitySource());
            // Put back under the same key so a newly created nested object is attached and an
            // existing one stays in place.
            jsonObject.put(adPathKey,adPathJson);
            eventdataJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventdataJson;
    }
}
