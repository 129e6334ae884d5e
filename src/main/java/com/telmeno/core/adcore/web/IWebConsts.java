/*
 * Holds the string and int constants shared by the web page code. It groups the names of JS
 * methods called on pages, the keys of the page's launch options, the keys of extra data, and the
 * codes for the energy countdown tips. The strings are produced by a decode call at
 * initialization. The ints are literal constants.
 */
package com.telmeno.core.adcore.web;

import unnamed.StringDecoder;

/**
 * Web页面相关常量定义接口
 */
public interface IWebConsts {

    /**
     * JS交互方法名
     */
    public interface JS {

        /**
         * Interface fields are implicitly public, static and final. These method-computed strings
         * are therefore set when the nested interface is initialized, and they are not inlined
         * into callers.
         */
        String METHOD_GET_H5_DATA = StringDecoder.decode("");
        String METHOD_REFRESH = StringDecoder.decode("");
        //返回键
        String METHOD_ON_BACKPRESSED = StringDecoder.decode("");
        //web消息
        String METHOD_ON_NOTIFY_WEB_MESSAGE = StringDecoder.decode("");
        //页面的前后台状态
        String METHOD_ON_RESUME = StringDecoder.decode(""); //页面恢复
        String METHOD_ON_PAUSE = StringDecoder.decode(""); //页面隐藏

        //web处理event事件
        String METHOD_HANDLE_EVENT = StringDecoder.decode("");
        //关闭广告
        String METHOD_CLOSEAD = StringDecoder.decode("");
        //SDK广告监听器
        String METHOD_SDK_AD_LISTENER = StringDecoder.decode("");
        //广告监听器
        String METHOD_AD_VIEW_LISTENER = StringDecoder.decode("");
    }

    /**
     * 页面参数Key定义
     */
    public interface ParamsKey {
        /**
         * Callers read and write page options by these keys, so changing one changes the contract
         * for every page that uses it.
         */
        String TITLE = StringDecoder.decode("");
        String URL = StringDecoder.decode("");
        String WITHHEAD = StringDecoder.decode("");
        String USEPOST = StringDecoder.decode("");
        String SHOW_TOOLBAR = StringDecoder.decode("");

        /**
         * Keys controlling back handling and whether the page is called back on resume and pause.
         */
        String BACK_LAUNCH_PARAMS = StringDecoder.decode("");
        String TAKEOVER_BACK_PRESSED = StringDecoder.decode("");
        String CALL_BACK_WHEN_RESUM_AND_PAUSE = StringDecoder.decode("");

        String IS_FULL_SCREEN = StringDecoder.decode("");
        String SHOW_TITLE = StringDecoder.decode("");
        String POST_DATA = StringDecoder.decode("");
        String CONTROL_PAGE_BACK = StringDecoder.decode("");
        String SHARE_ACTION = StringDecoder.decode("");
        String INJECT_JS = StringDecoder.decode("");

        String INJECT_JSInterface = StringDecoder.decode("");

        String IS_SHOW_PROGRESS_BAR = StringDecoder.decode("");
        String WHEN_LOGIN_RELOAD_PAGE = StringDecoder.decode("");
        String STYLE = StringDecoder.decode("");
        String EXTRA_PARAM = StringDecoder.decode("");
        String START_FROM = StringDecoder.decode("");
        String AD_ID = StringDecoder.decode("");
        //顶部状态栏颜色和标题颜色
        String ACTIONBAR_COLOR = StringDecoder.decode("");
        String ACTIONBAR_TITLE_COLOR = StringDecoder.decode("");
        String BACK_ICON_LIGHT = StringDecoder.decode("");
        /**
         * 状态栏明暗
         */
        String STATUS_BAR_LIGHT = StringDecoder.decode("");
    }

    /**
     * 额外数据Key
     */
    public interface Key {
        /**
         * Keys used for extra data attached to a page.
         */
        String KEY_PHEAD = StringDecoder.decode("");
        String KEY_DATA = StringDecoder.decode("");
        String KEY_AD_HEAD = StringDecoder.decode("");
    }

    /**
     * Show and hide come in pairs: 1 and 2 for the countdown layer, 3 and 4 for its close-button
     * tip. As literal int constants they are inlined into callers at compile time, so a changed
     * value needs those callers recompiled.
     */
    public interface TipType {

        // 显示能量倒计时浮层
        int SHOW_ENERGY_COUNTDOWN_TIP = 1;

        // 隐藏能量倒计时浮层
        int HIDE_ENERGY_COUNTDOWN_TIP = 2;
        // 显示能量倒计时浮层关闭按钮tips
        int SHOW_ENERGY_COUNTDOWN_CLOSE_TIP = 3;

        // 隐藏能量倒计时浮层关闭按钮tips
        int HIDE_ENERGY_COUNTDOWN_CLOSE_TIP = 4;
    }
}
