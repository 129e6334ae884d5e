/*
 * Holds a process-wide Context and offers static pre-download checks. When a check finds a
 * blocking condition, it pushes a message snapshot into the shared MessageSnapshotFlow and returns
 * true so the caller can stop. The conditions are a temp path already used by another running
 * task, an existing target file when overwrite is off, and a record the monitor reports as still
 * downloading. Callback interfaces for conflicts, file checks and connection creation are declared
 * alongside.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.liulishuo.filedownloader.exception.PathConflictException;

import java.io.File;
import java.io.IOException;

public class FileDownloadHelper {

    /**
     * Whatever is passed to setAppContext is held for the life of the class, and nothing here
     * converts it to an application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context APP_CONTEXT;

    public static Context getAppContext() {
        return APP_CONTEXT;
    }

    public static void setAppContext(Context appContext) {
        APP_CONTEXT = appContext;
    }

    public interface ConflictResolver {
        int resolveConflict(String path, String url, boolean isDirectory);
        int resolveConflictById(int downloadId, String path, String url, boolean isDirectory);
    }

    public interface FileChecker {
        boolean isValid();

        SeekableWriter computeChecksum(File file) throws IOException;
    }

    public interface ConnectionCreator {
        DownloadConnection createConnection(String url) throws IOException;
    }


    public interface ConflictHandler {
        int onConflict(int id, String url, String path, long total);
    }

    public static boolean checkPathConflict(int id, long total, String path, String url, com.liulishuo.filedownloader.IThreadPoolMonitor pathChecker) {
        if (url == null || path == null) {
            return false;
        }

        // A nonzero id means another running task shares this temp path, and zero is taken as no
        // conflict.
        int conflictId = pathChecker.findRunningTaskIdBySameTempPath(path, id);
        if (conflictId != 0) {
            com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl()
                    .inflow(com.liulishuo.filedownloader.message.MessageSnapshotTaker.catchException(id, total, new PathConflictException(conflictId, path, url)));
            return true;
        }
        return false;
    }

    public static boolean checkFileExists(int id, String path, boolean overwrite, boolean oldFile) {
        // With overwrite on, an existing file is never reported and no snapshot is sent.
        if (overwrite) {
            return false;
        }
        if(null==path){
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl()
                    .inflow(com.liulishuo.filedownloader.message.MessageSnapshotTaker.catchCanReusedOldFile(id, file, oldFile));
            return true;
        }
        return false;
    }

    public static boolean checkAlreadyDownloaded(int id, DownloadRecord downloadRecord, com.liulishuo.filedownloader.IThreadPoolMonitor pathChecker, boolean fileReDownloaded) {
        if(pathChecker.isDownloading(downloadRecord)){
            com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl()
                    .inflow(com.liulishuo.filedownloader.message.MessageSnapshotTaker.catchWarn(id, downloadRecord.getSoFar(), downloadRecord.getTotal(), fileReDownloaded));
            return true;
        }
        return false;
    }
}
