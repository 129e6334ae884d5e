/*
 * Stores a single boolean flag in a SharePrefenceUtils store opened with the AdCoreHelper context;
 * reading returns true until a value has been written.
 */
package unnamed;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

public class AdPrefs {
    private final SharePrefenceUtils prefs;
    public AdPrefs() {
        prefs = new SharePrefenceUtils(AdCoreHelper.getContext(), StringDecoder.decode(""));
    }

    public void setFlag(boolean flag) {
        prefs.putBoolean(StringDecoder.decode(""), flag);
    }

    public boolean getFlag() {
        return prefs.getBoolean(StringDecoder.decode(""), true);
    }
}
