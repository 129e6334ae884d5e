/*
 * An ad source whose init does nothing and whose isReady always returns true, while canCache and
 * isVideoAd always return false, so callers see it as ready but never cacheable.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.core.InitParams;

public class NoOpAdSource extends AdSource {
    @Override
    public String getSourceType() {
        return StringCipher.decode("");
    }

    @Override
    public void init(Context context, InitParams config) {

    }

    @Override
    public boolean canCache(int adType) {
        return false;
    }

    @Override
    public boolean isVideoAd(int adType) {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
