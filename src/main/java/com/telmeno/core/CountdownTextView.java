/*
 * Writes a count into the wrapped TextView through a format string, and hides the view once the
 * count drops below zero.
 */
package com.telmeno.core;

import android.widget.TextView;

import unnamed.StringDecoder;
import unnamed.ViewUtils;

public class CountdownTextView extends TextViewUpdater {
    public CountdownTextView(TextView textView) {
        super(textView);
    }

    @Override
    public void update(int count) {
        TextView tv = getTextView();
        if (tv != null){
            tv.setText(String.format(StringDecoder.decode("CFNE"), count));
        }
        if (count < 0){
            ViewUtils.hide(tv);
        }
    }
}
