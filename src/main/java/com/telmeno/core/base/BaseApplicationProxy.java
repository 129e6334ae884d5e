/*
 * Passes AdCoreHelper.getContext() straight through, with no caching or checks of its own.
 */
package com.telmeno.core.base;

import android.content.Context;

import com.telmeno.core.adcore.core.AdCoreHelper;

/**
 * base 模块取应用 Context 的入口。
 */
public class BaseApplicationProxy {

    public static Context getContext() {
        return AdCoreHelper.getContext();
    }
}
