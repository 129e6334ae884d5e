/*
 * Maps a placement to the loader that runs it. The source type string must match one fixed value,
 * and then the config's numeric ad type chooses among nine loader classes, each built from the
 * same six arguments. Any other source, a missing config or an unknown type returns null, so the
 * caller must check the result before loading.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

/**
 * 广告加载来源工厂类
 */
public class KsAdLoaderFactory {

    public static AdLoader createAdLoader(Context context,
                                          AdSource adSource,
                                          PositionConfigBean.PositionConfigItem positionConfigItem,
                                          AdConfigHolder configHolder,
                                          AdContainer adContainer,
                                          String positionId){
         // A null source becomes an empty type, so the comparison below needs no separate null
         // check.
         String sourceType = adSource != null ? adSource.getSourceType() : "";
         // -1 marks a missing config; it matches no case.
         int adType = positionConfigItem != null ?positionConfigItem.getAdType():-1;
        if (sourceType.equals(StringDecoder.decode(""))) {
                // Types 6 and 8 have no case here. For example, type 8 hits default and the method
                // returns null.
                switch (adType) {
                    case 1:
                        return new KsFullScreenVideoLoader(context, adSource,positionConfigItem,configHolder,adContainer,positionId);
                    case 2:
                        return new KuaishouRewardVideoLoader(context, adSource,positionConfigItem,configHolder,adContainer,positionId);
                    case 3:
                        return new KsFullScreenInterstitialLoader(context, adSource,positionConfigItem,configHolder,adContainer,positionId);
                    case 4:
                        return new KsNativeAdLoader(context, adSource,positionConfigItem,configHolder,adContainer,positionId);
                    case 5:
                        return new SplashAdLoader(context, adSource,positionConfigItem,configHolder,adContainer,positionId);
                    case 7:
                        return new KsDrawAdProvider(context, adSource,positionConfigItem,configHolder,adContainer,positionId);
                    case 9:
                        return new FeedAdSource(context, adSource,positionConfigItem,configHolder,adContainer,positionId);
                    case 10:
                        return new TypeTenAdLoader(context, adSource,positionConfigItem,configHolder,adContainer,positionId);
                    case 11:
                        return new TypeElevenAdLoader(context, adSource,positionConfigItem,configHolder,adContainer,positionId);
                    default:
                        break;
                }
        }
        // The only fallback: unsupported input gives null rather than an exception.
        return null;
    }




}
