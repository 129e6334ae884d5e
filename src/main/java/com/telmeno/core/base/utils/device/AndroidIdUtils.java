/*
 * Returns an identifier stored per key in a text file on external storage. The first call reads
 * key/value lines from that file; if none yields a value, it takes the value from
 * Machine.getDeviceAndroidId and appends it as a new line. The result is cached in a static
 * volatile field under double-checked locking, so once set it is returned for every later call,
 * whatever key is passed.
 */
package com.telmeno.core.base.utils.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import unnamed.StringDecoder;

public class AndroidIdUtils {
    private static String androidIdFilePath;
    private static volatile String androidId;
    private static final String separator = StringDecoder.decode("");

    public static String getAndroidId(Context context, String key) {
        if (androidIdFilePath == null) {
            File sdFile = Environment.getExternalStorageDirectory();
            androidIdFilePath = sdFile.toString() + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
        }
        if (androidId == null) {
            synchronized (AndroidIdUtils.class) {
                if (androidId == null) {
                    File mFile = new File(androidIdFilePath);
                    if (!mFile.exists()) {
                        mFile.getParentFile().mkdirs();
                        try {
                            mFile.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                    String readLine;
                    try(BufferedReader mReader = new BufferedReader(new FileReader(mFile))) {
                        while ((readLine = mReader.readLine()) != null) {
                            // Every line starting with the key is checked, so the last such line
                            // with at least two fields wins; split treats the separator as a
                            // regex.
                            if (readLine.startsWith(key)) {
                                String[] split = readLine.split(separator);
                                if (split.length >= 2) {
                                    androidId = split[1];
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Reached when the file is missing, unreadable or has no usable line. Write
                    // errors are swallowed, so the value is still returned but may not be
                    // persisted.
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = Machine.getDeviceAndroidId(context);
                        try(BufferedWriter writer = new BufferedWriter(new FileWriter(mFile, true));) {
                            writer.newLine();
                            writer.write(key + separator + androidId);
                            writer.flush();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return androidId;
    }
}
