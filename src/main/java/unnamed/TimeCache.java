/*
 * Keeps one timestamp both in memory and in shared preferences. The setter writes both; the getter
 * reloads from preferences whenever the value in memory is more than 30 seconds before the current
 * clock.
 */
package unnamed;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

public class TimeCache {
    private long cachedTime = 0;
    private final SharePrefenceUtils prefs = new SharePrefenceUtils(AdCoreHelper.getContext(), StringDecoder.decode(""));
    public void setCachedTime(long time) {
        prefs.putLong(StringDecoder.decode(""), time);
        cachedTime = time;
    }
    public long getCachedTime() {
        long now = System.currentTimeMillis();
        // reload from preferences once the in-memory value is older than 30 seconds
        if (now - cachedTime > 1000 * 30) {
            cachedTime = prefs.getLong(StringDecoder.decode(""));
        }
        return cachedTime;
    }

    public long getExpiryMillis() {
        // The same 30-second window, in milliseconds, that getCachedTime uses.
        return 1000 * 30;
    }
}
