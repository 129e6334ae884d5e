/*
 * Maps a download's content length to a size level from 1 to 5, ignoring the id, url and filename.
 */
package unnamed;

public class SizeLevelClassifier implements FileDownloadHelper.ConflictHandler {

    @Override
    public int onConflict(int downloadId, String url, String filename, long contentLength) {

        // Each bound is exclusive. For example, 3 MiB returns 2, and exactly 100 MiB returns 5.
        if (contentLength < 1 * 1024 * 1024) {
            return 1;
        }

        if (contentLength < 5 * 1024 * 1024) {
            return 2;
        }

        if (contentLength < 50 * 1024 * 1024) {
            return 3;
        }

        if (contentLength < 100 * 1024 * 1024) {
            return 4;
        }

        return 5;
    }
}
