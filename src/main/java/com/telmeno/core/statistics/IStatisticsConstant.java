/*
 * Groups the keys and values used for statistics reporting into nested interfaces: page and game
 * property names, ad statistic type codes, event names, content and ad property names, ad
 * lifecycle event names, cache record keys, install reminder properties and states, and
 * stored-value keys. Every String constant is computed by a StringDecoder.decode call when its
 * interface is initialized, so its text comes from that call and not from the literal shown. As
 * interface fields they are implicitly public, static and final, and callers read them qualified,
 * as IStatisticsConstant.Group.NAME.
 */
package com.telmeno.core.statistics;

import unnamed.StringDecoder;

public interface IStatisticsConstant {

    /**
     * Set when IStatisticsConstant itself is initialized; each nested interface below is
     * initialized separately, on first use of one of its own String fields.
     */
    String LOG_TAG = StringDecoder.decode("");

    /**
     * Each value here comes from a method call rather than a literal, so none is a compile-time
     * constant; these fields cannot serve as case labels in a switch or as annotation values.
     */
    interface PlatformType{
        String SA_PAGE = StringDecoder.decode("");
        String EVENT_DURATION = StringDecoder.decode("");
        String CK_MODULE = StringDecoder.decode("");
        String CONTENTID = StringDecoder.decode("");

        String AD_TYPE = StringDecoder.decode("");//广告类型-激励广告/插屏广告
        String AD_PLACEMENT = StringDecoder.decode("");//广告位id
        String AD_SOURCE = StringDecoder.decode("");//广告源，比如穿山甲sdk等等

        String GAME_SOURCE = StringDecoder.decode("");

        String GAME_LIST = StringDecoder.decode("");
        String GAME_LIST_PLAY = StringDecoder.decode("");
        String GAME_DURATION =StringDecoder.decode("");

        String PLAY_GAME = StringDecoder.decode("");
        String GAME_EVENT = StringDecoder.decode("");
        String GAME_ID = StringDecoder.decode("");
        String PLAY_GAME_FROM = StringDecoder.decode("");
        String WINDOW_NAME = StringDecoder.decode("");
    }
    /**
     * Unlike the String groups, these six ints are literal compile-time constants running 0
     * through 5 with no gaps, so callers compile the number in directly; renumbering one, say
     * CLICK from 1 to 6, reaches only classes that are recompiled.
     */
    interface AdStatisticType {
        int SHOW = 0;
        int CLICK = 1;
        int INSTALL = 2;
        int VIDEO = 3;
        int DOWNLOAD = 4;
        int PRE_DOWNLOAD = 5;
    }

    /**
     * Several names here also appear in other groups, such as GAME_EVENT in PlatformType and
     * AD_CONFIG_REQUEST in EventName_AD; they are distinct fields with separate decode calls, so
     * the interface a caller names decides which value it reads, and the two cannot be assumed to
     * hold the same text.
     */
    interface EventName {
        String SA_LAUNCH = StringDecoder.decode("");
        String SA_SHOW = StringDecoder.decode("");
        String SA_HIDE = StringDecoder.decode("");
        String SA_CLICK = StringDecoder.decode("");
        String AD_SHOW = StringDecoder.decode("");
        String AD_CLICK = StringDecoder.decode("");
        String AD_REQUEST = StringDecoder.decode("");
        String REQUEST_AD_CONFIG = StringDecoder.decode("");
        String AD_LOAD_ERROR = StringDecoder.decode("");
        String GAME_EVENT = StringDecoder.decode("");
        String GAME_EVENT_PLAY_EVENT = StringDecoder.decode("");
        String POP_SHOW = StringDecoder.decode("");
        String AD_INSTALL_REMINDER = StringDecoder.decode("");
        String WIDGET_EVENT = StringDecoder.decode("");
        String ACTIVITY_SHOW = StringDecoder.decode("");
        String APP_START = StringDecoder.decode("");//app 启动
        String DOWNLOAD_START = StringDecoder.decode("");
        String DOWNLOAD_FINISH = StringDecoder.decode("");
        String INSTALL_FINISH = StringDecoder.decode("");
        String SDK_HEARTBEAT = StringDecoder.decode("");
        String AD_CONFIG_REQUEST = StringDecoder.decode("");
        String ACTIVITY_HEART_BEAT = StringDecoder.decode("");
        String COMMON_ERROR_EVENT = StringDecoder.decode("");
        String CONTENT_IMPRESSION = StringDecoder.decode("");
    }

