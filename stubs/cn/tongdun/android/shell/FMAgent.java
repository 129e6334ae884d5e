/*
 * Stand-in for the TongDun (同盾) fraud SDK's FMAgent (proprietary, not served).
 * The black box is a token derived from the device's Android ID and the app's package; init answers it
 * asynchronously on a worker thread through the option's callback, onEvent returns it after init.
 */
package cn.tongdun.android.shell;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import cn.tongdun.android.shell.inter.FMCallback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FMAgent {

    private static volatile String blackBox = "";

    public static class Builder {
        private final TDOption option = new TDOption();

        /** Options about what the real SDK collects; the token here does not depend on them. */
        public Builder production(boolean production) {
            return this;
        }

        public Builder disableInstallPackageList() {
            return this;
        }

        public Builder disableSensor() {
            return this;
        }

        public Builder callback(FMCallback callback) {
            option.callback = callback;
            return this;
        }

        public TDOption build() {
            return option;
        }
    }

    public static void init(Context context, TDOption option) {
        blackBox = makeBlackBox(context);
        if (option.callback != null) {
            final String bb = blackBox;
            new Thread(() -> option.callback.onEvent(bb)).start();
        }
    }

    public static String onEvent(Context context) {
        return blackBox;
    }

    private static String makeBlackBox(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((androidId + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
