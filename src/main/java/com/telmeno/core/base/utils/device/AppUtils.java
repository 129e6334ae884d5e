/*
 * Static helpers over PackageManager, ActivityManager and Intents. They query installed packages,
 * icons, labels and versions, find the current process name, and start install, browser, call,
 * camera, settings and store screens. Many lookups catch failures and return null, 0, an empty
 * string or false instead of throwing. Several launchers go through startActivitySafely, which
 * reports success as whether startActivity threw. gotoInstall depends on createInstallIntent, and
 * getCurProcessName falls back to getCurrentProcessNameByActivityThread. The only shared state is
 * the cached install time.
 */
package com.telmeno.core.base.utils.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telmeno.core.base.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public class AppUtils {
    
    /**
     * Builds an install intent. The data URI and MIME type are set only when context is non-null
     * and apkFile is an existing regular file; otherwise the intent carries just the action and
     * flags.
     */
    public static Intent createInstallIntent(Context context, File apkFile){
        // 通过Intent安装APK文件
        Intent i = new Intent(StringDecoder.decode(""));
        // NEW_TASK lets callers start it from a non-Activity context, and the read-grant flag lets
        // the receiving app open a FileProvider content URI.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context != null && apkFile.exists() && apkFile.isFile()) {
            Uri uriForFile;
            //判断是否是AndroidN以及更高的版本
            if (context.getApplicationInfo().targetSdkVersion >= 24 && Build.VERSION.SDK_INT >= 24) {
                // The authority is the package name plus a decoded suffix, and FileProvider fails
                // unless it matches a provider declared for this app.
                uriForFile = FileProvider.getUriForFile(context,
                        context.getPackageName() + StringDecoder.decode(""),
                        apkFile);
            } else {
                uriForFile = Uri.fromFile(apkFile);
            }
            i.setDataAndType(uriForFile, StringDecoder.decode(""));
        }
        return i;
    }

    /**
     * Returns null for a null context; otherwise returns the names of packages whose
     * ApplicationInfo lacks FLAG_SYSTEM, possibly an empty list.
     */
    public static List<String> getAllInstallPackage(Context context) {
        if(context==null){
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> appsInfos = new ArrayList<>();
        for (PackageInfo pi : packages) {
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appsInfos.add(pi.packageName);
            }
        }
        return appsInfos;
    }

    /**
     * Returns null on null input, on any lookup exception such as an unknown package, or when
     * loading the icon runs out of memory.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            return applicationInfo.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError error) {
            return null;
        }
    }

    /**
     * Returns the icon resource id from the target package, which is meaningful only against that
     * package's resources; returns 0 on null input or failure.
     */
    public static int getAppIconRes(Context context, String packageName) {
        if (context == null || packageName == null) {
            return 0;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            return applicationInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } catch (OutOfMemoryError error) {
            return 0;
        }
    }

    /**
     * Unlike the package-name overload, this one has no try/catch, so loader errors reach the
     * caller.
     */
    public static Drawable getAppIcon(Context context, ApplicationInfo applicationInfo) {
        if (context == null || applicationInfo == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        return applicationInfo.loadIcon(pm);
    }
    
    /**
     * There is no null check: a null context fails inside the try, so any failure yields an empty
     * string.
     */
    public static String getAppName(Context context, String packageName) {
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            appName = pm.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Returns an empty string on null input or a null label.
     */
    public static String getAppName(Context context, ApplicationInfo applicationInfo) {
        String appName = "";
        if (context ==  null || applicationInfo == null) {
            return appName;
        }
        PackageManager pm = context.getPackageManager();
        CharSequence charSequence = applicationInfo.loadLabel(pm);
        if (charSequence != null) {
            appName = charSequence.toString();
        }
        return appName;
    }

    /**
     * Reads the int versionCode field; returns 0 when the package is unknown or any other lookup
     * error occurs.
     */
    public static int getAppVersionCode(Context context, String pkgname) {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkgname, 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getAppVersionName(Context context, String pkgname) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkgname, 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Looks up the icon of one activity rather than the whole app; returns null on null input,
     * lookup failure or out-of-memory.
     */
    public static Drawable getComponentIcon(Context context, ComponentName componentName) {
        if (context == null || componentName == null) {
            return null;
        }

        try {
            PackageManager pm = context.getPackageManager();
            return pm.getActivityIcon(componentName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError error) {
            return null;
        }
    }

    /**
     * Tries three sources in order: Application.getProcessName on API 28 and above, then the first
     * line of a per-pid file whose path wraps myPid() in decoded parts, then the ActivityManager
     * process list matched by pid.
     */
    public static String getCurProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode(""))))) {
            // An empty file makes readLine return null; the resulting exception is caught and the
            // next source is tried.
            String trim = reader.readLine().trim();
            if (!TextUtils.isEmpty(trim)) {
                return trim;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // A null process list leaves the reflective lookup as the last resort; a list without this
        // pid yields null.
        if (runningAppProcesses == null) {
            return getCurrentProcessNameByActivityThread();
        }
        for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
            if (next.pid == myPid) {
                return next.processName;
            }
        }
        return null;
    }

    /**
     * Loads a class by decoded name without initializing it and invokes a decoded no-argument
     * static method on it. Only a String result is kept, and any Throwable yields null.
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        String activityThread = StringDecoder.decode("");
        try {
            Class<?> activityThreadClass = Class.forName(activityThread, false, Application.class.getClassLoader());
            Method method = activityThreadClass.getDeclaredMethod(StringDecoder.decode(""));
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) {
        }
        return processName;
    }

    /**
     * 根据完整的包名(class)获得Intent
     */
    public static Intent getIntentForPkgname(String packageName, Context ctx) {
        // Returns null on null input, and also when the package has no launchable activity.
        if (packageName == null || ctx == null) {
            return null;
        }
        return ctx.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * 得到外存（SD卡的存储路径）
     */
    public static String getSdcardDir() {
        // Returns the external storage path only when its state equals the decoded state, ignoring
        // case; otherwise returns null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(StringDecoder.decode(""))) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Builds an explicit intent for the component and returns true if at least one activity
     * resolves for it; errors give false.
     */
    public static boolean isActivity(Context context, ComponentName componentName) {
        if (context == null || componentName == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(componentName);
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            if (activities != null && !activities.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True exactly when getPackageInfo returns without throwing; for an unknown package the
     * exception is swallowed and packageInfo stays null.
     */
    public static boolean isAppInstall(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requires a non-null context and only checks whether some activity handles the decoded action
     * with the decoded URI; nothing is started.
     */
    public static boolean isInstallAlipay(Context context) {
        Uri uri = Uri.parse(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Returns false on any exception from the lookup or the start. Note that this intent gets no
     * NEW_TASK flag.
     */
    public static boolean launchApp(Context context, String packageName) {
        boolean ret = false;
        try {
            PackageManager pm = context.getPackageManager();
            Intent in = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(in);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    //启动浏览器
    public static boolean gotoBrowser(Context context, final String url){
        // A null URL returns false without parsing; otherwise the result is true only if
        // startActivity does not throw.
        if(url==null){
            return false;
        }
        boolean result = false;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent i = new Intent(StringDecoder.decode(""), uri);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(i);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Fires the decoded action without a try/catch, so an unresolvable intent's exception reaches
     * the caller.
     */
    public static void gotoPhoneCall(Context context) {
        Intent callphone= new Intent(StringDecoder.decode(""));
        callphone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callphone);
    }

    public static void gotoCamera(Context context) {
        // If the decoded permission is granted, the decoded action starts at once. Otherwise an
        // Activity context gets a permission request with code 1001, whose result arrives in that
        // Activity, and nothing starts until the caller tries again; a non-Activity context does
        // nothing.
        if(ContextCompat.checkSelfPermission(context, StringDecoder.decode(""))
                == PackageManager.PERMISSION_GRANTED){
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            if(context instanceof Activity){
                ActivityCompat.requestPermissions((Activity) context, new String[]{StringDecoder.decode("")}, 1001);
            }
        }
    }
    
    public static boolean gotoInstall(Context context, File apkFile){
        // Starts the intent through the application context, which works because
        // createInstallIntent already set NEW_TASK; the return value reflects only whether
        // startActivity threw.
        Intent i = createInstallIntent(context, apkFile);
        return startActivitySafely(context.getApplicationContext(), i);
    }
    
    /**
     * Opens the decoded settings action; a failure is logged and ignored.
     */
    public static void gotoUsageSetting(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }
    
    /**
     * Returns true when startActivity does not throw, and false after logging the exception.
     */
    public static boolean startActivitySafely(final Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 0 means not yet read, so a failed lookup leaves it at 0 and the next call queries again.
     */
    private static long cachedInstallTime;
    public static long getUserInstallTime(Context context) {
        if (cachedInstallTime != 0) {
            return cachedInstallTime;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Caches firstInstallTime, which is kept across updates, while lastUpdateTime is only
            // logged.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),0);
            long first = packageInfo.firstInstallTime;
            long last = packageInfo.lastUpdateTime;
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + first + StringDecoder.decode("")
                    + last);
            cachedInstallTime = first;
        } catch (Exception e){
            e.printStackTrace();
        }
        return cachedInstallTime;
    }

    /**
     * Tries a URI made of the first decoded prefix plus this app's package name. If no activity
     * resolves it, the second decoded prefix is swapped in; if neither resolves, nothing is
     * started.
     */
    public static void gotoMarketRate(Context context) {
        String packageName= context.getPackageName();
        Uri uri = Uri.parse(StringDecoder.decode("") + packageName);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(StringDecoder.decode("") + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
    }
    
    /**
     * Same two-step fallback as gotoMarketRate, but for any given package name instead of this
     * app's.
     */
    public static void gotoGooglePlay(Context context, String packageName) {
        Uri uri = Uri.parse(StringDecoder.decode("") + packageName);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(StringDecoder.decode("") + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
    }
}
