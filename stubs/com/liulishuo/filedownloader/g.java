/*
 * Stand-in for FileDownloader's IThreadPoolMonitor, named "g" in the shrunk build the SDK calls: the download pool.
 * execute() downloads a model's url into its temp file over HttpURLConnection and renames it to the path when done;
 * b() finds another running task with the same temp path, a() tells whether a model is downloading.
 */
package com.liulishuo.filedownloader;

import com.liulishuo.filedownloader.model.FileDownloadModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class g {

    private final Map<Integer, FileDownloadModel> running = new ConcurrentHashMap<>();

    public Thread execute(FileDownloadModel model) {
        running.put(model.getId(), model);
        Thread thread = new Thread(() -> {
            File temp = new File(model.getTempFilePath());
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(model.getUrl()).openConnection();
                model.setTotal(connection.getContentLengthLong());
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        model.setSoFar(model.getSoFar() + n);
                    }
                }
                temp.renameTo(new File(model.getPath()));
            } catch (Exception e) {
                temp.delete();
            } finally {
                running.remove(model.getId());
            }
        });
        thread.start();
        return thread;
    }

    public int b(String tempFilePath, int excludeId) {
        for (FileDownloadModel model : running.values()) {
            if (model.getId() != excludeId && model.getTempFilePath().equals(tempFilePath)) {
                return model.getId();
            }
        }
        return 0;
    }

    public boolean a(FileDownloadModel model) {
        return model != null && running.containsKey(model.getId());
    }
}
