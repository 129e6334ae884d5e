/*
 * Routes a jump request, given as a JSON string, to a destination. The static block looks up two
 * reflective open methods once, and a failed lookup leaves its handle null. dispatchAdJump first
 * reads a nested JSON object, which may set the user id, records the page source and may start the
 * host activity. It then tries the first handle, then the second, and finally FallbackJumper,
 * stopping at the first that reports success. The two put methods copy values from JSON or plain
 * strings into Intent extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class ActivityJumper {

    /**
     * Resolved once in the static block; when the class or method cannot be found it stays null
     * and dispatchAdJump skips this step.
     */
    private static Method openMethod;
    /**
     * Tried only when openMethod is null, throws, or returns false.
     */
    private static Method openMethodFallback;

    static {
        try {
            Class cls = Class.forName(StringDecoder.decode(""));
            String method = StringDecoder.decode("");
            openMethod = cls.getMethod(method, new Class[]{Context.class, String.class});
        } catch (Exception e) {}
        // A separate try block, so a failed first lookup does not stop this one.
        try {
            Class cls = Class.forName(StringDecoder.decode(""));
            String method = StringDecoder.decode("");
            openMethodFallback = cls.getMethod(method, new Class[]{Context.class, String.class});
        } catch (Exception e) {}
    }

    /**
     * optString gives an empty string for an absent key, so the extra is always written once both
     * arguments are non-null.
     */
    public static void putExtrasFromJson(Intent intent, JSONObject params) {
        if (intent == null || params == null) return;
        String extraInfo = params.optString(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), extraInfo);
    }

    /**
     * The keyword is only written together with a non-empty source; a keyword without a source is
     * dropped.
     */
    public static void putExtras(Intent intent, String source, String keyword) {
        if (intent != null && !TextUtils.isEmpty(source)) {
            intent.putExtra(StringDecoder.decode(""), source);
            if (!TextUtils.isEmpty(keyword)) {
                intent.putExtra(StringDecoder.decode(""), keyword);
            }
        }
    }

    public static void dispatchAdJump(Context context, String url) {
        try {
            // If the string is not a JSON object, this block is skipped, but the open attempts
            // below still run with the raw string.
            JSONObject params = new JSONObject(url);
            JSONObject jumpParams = params.optJSONObject(StringDecoder.decode(""));
            if (jumpParams != null) {
                String userId = jumpParams.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(userId)) {
                    AdCoreHelper.setUserId(userId);
                }
                String categoryId = jumpParams.optString(StringDecoder.decode(""));
                StatisticsManager.recordPageEnterFrom(categoryId);
                boolean isMainPage = jumpParams.optBoolean(StringDecoder.decode(""), false);
                if (isMainPage && AdCoreHelper.getInstance() != null && AdCoreHelper.getInstance().getActivityClass() != null) {
                    Intent intent = new Intent(context, AdCoreHelper.getInstance().getActivityClass());
                    // Needed because the given context need not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {}
        boolean opened = false;
        try {
            if (openMethod != null) {
                // Invoked as a static call; the cast unboxes the result, so a null or non-Boolean
                // return throws, is caught, and leaves opened false.
                opened = (boolean) openMethod.invoke(null, context, url);
            }
        } catch (Exception e) {}
        if (!opened) {
            try {
                if (openMethodFallback != null) {
                    opened = (boolean) openMethodFallback.invoke(null, context, url);
                }
            } catch (Exception e) {}
        }
        // Reached when both handles are missing, threw, or returned false.
        if (!opened) {
            FallbackJumper.jump(context, url);
        }
    }
}
