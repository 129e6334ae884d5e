/*
 * Obtains a device query id from Main, checks it, and stores it as the app's cdid. init needs an
 * API key; it restores a cached cdid from preferences, configures Main and requests the id.
 * handleQueryId retries once on an invalid id, applies a valid one, and reports the result to the
 * settings' CdidCallback. A changed cdid is uploaded through IUserService only when the service
 * has user info; otherwise it waits in pendingCdid until retryPendingUpload, and a successful
 * upload stores it in preferences.
 */
package com.telmeno.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.android.volley.VolleyError;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.core.AdCoreSettings;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.base.utils.toast.ToastUtils;

import org.json.JSONObject;

import unnamed.CdidCallback;
import unnamed.StringDecoder;

public class CdidManager {
    /**
     * Counts invalid results across all requests and is never reset, so only one retry happens for
     * the lifetime of the instance.
     */
    private int retryCount = 0;
    private static volatile CdidManager instance;
    private String pendingCdid;
    private Context context;

    private void requestQueryId() {
        Main.getQueryID(this.context, AdCoreHelper.getChannelCode(), null, 1, this::handleQueryId);
    }


    /**
     * The id is trimmed before checking, so null, "" and "  " are invalid, "000" is invalid and
     * "0a0" is valid.
     */
    private void handleQueryId(String queryID) {
        // an id made only of zeros counts as invalid
        boolean valid = false;
        if (!TextUtils.isEmpty(queryID)) {
            char[] chars = queryID.trim().toCharArray();
            for (char c : chars) {
                if (c != '0') {
                    valid = true;
                    break;
                }
            }
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + queryID);

        if (!valid) {
            String tip = StringDecoder.decode("");
            LogUtils.loge(StringDecoder.decode(""), tip);

            if (AdCoreHelper.isDebug() && Machine.isNetworkOK(context)) {
                ToastUtils.showSingleToast(context,tip, true);
            }

            // On the first invalid result retryCount becomes 1, a new request is made and no
            // callback fires; on the second it becomes 2, so the code falls through and the
            // callback receives false.
            retryCount++;
            if (retryCount <= 1) {
                requestQueryId();
                return;
            }
        } else {

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            applyCdid(queryID);
        }
        // The callback receives the cdid held in params, not queryID, so after an invalid result
        // it can still carry the cached value that init restored.
        CdidCallback callback = AdCoreHelper.getSettings().getCdidCallback();
        if (callback != null) {
            callback.onResult(valid, AdCoreHelper.getParams().getCdid());
        }
    }

    private static void logVolleyError(VolleyError e) {
        String tip = StringDecoder.decode("") + e.networkResponse;
        LogUtils.logi(StringDecoder.decode(""), tip);
    }


    /**
     * Runs only from the upload's success callback, so the id is stored only after the server
     * accepted it.
     */
    private void saveCdid(String cdid, JSONObject resp) {
        SharePrefenceUtils spu = new SharePrefenceUtils(context, StringDecoder.decode(""));
        spu.putString(StringDecoder.decode(""), cdid);

        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static CdidManager getInstance() {
        if (instance == null) {
            synchronized (CdidManager.class) {
                if (instance == null) {
                    instance = new CdidManager();
                }
            }
        }
        return instance;
    }

    /**
     * An id equal to the current one is neither set nor uploaded. A new id is set in params before
     * the upload decision, so it takes effect even when the upload is deferred.
     */
    private void applyCdid(String cdid) {
        if (!cdid.equals(AdCoreHelper.getParams().getCdid())) {
            AdCoreHelper.setCdid(cdid);

            IUserService userService = ModuleService.getService(IUserService.class);
            if (userService.getWxUserInfo() == null){
                pendingCdid = cdid;
                LogUtils.logw(StringDecoder.decode(""),  StringDecoder.decode(""));
                return;
            }
            uploadCdid(cdid);
        } else {
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }


    private void uploadCdid(String cdid) {
            IUserService userService = ModuleService.getService(IUserService.class);
            userService.updateUserCdid(cdid,
                    (JSONObject resp)->saveCdid(cdid, resp),
                    CdidManager::logVolleyError);
    }


    /**
     * Without an API key the callback gets false and null and context stays null. context is set
     * before requestQueryId, which passes it to Main.getQueryID.
     */
    public void init(Application application, AdCoreSettings adCoreSettings) {
        String apiKey = adCoreSettings.getCdidApiKey();
        if(TextUtils.isEmpty(apiKey)){
            CdidCallback callback = adCoreSettings.getCdidCallback();
            if(callback != null){
                callback.onResult(false,null);
            }
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        context = application;
        SharePrefenceUtils spu = new SharePrefenceUtils(application, StringDecoder.decode(""));
        String cachedCdid = spu.getString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(cachedCdid)) {
            AdCoreHelper.setCdid(cachedCdid);
        }
        Main.init(application, apiKey);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        requestQueryId();
    }

    /**
     * pendingCdid is cleared right after the upload starts, so a failed upload is not repeated by
     * a later call.
     */
    public void retryPendingUpload() {
        if(!TextUtils.isEmpty(pendingCdid)) {
            uploadCdid(pendingCdid);
            pendingCdid = null;
        }
    }

}
