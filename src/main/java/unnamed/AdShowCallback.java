/*
 * Fans each show-lifecycle callback out to up to two AdConfigHolder listeners, always the delegate
 * first and the second after it. The plain callbacks reach both through each. The three callbacks
 * that take an ErrorInfo or ExtraRewardInfo go through eachReward, which skips any listener that
 * is not also a RewardAdCallback.
 */
package unnamed;

import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.RewardAdCallback;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;

import java.util.function.Consumer;

/**
 * A listener that passes every callback on to a delegate and then to a second listener (either may be null);
 * loaders subclass it to act on single callbacks. The reward callbacks go on to those that take them.
 */
public class AdShowCallback implements RewardAdCallback {
    private final AdConfigHolder delegate;
    private final AdConfigHolder second;

    public AdShowCallback(AdConfigHolder delegate, AdConfigHolder second) {
        this.delegate = delegate;
        this.second = second;
    }

    /**
     * If the delegate throws, the exception escapes before the second listener is called.
     */
    private void each(Consumer<AdConfigHolder> call) {
        if (delegate != null) {
            call.accept(delegate);
        }
        if (second != null) {
            call.accept(second);
        }
    }

    @Override
    public void onAdLoaded() {
        each(AdConfigHolder::onAdLoaded);
    }

    @Override
    public void onAdFailed(String msg) {
        each(l -> l.onAdFailed(msg));
    }

    @Override
    public void onAdShowed() {
        each(AdConfigHolder::onAdShowed);
    }

    @Override
    public void onAdClicked() {
        each(AdConfigHolder::onAdClicked);
    }

    @Override
    public void onAdClosed() {
        each(AdConfigHolder::onAdClosed);
    }

    @Override
    public void onAdShowFailed() {
        // This argument-less onAdShowFailed reaches every listener, while the overload taking
        // ErrorInfo reaches only reward listeners; overriding one does not change the other.
        each(AdConfigHolder::onAdShowFailed);
    }

    @Override
    public void onRewardFinish() {
        each(AdConfigHolder::onRewardFinish);
    }

    @Override
    public void onVideoFinish() {
        each(AdConfigHolder::onVideoFinish);
    }

    @Override
    public void onSkippedVideo() {
        each(AdConfigHolder::onSkippedVideo);
    }

    @Override
    public void onStimulateSuccess() {
        each(AdConfigHolder::onStimulateSuccess);
    }

    /**
     * Built on each, so the same order and null skipping hold. A holder that is not a
     * RewardAdCallback never sees onStimulateFail, onAdExtraReward or the ErrorInfo show failure.
     */
    private void eachReward(Consumer<RewardAdCallback> call) {
        each(l -> {
            if (l instanceof RewardAdCallback) {
                call.accept((RewardAdCallback) l);
            }
        });
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        eachReward(l -> l.onAdShowFailed(errorInfo));
    }

    @Override
    public void onStimulateFail(ErrorInfo errorInfo) {
        eachReward(l -> l.onStimulateFail(errorInfo));
    }

    @Override
    public void onAdExtraReward(ExtraRewardInfo extraRewardInfo) {
        eachReward(l -> l.onAdExtraReward(extraRewardInfo));
    }
}
