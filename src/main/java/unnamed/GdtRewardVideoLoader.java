/*
 * Loads and shows a rewarded video through RewardVideoAD and turns its listener callbacks into the
 * base loader's notifications and adListener events. loadAd creates the ad with the bid token and
 * starts loading. onADLoad reports the bid price and request id and marks the ad loaded. showAd
 * calls showAD at most once per instance, guarded both by shown and by the SDK's hasShown. A
 * monitor keyed by monitorKey runs from showAd to onADShow, and its result is stored on
 * adStatBean.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.manager.AdActionControl;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class GdtRewardVideoLoader extends GdtRewardVideoBaseLoader {

    private RewardVideoAD rewardVideoAd;
    private boolean loaded = false;
    private boolean shown = false;
    private String monitorKey;
    private ArrayList<String> monitorIds;

    /**
     * monitorKey joins the position type with this instance's hashCode, so each loader monitors
     * under its own key. monitorIds is the fixed list of four ids passed to startMonitor.
     */
    public GdtRewardVideoLoader(Context ctx, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                AdConfigHolder adConfigHolder, AdContainer container, String positionId) {
        super(ctx, adSource, positionConfigItem, adConfigHolder, container, positionId);
        monitorKey = StringDecoder.decode("") + positionConfigItem.getAdPositionType() + this.hashCode();
        monitorIds = new ArrayList<>();
        monitorIds.add(StringDecoder.decode(""));
        monitorIds.add(StringDecoder.decode(""));
        monitorIds.add(StringDecoder.decode(""));
        monitorIds.add(StringDecoder.decode(""));
    }

    /**
     * Each step reads a named field from the object found by the step before. The first read is
     * two superclasses above the ad's class, the next two use each object's own class, and the
     * last uses the superclass. A missing field or a null link throws, and that propagates to the
     * caller. This requires loadAd to have created rewardVideoAd first.
     */
    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Walks a chain of internal SDK fields via reflection down to a JSON object
        Object outerField = ReflectionHelper.getFieldValue(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object middleField = ReflectionHelper.getFieldValue(outerField, outerField.getClass(), StringDecoder.decode(""));
        Object innerField = ReflectionHelper.getFieldValue(middleField, middleField.getClass(), StringDecoder.decode(""));
        Object jsonField = ReflectionHelper.getFieldValue(innerField, innerField.getClass().getSuperclass(), StringDecoder.decode(""));
        return (JSONObject) jsonField;
    }

    @Override
    protected void sendWinNotification() {
        // winReportPrice comes from the base loader. Before the ad exists, nothing is sent.
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(winReportPrice);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // shown is set before showAD and never reset, so a second call only logs and returns.
        if (shown) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                this.shown = true;
                AdActionControl.getInstance().startMonitor(monitorKey, monitorIds);
                rewardVideoAd.showAD();
            } else {
                LogUtils.logw(null, StringDecoder.decode(""));
            }
        } else {
            // With no ad object, the show fails at once with code -100.
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }

    @Override
    protected void loadAd() {

        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {

                LogUtils.logd(logTag, GdtRewardVideoLoader.this.toString() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + positionId);
                if (loaded) {
                    return;
                }
                loaded = true;

                // The bid result and request id are recorded before adListener.onAdLoaded, so the
                // listener sees them.
                notifyBidResult(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                setRequestIdFromMap(rewardVideoAd.getExtraInfo());
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(logTag, GdtRewardVideoLoader.this.toString() + StringDecoder.decode(""));
            }

            @Override
            public void onADShow() {
                LogUtils.logd(logTag, GdtRewardVideoLoader.this.toString() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + positionId);
                // The stopMonitor result, stored as isShowWithView, closes the monitor opened in
                // showAd.
                boolean isClick = AdActionControl.getInstance().stopMonitor(monitorKey);
                adStatBean.setIsShowWithView(isClick);

                boolean isSameRes = AdActionControl.getInstance().saveResourceId(StringDecoder.decode(""), adStatBean.getPlacementRequestId());
                adStatBean.setIsSameResource(isSameRes);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.logd(logTag, GdtRewardVideoLoader.this.toString() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + positionId);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.logd(logTag, GdtRewardVideoLoader.this.toString() + StringDecoder.decode(""));
                // The reward entry is only logged. Every onReward call triggers onStimulateSuccess
                // whatever the map holds.
                Object rewardInfo = map.get(StringDecoder.decode(""));
                LogUtils.logd(logTag, GdtRewardVideoLoader.this.toString() + rewardInfo);
                if (adListener != null) {
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onADClick() {
                LogUtils.logd(logTag, StringDecoder.decode(""));

                if (adListener != null) {
                    adStatBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(logTag, GdtRewardVideoLoader.this.toString() + StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(logTag, GdtRewardVideoLoader.this.toString() + StringDecoder.decode(""));
                if (adListener != null) {
                    // onRewardFinish is sent before onAdClosed, and the click-same stat is skipped
                    // along with them when there is no listener.
                    adListener.onRewardFinish();
                    adStatBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onError(AdError e) {
                int code = 500;
                String message = "";
                if (e != null) {
                    code = e.getErrorCode();
                    message = e.getErrorMsg();
                }
                LogUtils.logd(logTag, GdtRewardVideoLoader.this.toString() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + (e != null ? e.getErrorMsg() : ""));
                if (e != null) {
                    // After a load, an error means the show failed: the monitor is stopped, then
                    // the failure is reported and notified with the SDK code and message. Before a
                    // load, it counts as a load failure that is tracked and ends with finishLoad.
                    if (loaded) {
                        AdActionControl.getInstance().stopMonitor(monitorKey);
                        reportShowFailed(e.getErrorCode() + StringDecoder.decode("") + e.getErrorMsg());
                        notifyShowFailed(code, message);
                        return;
                    }
                    reportTrackingEvent("", 0, 3);
                    notifyLoadFailed(e.getErrorCode() + StringDecoder.decode("") + e.getErrorMsg());
                    finishLoad();
                }
            }
        };

        rewardVideoAd = createRewardVideoAd(context, positionId, rewardVideoADListener, bidToken);
        rewardVideoAd.loadAD();
    }

    @Override
    protected void sendLossNotification(String adnId, int price) {
        if (rewardVideoAd != null) {
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + adnId + StringDecoder.decode("") + price);
            // The loss is reported with reason 1 and the winning network's id.
            rewardVideoAd.sendLossNotification(price, 1, adnId);
        }
    }

    /**
     * This loader always reports that it is activity-available, skippable and auto-playable.
     */
    @Override
    public boolean isActivityAvailable() {
        return true;
    }

    @Override
    public boolean supportsSkip() {
        return true;
    }

    @Override
    protected boolean isAutoPlayable() {
        return true;
    }
}
