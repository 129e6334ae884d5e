/*
 * Adds three reward-video events to AdConfigHolder: a failed show and a failed stimulate, each
 * carrying an ErrorInfo, and an extra reward carrying an ExtraRewardInfo.
 */
package com.telmeno.core.adcore.core;

import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;

/**
 * A listener that also hears reward-video failures and extra rewards.
 */
public interface RewardAdCallback extends AdConfigHolder {
    void onAdShowFailed(ErrorInfo errorInfo);

    void onStimulateFail(ErrorInfo errorInfo);

    void onAdExtraReward(ExtraRewardInfo extraRewardInfo);
}
