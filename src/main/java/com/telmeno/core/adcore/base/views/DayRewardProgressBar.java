/*
 * A horizontal ProgressBar whose two-argument setProgress sets the maximum and the current value
 * in a single call.
 */
package com.telmeno.core.adcore.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar of today's award against the day's total award.
 */
public class DayRewardProgressBar extends ProgressBar {

    public DayRewardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Sets the maximum before the value, because ProgressBar clamps progress to the current max.
     * With the old max at 30, setting today = 50 first would be cut to 30 and stay at 30 after max
     * became 100.
     */
    public void setProgress(int total, int today) {
        setMax(total);
        setProgress(today);
    }
}
