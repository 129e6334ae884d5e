/*
 * Chooses the loader for one ad placement from two inputs: the ad source's type string and the
 * placement config's numeric ad type. Only one source type is handled. For that type, each listed
 * ad type builds a new loader from the same six arguments. Any other combination returns null, so
 * callers must check the result before using it.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

public class GdtAdLoaderFactory {

    public static AdLoader createAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, AdConfigHolder configHolder, AdContainer adContainer, String posId) {
        // A null source becomes an empty type string, so the comparison below runs without a null
        // dereference.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        // -1 stands for a missing config; no case below matches it.
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;

        if (sourceType.equals(StringDecoder.decode("anNj"))) {
            // Cases are not in numeric order, and several numbers have no loader. For example,
            // type 4 matches no case, leaves the switch and reaches the null return.
            switch (adType) {
                case 6:
                    return new NativeExpressAdapter(context, adSource, positionConfig, configHolder, adContainer, posId);
                case 7:
                    return new NativeExpressAdLoader(context, adSource, positionConfig, configHolder, adContainer, posId);
                case 8:
                    return new SplashAdWrapper(context, adSource, positionConfig, configHolder, adContainer, posId);
                case 9:
                    return new GdtInterstitialAd(context, adSource, positionConfig, configHolder, adContainer, posId);
                case 10:
                    return new DrawAdLoader(context, adSource, positionConfig, configHolder, adContainer, posId);
                case 11:
                    return new NativeUnifiedSource(context, adSource, positionConfig, configHolder, adContainer, posId);
                case 12:
                    return  new GdtInterstitialProvider(context, adSource, positionConfig, configHolder, adContainer, posId);
                case 13:
                    return new AppWallAdLoader(context, adSource, positionConfig, configHolder, adContainer, posId);
                case 3:
                    return new EmbeddedAdLoader(context, adSource, positionConfig, configHolder, adContainer, posId);
                case 22:
                    return new GdtRewardVideoLoader(context, adSource, positionConfig, configHolder, adContainer, posId);
                case 23:
                    return new GdtRewardVideoAd(context, adSource, positionConfig, configHolder, adContainer, posId);
            }
        }
        // Reached for an unhandled source type or an ad type with no case; no exception is thrown.
        return null;
    }
}
