/*
 * Stand-in for FileDownloader's model.FileDownloadModel: one download task (id, url, target path) and its progress.
 */
package com.liulishuo.filedownloader.model;

public class FileDownloadModel {

    private final int id;
    private final String url;
    private final String path;
    private volatile long soFar;
    private volatile long total;

    public FileDownloadModel(int id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getTempFilePath() {
        return path + ".temp";
    }

    public long getSoFar() {
        return soFar;
    }

    public void setSoFar(long soFar) {
        this.soFar = soFar;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