    /**
     * SOURCE_ID here is a separate field from PROPERTIES_AD.SOURCE_ID, with its own decode call.
     */
    interface PROPERTIES_CONTENT {
        String INFO_POSITION_ID = StringDecoder.decode("");//资讯位id
        String INFO_POSITION_NAME = StringDecoder.decode("");//资讯位name
        String SOURCE_ID = StringDecoder.decode("");//资讯广告位id
        String PLACE_ID = StringDecoder.decode("");//资讯广告位名字
    }

    /**
     * The largest group, holding property keys for ad events. Interface initialization runs every
     * field initializer in declaration order, so touching any single key runs all of the decode
     * calls in this group once, and adding a field adds one more call to that step.
     */
    interface PROPERTIES_AD {
        String CONTENT_ID = StringDecoder.decode("");
        String ADPOS_ID = StringDecoder.decode("");
        String V_ADPOS_ID = StringDecoder.decode("");
        String V_ADPOS_NAME = StringDecoder.decode("");
        String ADPOS_DB_ID = StringDecoder.decode("");
        String ADPOS_NAME = StringDecoder.decode("");
        String SOURCE_ID = StringDecoder.decode("");
        String PLACEMENT_ID = StringDecoder.decode("");
        String MEDIATION = StringDecoder.decode("");
        String MEDIATION_ID = StringDecoder.decode("");
        String UNIT_REQUEST_NUM = StringDecoder.decode("");
        String UNIT_REQUEST_TYPE = StringDecoder.decode("");
        String BEST_WAITING = StringDecoder.decode("");
        String STG_ID = StringDecoder.decode("");
        String STG_NAME = StringDecoder.decode("");
        String CROWD_PACK_ID = StringDecoder.decode("");
        String AD_MODULE = StringDecoder.decode("");
        String AD_MODULE_NAME = StringDecoder.decode("");
        String STG_TYPE = StringDecoder.decode("");
        String IMPRESSION_TYPE = StringDecoder.decode("");
        String IMPRESSION_ORDER = StringDecoder.decode("");
        String ADVERTISER = StringDecoder.decode("");
        String AD_ECPM_NUMBER = StringDecoder.decode("");
        String AD_ECPM_NUMBER_REVEAL = StringDecoder.decode("");
        String AD_TYPE = StringDecoder.decode("");
        String AD_TYPE_NAME = StringDecoder.decode("");
        String AD_STYLE = StringDecoder.decode("");
        String AD_MODE = StringDecoder.decode("");
        String PRIORITY = StringDecoder.decode("");
        String WEIGHT = StringDecoder.decode("");
        String FILL_COUNT = StringDecoder.decode("");
        String TAKE = StringDecoder.decode("");
        String PRICE_TAKE = StringDecoder.decode("");
        String MATERIAL_TAKE = StringDecoder.decode("");
        String IMPRESS_GET_TAKE = StringDecoder.decode("");
        String IS_FILL = StringDecoder.decode("");
        String IS_INSTALL = StringDecoder.decode("");
        String IS_SUCCESS = StringDecoder.decode("");
        String START_REQUEST_TIME = StringDecoder.decode("");
        String FINISH_REQUEST_TIME = StringDecoder.decode("");
        String CONFIG_RESULT_CODE = StringDecoder.decode("");
        String CONFIG_RESULT_MESSAGE = StringDecoder.decode("");
        String RESULT_CODE = StringDecoder.decode("");
        String RESULT_INFO = StringDecoder.decode("");
        String HEADLINE = StringDecoder.decode("");
        String SUMMARY = StringDecoder.decode("");
        String ICON_URL = StringDecoder.decode("");
        String BANNER_URL = StringDecoder.decode("");
        String ADER_ID = StringDecoder.decode("");
        String APP_DEVELOPER_NAME = StringDecoder.decode("");
        String APP_NAME = StringDecoder.decode("");
        String APP_PACKAGE_NAME = StringDecoder.decode("");
        String REFIECTION_ABNORMAL_CLASS_NAME = StringDecoder.decode("");
        String PROMOTION_PRD_ECPM = StringDecoder.decode("");
        String SESSION_ID = StringDecoder.decode("");
        String REQ_SESSION_ID = StringDecoder.decode("");
        String SOURCE_SESSION_ID = StringDecoder.decode("");
        String AD_POS_TYPE = StringDecoder.decode("");
        String AD_EVENT_INSERTION_TIME = StringDecoder.decode("");
        /**
         * The CACHE_ and CURRENT_ entries form two matching sets of four keys (placement id,
         * source id, ecpm, priority), letting a cached placement and the current one be reported
         * under parallel names.
         */
        String CACHE_PLACEMENT_ID = StringDecoder.decode("");
        String CACHE_SOURCE_ID = StringDecoder.decode("");
        String CACHE_PLACEMENT_ECPM = StringDecoder.decode("");
        String CACHE_PLACEMENT_PRIORITY = StringDecoder.decode("");
        String CURRENT_PLACEMENT_ID = StringDecoder.decode("");
        String CURRENT_SOURCE_ID = StringDecoder.decode("");
        String CURRENT_PLACEMENT_ECPM = StringDecoder.decode("");
        String CURRENT_PLACEMENT_PRIORITY = StringDecoder.decode("");
        String CACHE_TAKE = StringDecoder.decode("");
        String ERROR_TYPE = StringDecoder.decode("");
        String AD_SDK_VERSION_NAME = StringDecoder.decode("");
        String AD_SDK_VERSION_CODE = StringDecoder.decode("");
        String ADPOOL_ADPOS_ID = StringDecoder.decode("");
        String AD_POS_TYPE_NAME = StringDecoder.decode("");
        String TODAY_IMP_TIMES = StringDecoder.decode("");
        String TOTAL_IMP_TIMES = StringDecoder.decode("");
        String SHOW_LIMIT = StringDecoder.decode("");
        String ECPM_LIMIT = StringDecoder.decode("");
        String LIMIT_TYPE = StringDecoder.decode("");
        String CACHE_LIMIT_TYPE = StringDecoder.decode("");
        String PROJECT_ID = StringDecoder.decode("");
        String IS_SUB_PACKAGE = StringDecoder.decode("");
        String IP = StringDecoder.decode("");
        String ALIYUN_LOCATION = StringDecoder.decode("");
        String MUSTANG_LOAD_MODE = StringDecoder.decode("");
        String AD_SCENE = StringDecoder.decode("");
        String IS_CACHE = StringDecoder.decode("");
        String CSJ_REQUEST_ID = StringDecoder.decode("");
        String PLACEMENT_REQUEST_ID = StringDecoder.decode("");
        String FILL_TYPE = StringDecoder.decode("");
        String FILL_ADPOS = StringDecoder.decode("");
        String IS_SHARE = StringDecoder.decode("");
        String SHARE_ECPM = StringDecoder.decode("");
        String IS_NOTICE = StringDecoder.decode("");
        String CACHE_EVENT_TYPE = StringDecoder.decode("");
        String CACHE_EVENT_CACHE_KEY = StringDecoder.decode("");
        String CACHE_EVENT_INFO = StringDecoder.decode("");
        String AD_WORKER_HASH_CODE = StringDecoder.decode("");
        String CACHE_POOL_STATUS = StringDecoder.decode("");
        String LIMIT_STG = StringDecoder.decode("");
        String LIMIT_SOURCE_ID = StringDecoder.decode("");
        String LIMIT_PLACEMENT = StringDecoder.decode("");
        String IS_LOCAL_STG = StringDecoder.decode("");
        String FROM_ID = StringDecoder.decode("");
        /**
         * One of four separate session keys in this group, beside SESSION_ID, REQ_SESSION_ID and
         * SOURCE_SESSION_ID; each is its own field and none is derived from another.
         */
        String M_SESSION_ID = StringDecoder.decode("");
        String PRELOAD_TYPE = StringDecoder.decode("");
        String PRE_TAKE = StringDecoder.decode("");
        String UNIT_TAKE = StringDecoder.decode("");
        String STG_FEED = StringDecoder.decode("");
        String GET_FEED = StringDecoder.decode("");
        String FILL_FEED = StringDecoder.decode("");
        String IS_PREDICT = StringDecoder.decode("");
        String PREDICT_ECPM = StringDecoder.decode("");
        String PREDICT_ID = StringDecoder.decode("");
        String BID_RESULT = StringDecoder.decode("");
        String PRICE_POSTBACK = StringDecoder.decode("");
        /**
         * The six CHECK_ keys close the group and share its one-time initialization with every
         * entry above.
         */
        String CHECK_SHOW_WITH_VIEW = StringDecoder.decode("");
        String CHECK_CLICK_SAME_POSITION = StringDecoder.decode("");
        String CHECK_IS_VPN = StringDecoder.decode("");
        String CHECK_IS_USBDEBUG = StringDecoder.decode("");
        String CHECK_IS_DEVSETTING = StringDecoder.decode("");
        String CHECK_SAME_RESOURCE = StringDecoder.decode("");
    }

