/*
 * Shows a notice that the user's allowed usage time has been used up. The limit type passed to the
 * constructor selects a LimitContent, which supplies the message and, optionally, a custom confirm
 * button label. BaseInfoDialog reads both through the overridden getters. A confirm click tells
 * the callback registered with AntiAddictionAPI that the limit was acknowledged.
 */
package com.telmeno.core.verified.dialogs;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.api.AntiAddictionCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.StringDecoder;

/**
 * 触发用户超出实名认证设定的使用时间提醒窗口。
 */
public class TimeLimitInfoDialog extends BaseInfoDialog {

    private static final String tag = StringDecoder.decode("");

    /**
     * Source-retention IntDef, so lint checks the allowed values at compile time and the
     * annotation is gone at runtime.
     */
    @IntDef({LimitType.typeNormalDay, LimitType.typeHoliday, LimitType.typeNewLimit})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LimitType {
        int typeNormalDay = 0;
        int typeHoliday = 1;
        int typeNewLimit = 2;
    }

    /**
     * A button text resource of 0 means keep the default confirm label.
     */
    private interface LimitContent {
        String getContent(Context c);

        @StringRes
        int getButtonTextRes();
    }

    private static final class OneAndHalfHourLimitContent implements LimitContent {

        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_one_and_half_hour_limit_content);
        }

        @Override
        public int getButtonTextRes() {
            return 0;
        }
    }

    private static final class ThreeHoursLimitContent implements LimitContent {

        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_three_hours_limit_content);
        }

        @Override
        public int getButtonTextRes() {
            return 0;
        }
    }

    private static final class NewMinorLimitContent implements LimitContent {

        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_new_minor_limit_content);
        }

        @Override
        public int getButtonTextRes() {
            return R.string.module_anti_addiction_common_btn_confirm_and_exit;
        }
    }

    private static final class ContentFactory {
        /**
         * Any value other than holiday or normal day, typeNewLimit included, falls through to the
         * new-minor content; for example, 2 or 7 both give NewMinorLimitContent.
         */
        private static LimitContent createContent(int limitType) {
            if (limitType == LimitType.typeHoliday) {
                return new ThreeHoursLimitContent();
            } else if (limitType == LimitType.typeNormalDay) {
                return new OneAndHalfHourLimitContent();
            } else {
                return new NewMinorLimitContent();
            }
        }
    }

    private LimitContent limitContent;

    public TimeLimitInfoDialog(@LimitType int type) {
        super();
        limitContent = ContentFactory.createContent(type);
        // The confirm handler is static and reads no dialog state, so every instance behaves the
        // same on confirm.
        setOnConfirmClickListener(TimeLimitInfoDialog::onConfirmClick);
    }

    public static BaseInfoDialog create(@LimitType int limitType) {
        return new TimeLimitInfoDialog(limitType);
    }

    private static void onConfirmClick(View view) {
        // When no callback is registered, the click does nothing here.
        AntiAddictionCallback listener = AntiAddictionAPI.getInstance().getCallback();
        if (listener != null) {
            listener.onLimitConfirmed();
        }

    }

    @Override
    protected String getConfirmButtonText() {
        // The default confirm label is loaded first and replaced only when the content names its
        // own resource; typeNewLimit, for example, gets the confirm-and-exit label.
        String defStr = AdCoreHelper.getContext().getResources().getString(R.string.module_anti_addiction_common_btn_confirm);
        if(limitContent.getButtonTextRes() != 0){
            defStr = AdCoreHelper.getContext().getResources().getString(limitContent.getButtonTextRes());
        }
        return defStr;
    }

    @Override
    protected String getContentText() {
        // The message text is resolved against the shared AdCoreHelper context, not a
        // dialog-specific one.
        return limitContent.getContent(AdCoreHelper.getContext());
    }


}
