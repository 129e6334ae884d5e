/*
 * Opens a network URL in whichever activity handles ACTION_VIEW and returns whether one was
 * started.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.telmeno.core.base.utils.log.LogUtils;

/**
 * Last resort of ActivityJumper: a web link nobody else handled opens in the browser.
 */
public class FallbackJumper {

    public static boolean jump(Context context, String url) {
        // Rejects a null context or a URL that URLUtil does not treat as a network URL, logging
        // the URL and returning false.
        if (context == null || !URLUtil.isNetworkUrl(url)) {
            LogUtils.logw(null, StringDecoder.decode("") + url);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.loge(null, e);
            return false;
        }
    }
}