    /**
     * AD_CLICK and AD_CONFIG_REQUEST repeat simple names found in EventName, yet they are separate
     * fields, so the qualifying interface decides which value is used when reporting.
     */
    interface EventName_AD {
        String MUSTANG_AD_START = StringDecoder.decode("");//广告加载逻辑开始
        String AD_CONFIG_REQUEST = StringDecoder.decode("");
        String AD_UNIT_REQUEST = StringDecoder.decode("");
        String AD_SOURCE_REQUEST = StringDecoder.decode("");
        String AD_IMPRESSION = StringDecoder.decode("");
        String AD_IMPRESSION_ERROR = StringDecoder.decode("");
        String AD_CLICK = StringDecoder.decode("");//广告点击 （激励、插屏等都有）
        String INSTALL_SUCCESS = StringDecoder.decode("");//安装成功
        String AD_REWARDED = StringDecoder.decode("");
        String AD_REWARDED_FAIL = StringDecoder.decode("");
        String AD_CLICK_REWARDED = StringDecoder.decode("");//点击并且激励
        String AD_REWARDED_CLOSE = StringDecoder.decode("");//激励广告关闭
        String AD_CLOSE = StringDecoder.decode("");//广告关闭 （插屏等）
        String MUSTANG_DOWNLOAD_START = StringDecoder.decode("");
        String MUSTANG_DOWNLOAD_FINISH = StringDecoder.decode("");
        String MUSTANG_INSTALL_START = StringDecoder.decode("");
        String MUSTANG_INSTALL_FINISH = StringDecoder.decode("");
        String MUSTANG_AD_LIMIT = StringDecoder.decode("");
        String MUSTANG_AD_CACHE_LIMIT = StringDecoder.decode("");
        String M_PREPARE = StringDecoder.decode("");//表示广告开始加载准备流程
        String M_SHOW = StringDecoder.decode("");//表示广告展示
        String M_GET = StringDecoder.decode("");//表示广告加载成功，可供外部直接获取展示
        String MUSTANG_AD_NOTICE = StringDecoder.decode("");
        String MUSTANG_AD_CACHE_EVENT = StringDecoder.decode("");
        String M_SHOW_START = StringDecoder.decode("");
        String BID_RESULT_POSTBACK = StringDecoder.decode("");
    }
    /**
     * Field names for a cached event record: an event name, three session ids, an init time,
     * parameters, an offset and a sensor list. SESSION_ID here is separate from
     * PROPERTIES_AD.SESSION_ID.
     */
    interface CACHE_KEY {
        String EVENT_NAME = StringDecoder.decode("");
        String SESSION_ID = StringDecoder.decode("");
        String GROUP_SESSION_ID = StringDecoder.decode("");
        String EVENT_SESSION_ID = StringDecoder.decode("");
        String EVENT_INIT_TIME = StringDecoder.decode("");
        String PARAMS = StringDecoder.decode("");
        String OFFSET = StringDecoder.decode("");
        String SENSOR_LIST = StringDecoder.decode("");
    }

