/*
 * Walks DownloadInstaller through one app download from start to finish under Robolectric. It must
 * enqueue a DownloadManager request for the URL into the Downloads directory. When its completion
 * receiver fires, it must start an install activity in a new task. After the package broadcast, it
 * must launch the app's main activity and unregister its receivers. The test drives each stage by
 * hand: it registers a launcher activity for the package, calls the receivers directly, and idles
 * the main looper.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.telmeno.core.adcore.core.AdCoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class DownloadInstallerTest {

    @Test
    public void downloadsThenInstallsThenLaunches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdCoreHelper.init(app);
        // Robolectric's DownloadManager, so its shadow can later list the requests that were
        // enqueued.
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The service name is a hidden string ("" here): this context answers it with the platform's DownloadManager.
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself keeps any code that switches to the application
                // context on the overridden getSystemService.
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? manager : super.getSystemService(name);
            }
        };
        // A launcher activity for the package, which the final launch step must resolve.
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        // The request appears asynchronously, so the test polls up to 100 times at 20 ms intervals
        // before reading it.
        DownloadInstaller.getInstance(context).downloadAsync("game", "http://127.0.0.1/game.apk", "com.example.game", true);
        ShadowDownloadManager downloads = shadowOf(manager);
        for (int i = 0; i < 100 && downloads.getRequestCount() == 0; i++) {
            Thread.sleep(20);
        }
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://127.0.0.1/game.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/game"));

        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // Calls only the receivers registered without a data scheme, passing download id 0 as
            // the extra.
            if (wrapper.getIntentFilter().countDataSchemes() == 0) {
                wrapper.getBroadcastReceiver().onReceive(context, new Intent("").putExtra("", 0L));
            }
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("", install.getAction());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Broadcasts an intent whose data is the package name, as the installer's package receiver
        // expects.
        context.sendBroadcast(new Intent("", Uri.parse("com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        // Once the app has launched, no receiver is left registered.
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
    }
}
