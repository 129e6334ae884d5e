package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

public class CsjAdLoaderFactory {

    public static AdLoader createAdLoader(Context application, AdSource adInfo, PositionConfigBean.PositionConfigItem positionConfigItem,
                                          AdConfigHolder adConfigHolder, AdContainer container, String mAdTraceId) {
        String sourceType = "";
        int positionType = -1;
        if (adInfo != null) {
            sourceType = adInfo.getSourceType();
        }
        if (positionConfigItem != null) {
            positionType = positionConfigItem.getAdType();
        }
        if (sourceType.equals(StringDecoder.decode("bmR9"))) {
            switch (positionType) {
                case 1:
                    return new CsjFullScreenVideoLoader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 2:
                    return new CsjRewardVideoLoader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 4:
                    return new CsjNativeInterstitialLoader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 5:
                    return new CsjSplashLoader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 6:
                    return new CsjExpressFeedLoader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 7:
                    return new CsjNativeBannerLoader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 8:
                    return new TouTiaoDrawFeedLoader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 12:
                    return new CsjFullScreenInterstitialLoader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 15:
                    return new CsjExpressDrawLoader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 16:
                    return new AdType16Loader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 17:
                    return new AdType17Loader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 20:
                    return new AdType20Loader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 21:
                    return new AdType21Loader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 22:
                    return new AdType22Loader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 23:
                    return new AdType23Loader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 25:
                    return new AdType25Loader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 26:
                    return new AdType26Loader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                case 27:
                    return new AdType27Loader(application, adInfo, positionConfigItem, adConfigHolder, container, mAdTraceId);
                default:
                    break;
            }
        }

        return null;
    }

}
