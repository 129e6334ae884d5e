/*
 * Stand-in for blankj AndroidUtilCode's JsonUtils (com.blankj:utilcode): JSON pretty-printing.
 */
package com.blankj.utilcode.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static String formatJson(String json) {
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(4);
            }
            return new JSONObject(trimmed).toString(4);
        } catch (JSONException e) {
            return json;
        }
    }
}
