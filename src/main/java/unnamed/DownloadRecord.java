/*
 * Builds a stored download record from an id, a URL and a path; the path is not marked as a
 * directory.
 */
package unnamed;

import com.liulishuo.filedownloader.model.FileDownloadModel;

/**
 * A file download task as the downloader stores it.
 */
public class DownloadRecord extends FileDownloadModel {

    public DownloadRecord(int id, String url, String path) {
        setId(id);
        setUrl(url);
        setPath(path, false);
    }
}
