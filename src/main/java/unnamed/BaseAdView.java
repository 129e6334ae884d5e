/*
 * Wraps one loaded ad's data of type T for rendering and reporting. Subclasses supply the ad's
 * text, icon and image fields, build its view and load it, while this base class turns those
 * fields into JSON and forwards click and show events to the optional listener. Rendering starts
 * in bindAdView, which calls the onBindView hook and then, 200 ms later on the main looper,
 * dispatches an exposure that calls startRender with the ad view as the only clickable view. The
 * shown flag lets onRenderViews run at most once per instance, whether startRender is called
 * directly or through that delayed exposure.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdView<T> {
    protected final static String TAG = StringDecoder.decode("");

    protected T adData;
    /**
     * Receives click and show callbacks; may be null, and both notify methods check for that
     * before calling it.
     */
    protected AdConfigHolder adListener;
    /**
     * Bound to the main looper, so the delayed exposure posted by bindAdView runs on the UI
     * thread; startRender clears this handler's queue.
     */
    protected Handler mainHandler;
    protected AdConfig adConfig;

    /**
     * Set by the first startRender and never reset, so any later render attempt only logs a
     * warning.
     */
    private boolean shown;     // 是否已展示

    protected List<String> imageUrls;

    public BaseAdView(T data, @Nullable AdConfigHolder adListener) {
        adData = data;
        setAdListener(adListener);

        mainHandler = new Handler(Looper.getMainLooper());
        shown = false;
    }

    //==================== 与数据相关 ==========================
    /**
     * 广告Id
     */
    public abstract String getAdId();

    /**
     * 应用广告时显示的app name
     */
    public abstract String getAppName();

    /**
     * 按钮文字
     */
    public abstract String getButtonText();

    /**
     * 描述
     */
    public abstract String getDescription();

    /**
     * 图标链接
     */
    public abstract String getIconUrl();

    /**
     * 图片链接
     */
    public abstract List<String> getImageUrls();

    /**
     * 图标资源ID
     */
    @DrawableRes
    public abstract int getIconResId();

    /**
     * The base class has no countdown and returns null; subclasses override it to supply one.
     */
    public String getCountdownText() {
        return null;
    }

    public abstract View createAdView();

    /**
     * 广告是否可以显示
     */
    public abstract boolean canShow();

    /**
     * Each field goes in its own try block; if a put throws JSONException, the object built so far
     * is returned and the later fields are left out.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), getAppName());
        } catch (JSONException e) {
            return json;
        }
        try {
            json.put(StringDecoder.decode(""), getDescription());
        } catch (JSONException e) {
            return json;
        }
        try {
            json.put(StringDecoder.decode(""), getIconUrl());
        } catch (JSONException e) {
            return json;
        }
        try {
            json.put(StringDecoder.decode(""), getImageUrls());
        } catch (JSONException e) {
            return json;
        }
        try {
            json.put(StringDecoder.decode(""), getButtonText());
        } catch (JSONException e) {
            return json;
        }
        return json;
    }

    public String getExtraInfo() {
        return null;
    }

    @Nullable
    public AdConfigHolder getAdListener() {
        return adListener;
    }

    protected void notifyClicked() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    /**
     * Posts notifyClicked through ThreadUtils to the UI thread, so a click can be reported from
     * any thread.
     */
    public void notifyClickAsync() {
        ThreadUtils.runInUIThread(() -> notifyClicked(), false);
    }

    protected void notifyShowed() {
        if (adListener != null) {
            adListener.onAdShowed();
        }
    }

    public void notifyShowAsync() {
        ThreadUtils.runInUIThread(() -> notifyShowed(), false);
    }

    /**
     * 外部框架通知应该布标View了
     */
    public void bindAdView(@NonNull ViewGroup rootLayout, @NonNull View adView) {
        onBindView(rootLayout, adView);
        // A startRender call within these 200 ms removes this pending callback from mainHandler,
        // so the exposure then never runs.
        mainHandler.postDelayed(()-> {
            dispatchExposure(adView, rootLayout);
        },200);
    }

    protected void onBindView(@NonNull ViewGroup rootLayout, @NonNull View adView) {
        // 为其他实现预留
    }
    protected void onRenderViews(@NonNull ViewGroup rootLayout, @NonNull List<View> clickableViews) {

    }

    /**
     * 开始渲染
     */
    public void startRender(@NonNull ViewGroup rootLayout, @NonNull List<View> clickableViews) {
        // Clears every callback and message pending on this instance's handler, including an
        // exposure still waiting from bindAdView; other handlers on the main looper are untouched.
        mainHandler.removeCallbacksAndMessages(null);
        if (!shown) {
            shown = true;

            onRenderViews(rootLayout, clickableViews);
        } else {
            LogUtils.logw(null, StringDecoder.decode(""));
        }
    }

    /**
     * Puts the bound view in a one-element list, so the whole ad view becomes the clickable area
     * when no earlier startRender supplied one.
     */
    private void dispatchExposure(View v, ViewGroup parent) {
        List<View> views = new ArrayList<>();
        views.add(v);
        startRender(parent, views);
        LogUtils.logw(null, StringDecoder.decode(""));
    }

    public abstract void load();

    public void setAdListener(AdConfigHolder listener) {
        adListener = listener;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }
}
