/*
 * Answers a general-dialog request with a plain AlertDialog.
 */
package com.telmeno.core.base.services;

import android.app.AlertDialog;
import android.content.Context;

import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.services.base.IModuleService;

/**
 * The SDK's own service; ModuleService creates it by its class name.
 */
public class ISupportService implements IModuleService {

    /** Shows the SDK's general dialog with its title over the given activity. */
    public void LaunchGeneralDialog(Context context, int style, String title, SceneAdPath path) {
        // style and path are ignored, and the OK button only closes the dialog. show() needs a
        // context that can host a window, such as an Activity.
        new AlertDialog.Builder(context).setTitle(title).setPositiveButton(android.R.string.ok, null).show();
    }
}
