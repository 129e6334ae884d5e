/*
 * Not a stand-in: the main-thread and view plumbing that the four ad SDK stand-ins (com.bytedance.sdk.openadsdk,
 * com.qq.e, com.kwad.sdk, com.baidu.mobads.sdk) share, kept in a package of its own so that none of them
 * depends on another.
 */
package adstub;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** Answers and timers on the main thread, ad layers and their buttons, and views that report when on screen. */
public final class AdStubViews {
    public static final int TOP_START = Gravity.TOP | Gravity.START;
    public static final int TOP_END = Gravity.TOP | Gravity.END;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStubViews() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    /**
     * Answers a load on the main thread: {@code fail} gets the request's error when {@code check} finds one there,
     * else {@code load} runs.
     */
    public static <E> void answer(Supplier<E> check, Consumer<E> fail, Runnable load) {
        post(() -> {
            E error = check.get();
            if (error != null) {
                fail.accept(error);
            } else {
                load.run();
            }
        });
    }

    /** Drops a run that {@link #postDelayed} has not started yet. */
    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    /** Runs {@code onShown} on the main thread once the view is on screen (soon, if it already is). */
    public static void whenShown(View view, Runnable onShown) {
        if (view.isAttachedToWindow()) {
            post(onShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A layer that shows the ad's title over its whole size. */
    public static FrameLayout layer(Context context, CharSequence title) {
        FrameLayout layer = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText(title);
        layer.addView(text, new FrameLayout.LayoutParams(-1, -1));
        return layer;
    }

    /** A small button at the top end of the parent, found by its tag. */
    public static void button(ViewGroup parent, String tag, Runnable onClick) {
        button(parent, tag, TOP_END, onClick);
    }

    /** A small button on the parent, found by its tag. */
    public static void button(ViewGroup parent, String tag, int gravity, Runnable onClick) {
        TextView button = new TextView(parent.getContext());
        button.setTag(tag);
        button.setText(tag);
        button.setOnClickListener(v -> onClick.run());
        parent.addView(button, new FrameLayout.LayoutParams(-2, -2, gravity));
    }

    /** Puts a full-screen layer over the Activity's window. */
    public static void overActivity(Activity activity, View layer) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer, new FrameLayout.LayoutParams(-1, -1));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
