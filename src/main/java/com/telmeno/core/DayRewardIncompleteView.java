/*
 * Fills a panel for a reward that is not yet complete from an AdModuleExcitationBean: play and
 * reward text, remaining count, user coins, a progress bar of today's award against the total, and
 * the title. Clicking continue asks the listener to close and then records a statistics event for
 * the bound bean. Clicking close only asks the listener to close.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.core.adcore.base.views.DayRewardProgressBar;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Locale;

import unnamed.RewardUnit;
import unnamed.StringDecoder;

public class DayRewardIncompleteView extends BaseRewardView implements View.OnClickListener{

    private TextView playTimeView;
    private DayRewardProgressBar progressBar;
    private final TextView remainingTimeView;  //剩余时间
    private final TextView totalCoinView;   //我的金币
    private final TextView titleView;
    private AdModuleExcitationBean excitationBean;
    public DayRewardIncompleteView(Context context, ViewGroup view, RewardViewListener listener) {
        super(context, view, listener);

        playTimeView = (TextView) findView(R.id.play_time_tv);
        progressBar = (DayRewardProgressBar) findView(R.id.reward_progress);
        remainingTimeView = (TextView) findView(R.id.remaing_time_tv);
        totalCoinView = (TextView) findView(R.id.total_coin_tv);
        titleView = (TextView) findView(R.id.title);

        findView(R.id.continue_play_btn).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void bindData(AdModuleExcitationBean excitationBean){
        // Stored before the null check, so binding null clears the bean and the continue button
        // then records no event.
        this.excitationBean = excitationBean;
        if(excitationBean == null)
            return;
        // These null checks let the layout omit these views; titleView is not checked, so the
        // layout must contain R.id.title.
        if(playTimeView != null){
            // Locale.CHINESE fixes number formatting regardless of the device locale, and
            // Html.fromHtml lets the pattern carry markup.
            playTimeView.setText(Html.fromHtml(String.format(Locale.CHINESE, StringDecoder.decrypt(""),
                    excitationBean.getModuleAction(), excitationBean.getTotalAwardCount(), excitationBean.getTotalAward(), RewardUnit.getName())));
        }
        if(remainingTimeView != null){
            remainingTimeView.setText(Html.fromHtml(String.format(Locale.CHINESE,  StringDecoder.decrypt(""), excitationBean.getUsableAwardCount())));
        }
        if(totalCoinView != null){
            totalCoinView.setText(String.format(StringDecoder.decrypt(""), RewardUnit.getName(), excitationBean.getUserCoin()));
        }
        if(progressBar != null){
            // Argument order is total award first, then today's award.
            progressBar.setProgress(excitationBean.getTotalAward(), excitationBean.getTodayAward());
        }
        titleView.setText(String.format(StringDecoder.decrypt(""), excitationBean.getModuleName()));
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_no_complete_layout;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Close is requested before any statistics call and happens even when no bean is bound.
        if(viewId == R.id.continue_play_btn){
            if(listener != null){
                listener.requestClose();
            }
            if (excitationBean != null) {
                HashMap map = new HashMap<>();
                String moduleName = excitationBean.getModuleName();
                map.put(StringDecoder.decrypt(""), moduleName);
                map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                StatisticsManager.getIns(view.getContext()).doStatistics(StringDecoder.decrypt(""), map);
            }
        }else if(viewId == R.id.close_btn){
            if(listener != null){
                listener.requestClose();
            }
        }
    }
}
