/*
 * Fills a reward-completed panel from an AdModuleExcitationBean and routes its close button and
 * recommendation image to the RewardViewListener. Texts come either from format patterns built
 * from the module name, reward unit name, user coins and total award, or from custom lines carried
 * by the bean, which are cleared after use. bindData must run before a click on the image for the
 * jump and statistics to use a bean; without one, that click only requests close.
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

public class DayRewardCompleteView extends BaseRewardView implements View.OnClickListener{

    private final ImageView recImageView;
    private final TextView titleView;
    private final TextView myCoinView;
    private final TextView todayRewardView;

    private AdModuleExcitationBean excitationBean;
    /**
     * Views are looked up once here, so the layout searched by findView must contain title,
     * my_coin, today_reward, close_btn and rec_img.
     */
    public DayRewardCompleteView(Context context, ViewGroup view, RewardViewListener listener) {
        super(context, view, listener);

        titleView = (TextView) findView(R.id.title);
        myCoinView = (TextView) findView(R.id.my_coin);
        todayRewardView = (TextView) findView(R.id.today_reward);

        findView(R.id.close_btn).setOnClickListener(this);

        recImageView = (ImageView) findView(R.id.rec_img);
        recImageView.setOnClickListener(this);
    }

    @Override
    public void bindData(AdModuleExcitationBean bean){
        // A null bean keeps the previously bound bean and texts.
        if(bean == null)
            return;
        this.excitationBean = bean;
        titleView.setText(String.format(StringDecoder.decrypt(""), bean.getModuleName()));
        if(TextUtils.isEmpty(this.excitationBean.getTextLine1())) {
            myCoinView.setText(String.format(StringDecoder.decrypt(""), RewardUnit.getName(), bean.getUserCoin()));
            todayRewardView.setText(String.format(StringDecoder.decrypt(""), bean.getTotalAward(), RewardUnit.getName()));
        }else{
            myCoinView.setText(this.excitationBean.getTextLine1());
            // The custom first line is drawn in opaque white, unlike the formatted text.
            myCoinView.setTextColor(0xffffffff);
            // An empty second line leaves todayRewardView with whatever text it showed before.
            if(!TextUtils.isEmpty(this.excitationBean.getTextLine2())) {
                todayRewardView.setText(this.excitationBean.getTextLine2());
            }
            // Clearing the lines on the bean means binding the same bean again falls back to the
            // formatted texts.
            this.excitationBean.setTextLine1("");
            this.excitationBean.setTextLine2("");
        }

        // The banner loads only when a URL is present; otherwise recImageView keeps its current
        // image.
        if(!TextUtils.isEmpty(bean.getQuitBannerImgUrl())){
            ImageLoader.getInstance().displayImage(bean.getQuitBannerImgUrl(), recImageView, ImageOptionUtils.getDefaultOption());
        }
    }

    /**
     * With a null listener nothing happens at all. Otherwise it jumps to the recommend protocol if
     * one is set, requests close, and then records a statistics event. The event carries the
     * module name, the recommended module, the banner image name, the click type and a value
     * chosen by listener.isAutoPop().
     */
    private void handleRecClick(Context context, String type){
        if (listener != null) {
            if (this.excitationBean != null && !TextUtils.isEmpty(this.excitationBean.getRecommendProtocol()))
                listener.handleJump(this.excitationBean.getRecommendProtocol());
            // Close is requested even when there is no protocol to jump to.
            listener.requestClose();
            if (this.excitationBean != null) {
                HashMap map = new HashMap<>();
                String moduleName = this.excitationBean.getModuleName();
                map.put(StringDecoder.decrypt(""), moduleName);
                map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(listener.isAutoPop() ? "" : ""));
                map.put(StringDecoder.decrypt(""), type);
                String recommendModuleName = this.excitationBean.getRecommendModuleName();
                map.put(StringDecoder.decrypt(""), recommendModuleName);
                String bannerImgName = this.excitationBean.getQuitBannerImgName();
                map.put(StringDecoder.decrypt(""), bannerImgName);
                StatisticsManager.getIns(context).doStatistics(StringDecoder.decrypt(""), map);
            }
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout_2;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The close button only asks the listener to close; no statistics event is recorded.
        if(viewId == R.id.close_btn) {
            if (listener != null) {
                listener.requestClose();
            }
        }else if(viewId == R.id.rec_img){
            handleRecClick(view.getContext(), StringDecoder.decrypt(""));
        }
    }
}
