/*
 * Stand-in for the host app's main activity (com.xmile.hongbao.AppActivity), which the notification opens.
 * A plain Activity, declared in the manifest.
 */
package com.xmile.hongbao;

import android.app.Activity;

public class AppActivity extends Activity {
}
