/*
 * A singleton that registers for activity lifecycle callbacks and watches ad activities while
 * monitors are open. startMonitor opens a monitor with substrings of activity class names. When a
 * matching activity resumes, the monitor is marked shown and the window's callback is wrapped to
 * record where touches end. stopMonitor closes a monitor and reports whether it was shown.
 * isClickSame compares the last two touch points, and saveResourceId compares a resource with the
 * last one shown under a tag.
 */
package com.telmeno.core.adcore.ad.loader.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.telmeno.core.adcore.core.AdCoreHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches what happens while a network shows its ad: whether the network's ad Activity came on screen,
 * whether two clicks hit the same point, and whether an ad shows the same resource again.
 */
public class AdActionControl implements Application.ActivityLifecycleCallbacks {
    private static final AdActionControl INSTANCE = new AdActionControl();

    /** monitor key -> [ids of the ad activities, shown flag] */
    private final Map<String, Monitor> monitors = new ConcurrentHashMap<>();
    /**
     * Maps each tag to its last resource id, with "" standing for a null id.
     */
    private final Map<String, String> resourceIds = new ConcurrentHashMap<>();
    /**
     * Holds at most the last two touch-up points as "x,y" raw screen coordinates; guarded by this
     * object's lock.
     */
    private final List<String> clicks = new ArrayList<>();
    /**
     * The callbacks are registered only once, on the first monitor started while an Application is
     * available.
     */
    private boolean registered;

    public static AdActionControl getInstance() {
        return INSTANCE;
    }

    public synchronized void startMonitor(String key, ArrayList<String> ids) {
        // A new monitor under an existing key replaces the old one and resets shown.
        monitors.put(key, new Monitor(ids));
        Application app = AdCoreHelper.getApplication();
        if (!registered && app != null) {
            app.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    /**
     * Ends a monitor; true when one of its ad activities came on screen meanwhile.
     */
    public boolean stopMonitor(String key) {
        Monitor monitor = monitors.remove(key);
        // An unknown or already stopped key gives false.
        return monitor != null && monitor.shown;
    }

    /**
     * Keeps the resource id shown under a tag; true when it is the one shown last time.
     */
    public boolean saveResourceId(String tag, String resourceId) {
        String last = resourceIds.put(tag, resourceId == null ? "" : resourceId);
        // A null id never matches, even after a null id was saved before. Example: saving "a" and
        // then "a" again returns false, then true.
        return resourceId != null && resourceId.equals(last);
    }

    /**
     * True when the last two clicks in ad activities hit the same point.
     */
    public synchronized boolean isClickSame() {
        int n = clicks.size();
        return n >= 2 && clicks.get(n - 1).equals(clicks.get(n - 2));
    }

    private synchronized void recordClick(MotionEvent event) {
        clicks.add(event.getRawX() + "," + event.getRawY());
        // Dropping the oldest entry keeps the list at two entries.
        if (clicks.size() > 2) {
            clicks.remove(0);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String name = activity.getClass().getName();
        boolean watched = false;
        for (Monitor monitor : monitors.values()) {
            for (String id : monitor.ids) {
                // Matching is by substring of the full class name, and one activity may mark
                // several monitors.
                if (name.contains(id)) {
                    monitor.shown = true;
                    watched = true;
                }
            }
        }
        Window window = activity.getWindow();
        // Wrapping is skipped when the callback is already a proxy, so a resumed activity is not
        // wrapped twice.
        if (watched && window != null && !Proxy.isProxyClass(window.getCallback().getClass())) {
            Window.Callback callback = window.getCallback();
            window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                    new Class[]{Window.Callback.class}, (proxy, method, args) -> {
                        // Only single-argument dispatchTouchEvent calls with ACTION_UP are
                        // recorded; every call, recorded or not, still goes to the original
                        // callback.
                        if (args != null && args.length == 1 && args[0] instanceof MotionEvent
                                && method.getName().equals("dispatchTouchEvent")
                                && ((MotionEvent) args[0]).getAction() == MotionEvent.ACTION_UP) {
                            recordClick((MotionEvent) args[0]);
                        }
                        return method.invoke(callback, args);
                    }));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private static class Monitor {
        final List<String> ids;
        /**
         * Volatile, so that stopMonitor sees a mark made from onActivityResumed.
         */
        volatile boolean shown;

        Monitor(List<String> ids) {
            this.ids = ids != null ? ids : new ArrayList<>();
        }
    }
}
