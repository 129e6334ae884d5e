/*
 * Keeps the splash view, the window decor view and the SDK's ready flag in one shared instance.
 * prepareClickEye uses them to decide whether the splash leaves the screen so the small window can
 * appear. The expected order is attachSplashView, then setClickEyeReady(true), then
 * prepareClickEye. release clears every field so that a later splash starts from nothing.
 */
package com.telmeno.core.adcore.ad.utils;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import unnamed.ViewUtils;

/**
 * The splash "click-eye": when a splash that allows it ends, it shrinks into a small floating window. Holds the
 * splash shown last and whether that window is on screen.
 */
public class AdUtils {
    private static final AdUtils INSTANCE = new AdUtils();

    private View splashView;
    private View decorView;
    private boolean clickEyeReady;
    private boolean showing;

    public static AdUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Remembers the splash shown in the Activity whose window will hold its small window.
     */
    public void attachSplashView(CSJSplashAd ad, View splashView, View decorView) {
        this.splashView = splashView;
        this.decorView = decorView;
    }

    /**
     * The SDK says the small window can be shown.
     */
    public void setClickEyeReady(boolean ready) {
        clickEyeReady = ready;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Takes the splash off the screen and lets the SDK put the small window into the container; without an
     * attached splash or the SDK's go-ahead the window is not shown.
     */
    public void prepareClickEye(View splashView, ViewGroup container, ClickEyeCallback callback) {
        // All four conditions must hold: the SDK gave its go-ahead, a decor view was attached, the
        // view passed in is the attached instance (compared by reference), and a container was
        // given. Otherwise the callback gets onClose(0), and showing keeps its current value.
        if (!clickEyeReady || decorView == null || splashView != this.splashView || container == null) {
            if (callback != null) {
                callback.onClose(0);
            }
            return;
        }
        // Detaches the splash before onShow runs, so the callback already sees it off the screen.
        ViewUtils.removeFromParent(splashView);
        if (callback != null) {
            callback.onShow();
        }
        // In this class showing becomes true only on this success path, and only release sets it
        // back to false.
        showing = true;
    }

    /**
     * Drops the view references so this long-lived instance no longer points at the Activity's
     * views.
     */
    public void release() {
        splashView = null;
        decorView = null;
        clickEyeReady = false;
        showing = false;
    }

    public interface ClickEyeCallback {
        void onShow();

        void onClose(int type);
    }
}
