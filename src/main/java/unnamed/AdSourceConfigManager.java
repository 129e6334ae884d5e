/*
 * Keeps one shared instance holding a map from ad source key to AdSourceIDConfig, filled from
 * AdConfigCache. init and initialize create the instance if it is absent and then replace its map
 * with a fresh load on every call. getInstance only works after one of them has run. reset empties
 * the current map before reloading, and lookups fall back to null or an empty map.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.loader.cache.AdConfigCache;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdSourceConfigManager {
    private static AdSourceConfigManager instance;
    public static final String TAG = StringDecoder.decode("");

    private Map<String, AdSourceIDConfig> sourceConfigs = new HashMap<>();

    private AdSourceConfigManager() {
    }

    /**
     * There is no lazy creation here: before init or initialize has run, this throws
     * IllegalStateException.
     */
    public static AdSourceConfigManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        return instance;
    }

    public static void initialize() {
        init(null);
    }

    /**
     * 初始化广告ID配置信息
     * 
     * @param context 上下文对象
     * @deprecated 未使用context
     */
    @Deprecated
    public static void init(Context context) {
        if (instance == null) {
            instance = new AdSourceConfigManager();
        }

        // Every call reloads from the cache, so a second init swaps out whatever map the instance
        // held.
        instance.sourceConfigs = AdConfigCache.loadAdSourceIdConfigs();

        String msg = StringDecoder.decode("") + instance.sourceConfigs.toString();
        LogUtils.logd(TAG, msg);

    }
    public static void reset() {
        if (instance != null) {
            // The old map object is cleared in place, so callers that kept it from
            // getSourceConfigs see it empty, while initialize installs a newly loaded map.
            instance.sourceConfigs.clear();
        }
        initialize();
    }

    public AdSourceIDConfig getSourceConfig(String adsource) {

        // A null map and a missing key both give null.
        if (sourceConfigs == null) {
            return null;
        }

        if (!sourceConfigs.containsKey(adsource)) {
            return null;
        }

        return sourceConfigs.get(adsource);
    }

    public Map<String, AdSourceIDConfig> getSourceConfigs() {
        if (sourceConfigs == null) {
            return new HashMap<>();
        }
        // Returns the live map rather than a copy, so changes made by the caller and clears made
        // by reset are shared.
        return sourceConfigs;
    }
}
