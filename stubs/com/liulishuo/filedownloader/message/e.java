/*
 * Stand-in for FileDownloader's message.MessageSnapshotTaker, named "e" in the shrunk build the SDK calls:
 * b() is catchException, a() catchCanReusedOldFile, c() catchWarn. The stand-in's flow delivers every snapshot at
 * once, so the flow-directly flag makes no difference here.
 */
package com.liulishuo.filedownloader.message;

import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;

public class e {

    public static MessageSnapshot b(int id, long soFar, Throwable throwable) {
        return new MessageSnapshot(id, FileDownloadStatus.error, soFar, 0, throwable);
    }

    public static MessageSnapshot a(int id, File oldFile, boolean flowDirectly) {
        long total = oldFile.length();
        return new MessageSnapshot(id, FileDownloadStatus.completed, total, total, null);
    }

    public static MessageSnapshot c(int id, long soFar, long total, boolean flowDirectly) {
        return new MessageSnapshot(id, FileDownloadStatus.warn, soFar, total, null);
    }
}
