/*
 * Loads, shows and tears down a Baidu splash ad through the SDK's SplashAd, inside the loader
 * lifecycle inherited from BaseAdLoader. loadAd builds the request, creates the SplashAd and
 * starts loading. Its listener forwards cache, show, click, dismiss and failure events to
 * adListener. showAd, reportBiddingFail, destroy and getAdSourceObject all act on the splashAd
 * field that loadAd sets, so they rely on loadAd having run first. When the ad is presented it
 * reports its own eCPM level as a bidding win; when another loader wins, reportBiddingFail sends
 * the formatted price and report params to the SDK.
 */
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
	/**
	 * Assigned only in loadAd and null before that, which is why reportBiddingFail and destroy
	 * check it before calling the SDK.
	 */
	private SplashAd splashAd;
	public BaiduSplashAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem configItem, AdConfigHolder configHolder, AdContainer container, String posId) {
		super(context, source, configItem, configHolder, container, posId);
	}

	@Override
	protected void reportBiddingFail(AdLoader successfulLoad) {
		// The base class records the loss first, and the SDK is told only if an ad object was ever
		// created.
		super.reportBiddingFail(successfulLoad);
		if (splashAd != null) {
			String priceStr = formatPrice();
			HashMap<String, Object> extra = buildReportParams(successfulLoad);
			LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + priceStr + StringDecoder.decode("") + extra.toString());
			splashAd.biddingFail(priceStr, extra);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (splashAd != null) {
			splashAd.destroy();
		}
	}

	@Override
	protected void showAd(Activity activity) {
		Activity topActivity = adContainer.getTopActivity();
		// Without a foreground activity there is nothing to show on, so the show is reported as
		// failed instead.
		if (topActivity == null) {
			LogUtils.loge(logTag, StringDecoder.decode(""));
			reportShowFailed(StringDecoder.decode(""));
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
		// Walks two private fields deep into the SDK object by reflection; any missing field or
		// null step surfaces as the declared Throwable.
		com.baidu.mobads.sdk.internal.dn innerAd = ReflectUtils.reflect(splashAd).field(StringDecoder.decode("")).get();
		return ReflectUtils.reflect(innerAd).field(StringDecoder.decode("")).get();
	}
	@Override
	protected void loadAd() {
		// The requested size is the device screen in dp, read from the current configuration at
		// load time.
		RequestParameters.Builder baiduparams = buildRequestParameters()
		        .setHeight(context.getResources().getConfiguration().screenHeightDp)
		        .setWidth(context.getResources().getConfiguration().screenWidthDp);
		baiduparams.addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
		        .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
		        .addExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		RequestParameters requestParameters = baiduparams.build();

		// Only the application context goes to the SDK; an activity is supplied later, at show
		// time.
		splashAd = new SplashAd(context.getApplicationContext(), positionId, requestParameters, new SplashInteractionListener() {

					@Override
					public void onADLoaded() {

					}

					@Override
					public void onAdPresent() {
						LogUtils.logi(logTag, StringDecoder.decode(""));
						if (adListener != null) {
							adListener.onAdShowed();
						}
						if (splashAd != null) {
							LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + splashAd.getECPMLevel());
							// The ad's own eCPM level is reported as the winning bid at the moment
							// it is presented.
							splashAd.biddingSuccess(splashAd.getECPMLevel());
						}
					}

					@Override
					public void onAdCacheSuccess() {
						LogUtils.logi(logTag, StringDecoder.decode(""));
						// Only reward-type loaders report a parsed price here; other types go
						// straight to onAdLoaded.
						if (isRewardType()) {
							double price = parsePrice(splashAd.getECPMLevel());
							reportPrice(price);
						}
						if (adListener != null) {
							adListener.onAdLoaded();
						}
					}

					@Override
					public void onAdCacheFailed() {

					}

					@Override
					public void onAdFailed(String reason) {
						LogUtils.loge(logTag, StringDecoder.decode("") + reason);
						// The failure is passed on before the load is closed.
						notifyLoadFailed(reason);
						finishLoad();
					}

					@Override
					public void onAdClick() {
						LogUtils.logi(logTag, StringDecoder.decode(""));
						if (adListener != null) {
							adListener.onAdClicked();
						}
					}

					@Override
					public void onAdDismissed() {
						LogUtils.logi(logTag, StringDecoder.decode(""));
						if (adListener != null) {
							adListener.onAdClosed();
						}
					}

					@Override
					public void onLpClosed() {
						LogUtils.logi(logTag, StringDecoder.decode(""));
					}
				});
		// The app sid is set after construction and before load so that the request carries it.
		splashAd.setAppSid(AdCoreHelper.getInstance().getAppSid());
		splashAd.load();
	}
}
