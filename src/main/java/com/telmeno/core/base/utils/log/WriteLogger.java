/*
 * Appends log lines to a named file under the app's external files directory on an I/O background
 * thread, using the application context obtained from the ad-service module. Each writer keeps one
 * file name fixed at construction, and writes are fire-and-forget: the success, cancel and failure
 * callbacks do nothing.
 */
package com.telmeno.core.base.utils.log;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;

import unnamed.StringDecoder;

/**
 * 写日志到本地工具
 */
public class WriteLogger {

    /**
     * 默认文件名
     */
    private static final String DEFAULT_FILE_NAME = StringDecoder.decode("");
    /**
     * Relative name, resolved against the external files directory on every write.
     */
    private final String fileName;

    WriteLogger(@Nullable String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = DEFAULT_FILE_NAME;
        }
        this.fileName = fileName;
    }

    /**
     * 将日志写入到文件中
     *
     * @param log 日志内容
     */
    public void writeContent(final String log) {

        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                Context application = ModuleService.getService(IModuleSceneAdService.class).getApplication();
                // Without an application context nothing is written, and the line is dropped.
                if (application == null) {
                    return null;
                }
                final File file = new File(application.getExternalFilesDir(StringDecoder.decode("")), fileName);
                long length = FileUtil.getFileSize(file);
                // Once the file passes 256 MiB (268,435,456 bytes) it is deleted before the write,
                // so the log restarts from this line instead of growing without bound.
                if (file.exists() && length > 1024 * 1024 * 256) {
                    FileUtil.deleteFile(file.getPath());
                }

                // Append mode, adding one newline per call.
                FileIOUtils.writeFileFromString(file, log + "\n", true);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });

    }

}
