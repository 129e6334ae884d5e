package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.R;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.RewardAdCallback;

import java.lang.reflect.Proxy;
import java.util.List;

/** What the network loader tests share: the app's listener, main-looper runs and view look-ups. */
final class LoaderTestKit {
    private LoaderTestKit() {
    }

    /** The app's listener: notes every callback by name (and its message) in the given list. */
    static AdConfigHolder listener(List<String> events) {
        return (AdConfigHolder) Proxy.newProxyInstance(LoaderTestKit.class.getClassLoader(),
                new Class[]{RewardAdCallback.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
                    }
                    events.add(method.getName() + (args != null && args[0] instanceof String ? ":" + args[0] : ""));
                    return null;
                });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, String tag) {
        View view = root.findViewWithTag(tag);
        assertNotNull(tag, view);
        return view;
    }

    /** The card template a native ad was shown in: the view tagged with it, searched depth-first. */
    static AdConfig findTemplate(View view) {
        if (view.getTag(R.id.tag_native_render) instanceof AdConfig) {
            return (AdConfig) view.getTag(R.id.tag_native_render);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdConfig found = findTemplate(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
