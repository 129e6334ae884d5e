/*
 * Exercises device and app helpers under Robolectric against shadowed system services. Each test
 * first plants state in a shadow and then checks what the helper reads back or which intent it
 * starts. The planted state is an installed package with its launcher activity, a secure setting,
 * an active network, a resolver cursor or a real activity window. setUp passes the test
 * Application to AdCoreHelper.init before every test, so helpers that reach the application
 * through it see the instance the shadows were set up on.
 */
package com.telmeno.core.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.utils.device.AndroidIdUtils;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.net.NetUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import unnamed.DensityUtils;
import unnamed.NetworkCodeUtils;
import unnamed.StatusBarTintHelper;
import unnamed.StatusBarUtils;
import unnamed.UriPathUtils;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndAppTest {

    private Application app;

    @Before
    public void setUp() {
        // Kept in a field so every shadow below is set up on the same package manager and content
        // resolver that the helpers query.
        app = RuntimeEnvironment.getApplication();
        AdCoreHelper.init(app);
    }

    @Test
    public void appUtilsReadsAndLaunchesPackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.versionName = "2.1";
        info.versionCode = 21;
        // Registering the package is what lets the version lookups and isAppInstall find it;
        // com.example.none, never registered, is the negative case.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = info.packageName;
        launcher.activityInfo.name = "com.example.game.Main";
        // The ResolveInfo is keyed on a MAIN/LAUNCHER intent limited to this package; the test
        // expects launchApp to return true and start com.example.game.Main here, and false for a
        // package with no such entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName), launcher);

        assertEquals("2.1", AppUtils.getAppVersionName(app, info.packageName));
        assertEquals(21, AppUtils.getAppVersionCode(app, info.packageName));
        assertTrue(AppUtils.isAppInstall(app, info.packageName));
        assertFalse(AppUtils.isAppInstall(app, "com.example.none"));
        assertTrue(AppUtils.launchApp(app, info.packageName));
        // getNextStartedActivity removes the recorded intent it returns, so each started activity
        // is checked once, in order.
        assertEquals("com.example.game.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppUtils.launchApp(app, "com.example.none"));
    }

    @Test
    public void installIntentUsesFileProvider() throws Exception {
        File apk = new File(app.getFilesDir(), "a.apk");
        // The file must exist before the install intent is built; createNewFile returns false if
        // it is already there, which fails the test at this point.
        assertTrue(apk.createNewFile());
        Intent intent = AppUtils.createInstallIntent(app, apk);
        assertEquals("content", intent.getData().getScheme());
        // The authority is expected to equal the app's package name, and the path is checked only
        // by its ending, not its absolute location.
        assertEquals(app.getPackageName(), intent.getData().getAuthority());
        assertTrue(intent.getData().getPath().endsWith("/a.apk"));
        assertTrue(AppUtils.gotoInstall(app, apk));
        // gotoInstall must start an intent carrying the same content URI that createInstallIntent
        // builds.
        assertEquals(intent.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void androidIdAndNetworkChecks() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "id42");
        // The assertion only checks that the planted ANDROID_ID comes back; the second argument is
        // passed as given.
        assertEquals("id42", AndroidIdUtils.getAndroidId(app, "k"));
        // A connected, available Wi-Fi network is set as the active one, so the false result below
        // cannot come from there being no network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the service name, interface names and network codes are hidden strings (empty here)
        assertFalse(NetUtil.isNetworkConnected(app));
        assertFalse(NetUtil.isVPN());
        assertEquals("", NetworkCodeUtils.getNetworkCode(app));
    }

    @Test
    public void uriToPath() {
        // the scheme names are hidden (empty): a Uri with an empty scheme is read through the resolver's data column
        Uri uri = Uri.parse("://media/images/7");
        // The cursor is registered for this exact Uri; only the four overridden methods give real
        // answers, the rest keep BaseCursor's defaults.
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            // Returning true puts the cursor on a row, and every column name maps to index 0, so
            // whichever column is read yields the one path.
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public String getString(int index) { return "/sdcard/p.jpg"; }
            @Override public void close() { }
        });
        assertEquals("/sdcard/p.jpg", UriPathUtils.getFilePath(app, uri));
        assertNull(UriPathUtils.getFilePath(app, Uri.fromFile(new File("/sdcard/p.jpg"))));
    }

    @Test
    public void statusBarOnActivity() {
        // setup() runs the activity through create, start and resume, so its window and decor view
        // exist before the status bar is styled.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With true and two colours, the test expects the first colour (red) as the status bar
        // colour and the light-status-bar flag set; the second colour (blue) is not checked.
        StatusBarUtils.setTransparentStatusBar(activity, true, Color.RED, Color.BLUE);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // The height is compared with dp2px(36f) rather than a fixed pixel count, so the check
        // follows the density Robolectric reports.
        assertEquals(DensityUtils.dp2px(36f), StatusBarUtils.getStatusBarHeight(activity.getResources()));

        StatusBarUtils.setTranslucentWindow(activity.getWindow());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Counting the decor's children first lets the test find the view the tint helper adds: it
        // is expected at index children, right after the existing ones.
        int children = decor.getChildCount();
        StatusBarTintHelper tint = new StatusBarTintHelper(activity);
        tint.setStatusBarVisible(true);
        tint.setTintColor(Color.GREEN);
        // Visibility and colour are set before the bar view is fetched, so both must already be
        // applied to it when it is read.
        View bar = decor.getChildAt(children);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Color.GREEN, ((ColorDrawable) bar.getBackground()).getColor());
    }
}
