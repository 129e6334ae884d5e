/*
 * Shared-preference file names and keys grouped by area: one file for web data, and one common
 * file that holds the key for the app's first launch time.
 */
package com.telmeno.core.base.utils.sp;

import unnamed.StringDecoder;

/**
 * 一些通用的Sp 字段
 */
public interface ISpConst {

    /**
     * 网页相关
     */
    interface Web {
        /**
         * Preference file name; the keys in KEY below are read inside this file.
         */
        String NAME = StringDecoder.decode("");

        interface KEY {
            String WEB_KEY_VALUE = StringDecoder.decode("");
        }
    }

    /**
     * 其他
     */
    interface Other {
        String NAME_COMMON = StringDecoder.decode("");

        interface KEY {
            String KEY_APP_FIRST_LAUNCH_TIME = StringDecoder.decode("");
        }
    }
}
