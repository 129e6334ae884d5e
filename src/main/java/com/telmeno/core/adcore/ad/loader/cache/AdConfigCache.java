/*
 * Persists the server's per-network id map as one JSON string in an MMKV store and reads it back;
 * each save replaces the whole map.
 */
package com.telmeno.core.adcore.ad.loader.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.base.utils.MMKVUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad configuration the server sent last, kept on the device.
 */
public class AdConfigCache {
    private static final String STORE = "ad_config_cache";
    private static final String KEY_SOURCE_IDS = "ad_source_ids";

    public static void saveAdSourceIdConfigs(Map<String, AdSourceIDConfig> configs) {
        MMKVUtils.mmkvWithID(STORE).encode(KEY_SOURCE_IDS, JSON.toJSONString(configs));
    }

    /**
     * Network key -> its ids; empty when nothing was saved.
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
        String json = MMKVUtils.mmkvWithID(STORE).decodeString(KEY_SOURCE_IDS, null);
        // A missing or empty entry gives a new empty map, never null.
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        // The TypeReference keeps the value type, so entries parse into AdSourceIDConfig rather
        // than plain JSON objects.
        return JSON.parseObject(json, new TypeReference<HashMap<String, AdSourceIDConfig>>() {
        });
    }
}
