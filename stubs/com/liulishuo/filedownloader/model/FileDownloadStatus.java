/*
 * Stand-in for FileDownloader's model.FileDownloadStatus: the status codes a snapshot carries.
 */
package com.liulishuo.filedownloader.model;

public class FileDownloadStatus {
    public static final byte error = -1;
    public static final byte completed = -3;
    public static final byte warn = -4;
}
