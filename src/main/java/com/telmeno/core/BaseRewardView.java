/*
 * Base of the reward panels. The constructor inflates the subclass's layout and adds it to the
 * container; subclasses fill it in bindData.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.base.beans.AdModuleExcitationBean;

/**
 * A reward panel: inflates its layout into the container it is given and shows an {@link AdModuleExcitationBean}.
 */
public abstract class BaseRewardView {

    protected final View rootView;
    protected RewardViewListener listener;

    public BaseRewardView(Context context, ViewGroup container, RewardViewListener listener) {
        this.listener = listener;
        // getLayoutId runs from this constructor before subclass fields are set, so it must not
        // rely on them. Inflating with attachToRoot false and then adding the view keeps the
        // container's layout params.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        container.addView(rootView);
    }

    View findView(int id) {
        return rootView.findViewById(id);
    }

    public abstract void bindData(AdModuleExcitationBean bean);

    abstract int getLayoutId();
}
