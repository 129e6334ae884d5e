/*
 * Fixed storage paths, built once when Path is first used. DOWNLOAD_APP_PATH is only the name of
 * the standard downloads directory, not a full path.
 */
package com.telmeno.core.base.common;

import android.os.Environment;

import java.io.File;

import unnamed.StringDecoder;

public interface BaseConstants {

    interface Path {
        String ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + StringDecoder.decode("");
        String LOG_TEST_FILE = ROOT_PATH + File.separator + StringDecoder.decode("");
        String DOWNLOAD_APP_PATH = Environment.DIRECTORY_DOWNLOADS;
        String IMAGE_CACHE_PATH = ROOT_PATH + File.separator + StringDecoder.decode("");
    }
}
