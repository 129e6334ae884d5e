/*
 * Shows toasts. showSingleToast keeps at most one on screen by cancelling the last one before
 * showing a new one.
 */
package com.telmeno.core.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

import com.telmeno.core.base.utils.thread.ThreadUtils;

public class ToastUtils {

    /**
     * Touched only inside the runnable given to runInUIThread.
     */
    private static Toast singleToast;

    /** Shows the text in place of the toast shown before, on the main thread. */
    public static void showSingleToast(Context context, String text, boolean isLong) {
        ThreadUtils.runInUIThread(() -> {
            if (singleToast != null) {
                singleToast.cancel();
            }
            // The application context keeps this static field from holding on to an activity.
            singleToast = Toast.makeText(context.getApplicationContext(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            singleToast.show();
        }, false);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Plain pass-through: it neither cancels nor replaces singleToast.
        return Toast.makeText(context, text, duration);
    }
}
