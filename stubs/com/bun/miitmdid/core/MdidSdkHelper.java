/*
 * Stand-in for the MSA OAID SDK's (com.bun.miitmdid, proprietary) MdidSdkHelper: the device's OAID service.
 * A device without an Android ID is not supported (INIT_ERROR_DEVICE_NOSUPPORT); otherwise it returns
 * INIT_ERROR_RESULT_DELAY and answers on the main thread with an OAID derived from the Android ID.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
        }
        final String oaid = UUID.nameUUIDFromBytes(("msa" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        IdSupplier supplier = () -> oaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, supplier));
        return ErrorCode.INIT_ERROR_RESULT_DELAY;
    }
}
