/*
 * Chooses the CSJ loader class for a position from its network source type and its configured ad
 * format. Every other combination returns null, which callers must handle. Every loader receives
 * the same six arguments unchanged.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

public class CsjAdLoaderFactory {

    public static AdLoader createAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                          AdConfigHolder adConfigHolder, AdContainer container, String positionId) {
        // A null source keeps the empty type, and a null config keeps -1, which matches no case,
        // so a null config always yields null.
        String sourceType = "";
        int adType = -1;
        if (adSource != null) {
            sourceType = adSource.getSourceType();
        }
        if (positionConfigItem != null) {
            adType = positionConfigItem.getAdType();
        }
        // Any other network's type skips the switch and returns null.
        if (sourceType.equals(StringDecoder.decode("bmR9"))) {
            switch (adType) {
                // Formats 1, 2, 4, 5, 6, 7, 8, 12 and 15 get working CSJ loaders.
                case 1:
                    return new CsjFullScreenVideoLoader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 2:
                    return new CsjRewardVideoLoader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 4:
                    return new CsjNativeInterstitialLoader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 5:
                    return new CsjSplashLoader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 6:
                    return new CsjExpressFeedLoader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 7:
                    return new CsjNativeBannerLoader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 8:
                    return new TouTiaoDrawFeedLoader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 12:
                    return new CsjFullScreenInterstitialLoader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 15:
                    return new CsjExpressDrawLoader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                // Formats 16, 17, 20, 21, 25, 26 and 27 get loaders whose load fails at once, so
                // the position falls through to its next source.
                case 16:
                    return new AdType16Loader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 17:
                    return new AdType17Loader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 20:
                    return new AdType20Loader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 21:
                    return new AdType21Loader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                // Formats 22 and 23 reuse the reward-video and full-screen loaders of formats 2
                // and 1.
                case 22:
                    return new AdType22Loader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 23:
                    return new AdType23Loader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 25:
                    return new AdType25Loader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 26:
                    return new AdType26Loader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                case 27:
                    return new AdType27Loader(context, adSource, positionConfigItem, adConfigHolder, container, positionId);
                // A format with no case, such as 3, 9 or 24, gives null.
                default:
                    break;
            }
        }

        return null;
    }

}