    /**
     * AD_TYPE and AD_PLACEMENT reuse the simple names of PlatformType fields but are their own
     * fields, each decoded on its own.
     */
    interface InstallReminderProperties {
        String INSTALL_STATE = StringDecoder.decode("");
        String AD_TYPE = StringDecoder.decode("");
        String AD_PLACEMENT = StringDecoder.decode("");
        String AD_RESOURCE_ID = StringDecoder.decode("");
        String AD_RESOURCE = StringDecoder.decode("");
    }

    /**
     * These four are values for a state rather than property keys; being plain Strings and not an
     * enum, nothing in the language limits a caller to these four.
     */
    interface InstallReminderState {
        String REMIND_INSTALL = StringDecoder.decode("");
        String THIRD_INSTALL = StringDecoder.decode("");
        String INSTALLED_BY_REMINDER = StringDecoder.decode("");
        String INSTALLED_BY_CSJ = StringDecoder.decode("");
    }

    /**
     * Three keys for stored statistics package entries: an upload time, a get time and the data
     * itself; like the other groups, each is decoded once when this interface is initialized.
     */
    interface MMKV_KEY {
        String STAT_PACKAGE_UPLOAD_TIME = StringDecoder.decode("");
        String STAT_PACKAGE_GET_TIME = StringDecoder.decode("");
        String STAT_PACKAGE_DATA = StringDecoder.decode("");
    }



}
