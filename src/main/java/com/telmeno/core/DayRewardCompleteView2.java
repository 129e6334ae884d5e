/*
 * Shows the panel displayed when a day's reward module is complete. bindData must run first: it
 * stores the AdModuleExcitationBean and fills the award total, the user's coin total, the
 * recommendation banner and the title. Clicks then go through onClick. Continue closes the panel
 * and logs a statistics event. Earn-more and the banner both go to onRecommendClick, which may
 * jump to the recommended module, closes and finishes the page, and logs an event tagged with
 * which control was used. Close only asks the listener to close.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;

import unnamed.RewardUnit;
import unnamed.StringDecoder;

public class DayRewardCompleteView2 extends BaseRewardView implements View.OnClickListener {
    private final TextView totalAwardCoinView;
    private final TextView totalCoinView;
    private final ImageView bannerView;
    private final TextView titleView;

    /**
     * Looks up the child views once and registers this object as the click handler for the banner
     * and the continue, earn-more and close buttons.
     */
    public DayRewardCompleteView2(Context context, final ViewGroup container, RewardViewListener listener) {
        super(context, container, listener);

        totalAwardCoinView = (TextView) findView(R.id.total_award_coin_tv);
        totalCoinView = (TextView) findView(R.id.total_coin_tv);
        bannerView = (ImageView) findView(R.id.banner);
        bannerView.setOnClickListener(this);
        findView(R.id.continue_btn).setOnClickListener(this);
        findView(R.id.earn_more_btn).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);

        titleView = (TextView) findView(R.id.title);
    }

    /**
     * Stays null until bindData receives non-null data. Until then clicks still close the panel
     * but skip the jump and the statistics.
     */
    private AdModuleExcitationBean excitationBean;


    /**
     * Does nothing at all without a listener. The jump happens only when the bean has a non-empty
     * recommend protocol, but close and finish always follow. Statistics need the bean and carry
     * the module name, the auto-pop flag, the achievement label passed by the caller and the
     * recommended module name.
     */
    private void onRecommendClick(Context context, String achievement) {
        if (listener != null) {
            if (excitationBean != null && !TextUtils.isEmpty(excitationBean.getRecommendProtocol())) {
                listener.handleJump(excitationBean.getRecommendProtocol());
            }
            listener.requestClose();
            listener.finishPage();
            if (excitationBean != null) {
                HashMap<String, String> map = new HashMap<>();
                String moduleName = excitationBean.getModuleName();
                map.put(StringDecoder.decode(""), moduleName);
                map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                // The same key records whether the panel popped up on its own, taken from the
                // listener at click time.
                map.put(StringDecoder.decode(""), listener.isAutoPop() ? StringDecoder.decode("") : StringDecoder.decode(""));
                map.put(StringDecoder.decode(""), achievement);
                String recommendModuleName = excitationBean.getRecommendModuleName();
                map.put(StringDecoder.decode(""), recommendModuleName);
                StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), map);
            }
        }
    }


    @Override
    public void bindData(AdModuleExcitationBean info) {
        // Null data is ignored, so any earlier bean and texts stay in place.
        if (info == null)
            return;
        excitationBean = info;
        if (totalAwardCoinView != null) {
            totalAwardCoinView.setText(String.format(StringDecoder.decode(""), info.getTotalAward(), RewardUnit.getName()));
        }
        if (bannerView != null) {
            // The banner image is loaded asynchronously from the recommended module's banner URL
            // with the default display options.
            ImageLoader.getInstance().displayImage(info.getRecommendModuleBanner(), bannerView, ImageOptionUtils.getDefaultOption());
        }
        if (totalCoinView != null) {
            totalCoinView.setText(String.format(StringDecoder.decode(""), RewardUnit.getName(), info.getUserCoin()));
        }

        // Unlike the other views, titleView is used without a null check. The bean is always the
        // non-null info set above here.
        titleView.setText(String.format(StringDecoder.decode(""), excitationBean != null?excitationBean.getModuleName():""));
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout;
    }


    @Override
    public void onClick(View v) {
        // Handles clicks by view id; ids not listed here are ignored.
        final int id = v.getId();
        if (id == R.id.continue_btn) {
            if (listener != null) {
                listener.requestClose();
                // The continue event is logged only once data is bound; the close request goes out
                // either way.
                if (excitationBean != null) {
                    HashMap<String, String> map = new HashMap<>();
                    String moduleName = excitationBean.getModuleName();
                    map.put(StringDecoder.decode(""), moduleName);
                    map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    map.put(StringDecoder.decode(""), listener.isAutoPop() ? StringDecoder.decode("") : StringDecoder.decode(""));
                    map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    StatisticsManager.getIns(v.getContext()).doStatistics(StringDecoder.decode(""), map);
                }
            }
        } else if (id == R.id.earn_more_btn) {
            // Earn-more and banner differ only in the achievement label sent with the statistics.
            onRecommendClick(v.getContext(), StringDecoder.decode(""));
        } else if (id == R.id.banner) {
            onRecommendClick(v.getContext(), StringDecoder.decode(""));
        } else if (id == R.id.close_btn) {
            if (listener != null) {
                listener.requestClose();
            }
        }
    }
}
