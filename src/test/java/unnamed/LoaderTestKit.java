/*
 * Gathers what the network loader tests share. start sets up the SDK and stores an id config
 * before the network source initialises. listener builds a dynamic proxy that records each
 * callback by name, and loaded and chain prepare loaders. The remaining helpers run Robolectric's
 * main looper and find views or templates by tag. All of these assert as they go, using the tag or
 * class name as the failure message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.cache.AdConfigCache;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.core.InitParams;
import com.telmeno.core.adcore.core.RewardAdCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the network loader tests share: starting a network, the app's listener, loads, loader chains, main-looper
 * runs and view and template look-ups.
 */
final class LoaderTestKit {
    private LoaderTestKit() {
    }

    /** Starts the SDK and the network, with the app id that the SDK's server config gives under {@code key}. */
    static <S extends AdSource> S start(S source, String key, String appId) {
        // The id config is saved and the config manager initialised before source.init runs, so
        // the config is in place when the network starts.
        AdCoreHelper.init(RuntimeEnvironment.getApplication());
        AdSourceIDConfig ids = new AdSourceIDConfig();
        ids.setAppId(appId);
        AdConfigCache.saveAdSourceIdConfigs(Collections.singletonMap(key, ids));
        AdSourceConfigManager.initialize();
        source.init(RuntimeEnvironment.getApplication(), new InitParams());
        return source;
    }

    /** The app's listener: notes every callback by name (and its message) in the given list. */
    static AdConfigHolder listener(List<String> events) {
        // RewardAdCallback is the default type, so the proxy answers every callback that interface
        // declares.
        return listener(events, RewardAdCallback.class);
    }

    /** As {@link #listener(List)}, taking only the callbacks of {@code type}. */
    static AdConfigHolder listener(List<String> events, Class<? extends AdConfigHolder> type) {
        return (AdConfigHolder) Proxy.newProxyInstance(LoaderTestKit.class.getClassLoader(),
                new Class[]{type}, (proxy, method, args) -> {
                    // Object's own methods are answered here: equals by identity, hashCode by
                    // identity hash, and a fixed text for toString. Otherwise they would be
                    // recorded as events, and hashCode would return null into an int.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
                    }
                    // args is null for callbacks with no parameters. A String first argument is
                    // appended after ":", e.g. onAdFailed("x") is recorded as "onAdFailed:x".
                    events.add(method.getName() + (args != null && args[0] instanceof String ? ":" + args[0] : ""));
                    return null;
                });
    }

    static void idle() {
        // Runs every task due now without moving the clock; delayed posts need
        // ShadowLooper.idleMainLooper with a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads the loader and checks that the load answered onAdLoaded and nothing else; clears the events. */
    static AdLoader loaded(AdLoader loader, List<String> events) {
        loader.load();
        idle();
        // The loader's class name is the failure message, which tells loaders apart in loops and
        // chains.
        assertEquals(loader.getClass().getSimpleName(), Collections.singletonList("onAdLoaded"), events);
        events.clear();
        return loader;
    }

    /** Links the loaders into one chain, each handing on to the next, and returns its first. */
    static AdLoader chain(AdLoader... loaders) {
        // Each loader except the last gets the following one as next. One loader comes back
        // unchanged, and an empty array fails at loaders[0].
        for (int i = 0; i + 1 < loaders.length; i++) {
            loaders[i].setNextLoader(loaders[i + 1]);
        }
        return loaders[0];
    }

    static View find(View root, String tag) {
        View view = root.findViewWithTag(tag);
        // Fails here with the tag as message rather than with a null pointer later.
        assertNotNull(tag, view);
        return view;
    }

    /**
     * Plays the full-screen video layer tagged {@code layerTag} over the activity to its end (15 s), clicking it
     * first if asked, then taps its {@code closeTag} button.
     */
    static void playToEnd(Activity activity, String layerTag, boolean click, String closeTag) {
        // The layer is searched from the window's decor view because it is shown over the
        // activity, not inside its content frame.
        View layer = find(activity.getWindow().getDecorView(), layerTag);
        if (click) {
            layer.performClick();
        }
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        find(layer, closeTag).performClick();
    }

    /** The card template a native ad was shown in: the view tagged with it, searched depth-first. */
    static AdConfig findTemplate(View view) {
        if (view.getTag(R.id.tag_native_render) instanceof AdConfig) {
            return (AdConfig) view.getTag(R.id.tag_native_render);
        }
        // Leaves and non-group views skip the loop and return null; the first match in child order
        // wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdConfig found = findTemplate(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the action button (checking its text) of the card template a native ad was shown in, then runs the
     * main looper 300 ms on, past the native ad's 200 ms exposure delay; returns the template.
     */
    static AdConfig clickTemplate(View root, String action) {
        AdConfig template = findTemplate(root);
        assertEquals(action, template.getActionButton().getText().toString());
        template.getActionButton().performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return template;
    }
}
