/*
 * Wraps the MSA device-identifier SDK. getDeviceIds starts it with this object as the listener.
 * The outcome reaches the AppIdsUpdater either at once as an error code, or later through
 * OnSupport with the OAID. With a null updater, results are dropped.
 */
package com.telmeno.core.base.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.telmeno.core.base.utils.log.LogUtils;

/**
 * Asks the device's OAID service (MSA SDK) and answers through {@link AppIdsUpdater}.
 */
public class MiitHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void OnError(int errorcode);

        void OnOAIDAvalid(@NonNull String oaid);
    }

    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        LogUtils.logi(null, "MSA InitSdk: " + code);
        // INIT_ERROR_RESULT_DELAY: the OAID comes later through OnSupport
        if (code != ErrorCode.INIT_ERROR_RESULT_DELAY && updater != null) {
            updater.OnError(code);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (updater == null) {
            return;
        }
        String oaid = supplier == null ? null : supplier.getOAID();
        // An unsupported device, a missing supplier or an empty OAID all end as
        // INIT_ERROR_DEVICE_NOSUPPORT.
        if (isSupport && !TextUtils.isEmpty(oaid)) {
            updater.OnOAIDAvalid(oaid);
        } else {
            updater.OnError(ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT);
        }
    }
}
