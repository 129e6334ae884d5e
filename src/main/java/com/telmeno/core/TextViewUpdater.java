/*
 * Base for objects that write a count into one TextView. Subclasses choose the text in update,
 * where a negative count means the countdown is finished.
 */
package com.telmeno.core;

import android.widget.TextView;

/**
 * Writes a changing count (a countdown) into one TextView.
 */
public abstract class TextViewUpdater {

    private final TextView textView;

    public TextViewUpdater(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Shows the count; below zero the count is over.
     */
    public abstract void update(int count);
}
