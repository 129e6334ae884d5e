/*
 * Downloads files with the system DownloadManager, opens the installer when a download finishes,
 * and can launch an app when a matching package broadcast arrives. downloadAsync runs
 * startDownload on a new thread, which enqueues the request and records the package name under the
 * download id, in pendingNames and, when asked, in autoLaunchNames. The constructor registers two
 * receivers that consume these records. Once both lists are empty, releaseResources unregisters
 * the receivers, clears all state and drops the singleton, so the next getInstance builds a new
 * instance with fresh receivers.
 */
package com.telmeno.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.StringDecoder;

public class DownloadInstaller {
    private BroadcastReceiver packageReceiver;
    private BroadcastReceiver downloadReceiver;
    private static volatile DownloadInstaller instance;
    private DownloadManager downloadManager;
    private Context context;
    /**
     * Packages whose downloads have not yet reported completion; each keeps the receivers
     * registered.
     */
    private List<String> pendingNames;
    /**
     * Packages to launch once a package broadcast names them.
     */
    private List<String> autoLaunchNames;
    /**
     * Links a download id to its package name for the completion receiver.
     */
    private ConcurrentHashMap<Long, String> downloadNames;

    private DownloadInstaller(Context context) {
        // The application context is kept, so the singleton holds no activity and its receivers
        // outlive any single screen.
        this.context = context.getApplicationContext();
        this.pendingNames = Collections.synchronizedList(new ArrayList<>());
        this.autoLaunchNames = Collections.synchronizedList(new ArrayList<>());
        this.downloadNames = new ConcurrentHashMap<>();
        registerReceivers();
    }

    /**
     * Only the first caller's context is used until releaseResources clears the instance.
     */
    public static DownloadInstaller getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadInstaller.class) {
                if (instance == null) {
                    instance = new DownloadInstaller(context);
                }
            }
        }
        return instance;
    }

    /**
     * Teardown waits until no download awaits completion and no package awaits launch.
     */
    private void cleanupIfIdle() {
        if (pendingNames.isEmpty() && autoLaunchNames.isEmpty()) {
            releaseResources();
        }
    }
    private void startDownload(String name, String url, String packageName, boolean autoLaunch) {
        if (downloadManager == null) {
            // Looked up lazily on the first download; the completion receiver also relies on this
            // field being set by then.
            downloadManager = (DownloadManager) context.getSystemService(StringDecoder.decode(""));
        }
        try {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // A null name becomes the current millis, and a fixed suffix is appended unless the
            // name already ends with it.
            String realName = name == null ? String.valueOf(System.currentTimeMillis()) : name;
            if (!realName.endsWith(StringDecoder.decode(""))) { realName += StringDecoder.decode(""); }
            request.setDestinationInExternalPublicDir(BaseConstants.Path.DOWNLOAD_APP_PATH, realName);
            request.setDescription((name != null ? name : "") + StringDecoder.decode(""));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(StringDecoder.decode(""));
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            long id = downloadManager.enqueue(request);
            // A download without a package name is not tracked: it neither keeps the receivers
            // alive nor triggers a launch, though its completion still opens the installer because
            // that lookup is by id.
            if (!TextUtils.isEmpty(packageName)) {
                downloadNames.put(id, packageName);
                pendingNames.add(packageName);
                if (autoLaunch) { autoLaunchNames.add(packageName); }
            }
        } catch (Exception ex) {
            // startDownload runs off the main thread, so the failure toast is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(context, name + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void registerReceivers(){
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ((intent.getAction()).equals(StringDecoder.decode(""))) {
                    String pkg=intent.getData().getSchemeSpecificPart();
                    // Only packages requested with autoLaunch are launched, and each is removed
                    // afterwards, so a package launches at most once.
                    if (autoLaunchNames.contains(pkg)) {
                        AppUtils.launchApp(context, pkg);
                        autoLaunchNames.remove(pkg);
                        cleanupIfIdle();
                    }
                }
            }

        };
        IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(StringDecoder.decode(""));
        pkgFilter.addDataScheme(StringDecoder.decode(""));
        context.registerReceiver(packageReceiver, pkgFilter);

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ((intent.getAction()).equals(StringDecoder.decode(""))) {
                    // Yields -1 when the broadcast carries no download id.
                    long downloadApkId = intent.getLongExtra(StringDecoder.decode(""), -1L);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadApkId);
                    Cursor c = null;
                    String filePath = null;
                    try {
                        c = downloadManager.query(query);
                        if (c.moveToFirst()) {
                            // newer platforms report the local file as a URI
                            if (Build.VERSION.SDK_INT > 23) {
                                String path = c.getString(c.getColumnIndex(StringDecoder.decode("")));
                                if (path != null)
                                    filePath = Uri.parse(path).getPath();
                            } else {
                                filePath = c.getString(c.getColumnIndex(StringDecoder.decode("")));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                    // The installer opens only when a path was found, but the pending entry is
                    // removed either way, so a failed query does not keep the receivers
                    // registered.
                    if (filePath != null) {
                        AppUtils.gotoInstall(DownloadInstaller.this.context, new File(filePath));
                    }
                    // An untracked id gives null, and removing an absent entry leaves the list
                    // unchanged.
                    String packageName = downloadNames.get(downloadApkId);
                    pendingNames.remove(packageName);
                    cleanupIfIdle();
                }
            }
        };
        context.registerReceiver(downloadReceiver, new IntentFilter(StringDecoder.decode("")));
    }

    private void releaseResources() {
        context.unregisterReceiver(packageReceiver);
        context.unregisterReceiver(downloadReceiver);
        pendingNames.clear();
        autoLaunchNames.clear();
        downloadNames.clear();
        // Clearing the singleton makes the next getInstance register new receivers, since these
        // ones are now unregistered.
        instance = null;
    }

    /**
     * Returns at once; each call starts its own thread.
     */
    public void downloadAsync(String name, String url, String packageName, boolean autoLaunch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startDownload(name, url, packageName, autoLaunch);
            }
        }).start();
    }
}
