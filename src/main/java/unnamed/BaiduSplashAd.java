package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

public class BaiduSplashAd extends BaseAdLoader {
	private SplashAd splashAd;
	public BaiduSplashAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem configItem, AdConfigHolder configHolder, AdContainer container, String posId) {
		super(context, source, configItem, configHolder, container, posId);
	}

	@Override
	protected void onBiddingFail(AdLoader successfulLoad) {
		super.onBiddingFail(successfulLoad);
		if (splashAd != null) {
			String priceStr = formatPrice();
			HashMap<String, Object> extra = buildReportParams(successfulLoad);
			LogUtils.logd(tag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + posId + StringDecoder.decode("") + priceStr + StringDecoder.decode("") + extra.toString());
			splashAd.biddingFail(priceStr, extra);
		}
	}

	@Override
	public void release() {
		super.release();
		if (splashAd != null) {
			splashAd.destroy();
		}
	}

	@Override
	protected void showAd(Activity activity) {
		Activity topActivity = adContainer.getTopActivity();
		if (topActivity == null) {
			LogUtils.loge(tag, StringDecoder.decode(""));
			reportError(StringDecoder.decode(""));
			return;
		}
		splashAd.show(adContainer.getTopActivity());
	}

	@Override
	protected AdSourceType getAdSourceType() {
		return AdSourceType.SPLASH;
	}
	@Override
	protected Object getAdSourceObject() throws Throwable {
		com.baidu.mobads.sdk.internal.dn innerAd = ReflectUtils.reflect(splashAd).field(StringDecoder.decode("")).get();
		Object adSource = ReflectUtils.reflect(innerAd).field(StringDecoder.decode("")).get();
		return  adSource;
	}
	@Override
	protected void loadAd() {
		RequestParameters.Builder baiduparams = buildRequestParameters()
		        .setHeight(appContext.getResources().getConfiguration().screenHeightDp)
		        .setWidth(appContext.getResources().getConfiguration().screenWidthDp);
		baiduparams.addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
		        .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
		        .addExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		RequestParameters requestParameters = baiduparams.build();

		splashAd = new SplashAd(appContext.getApplicationContext(), posId, requestParameters, new SplashInteractionListener() {

					@Override
					public void onADLoaded() {

					}

					@Override
					public void onAdPresent() {
						LogUtils.logi(tag, StringDecoder.decode(""));
						if (listener != null) {
							listener.onAdShowed();
						}
						if (splashAd != null) {
							LogUtils.logd(tag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + posId + StringDecoder.decode("") + splashAd.getECPMLevel());
							splashAd.biddingSuccess(splashAd.getECPMLevel());
						}
					}

					@Override
					public void onAdCacheSuccess() {
						LogUtils.logi(tag, StringDecoder.decode(""));
						if (isRewardType()) {
							double price = parsePrice(splashAd.getECPMLevel());
							reportBiddingPrice(price);
						}
						if (listener != null) {
							listener.onAdLoaded();
						}
					}

					@Override
					public void onAdCacheFailed() {

					}

					@Override
					public void onAdFailed(String arg0) {
						LogUtils.loge(tag, StringDecoder.decode("") + arg0);
						setErrorMessage(arg0);
						onLoadFailed();
					}

					@Override
					public void onAdClick() {
						LogUtils.logi(tag, StringDecoder.decode(""));
						if (listener != null) {
							listener.onAdClicked();
						}
					}

					@Override
					public void onAdDismissed() {
						LogUtils.logi(tag, StringDecoder.decode(""));
						if (listener != null) {
							listener.onAdClosed();
						}
					}

					@Override
					public void onLpClosed() {
						LogUtils.logi(tag, StringDecoder.decode(""));
					}
				});
		splashAd.setAppSid(AdCoreHelper.getInstance().getAppSid());
		splashAd.load();
	}
}
