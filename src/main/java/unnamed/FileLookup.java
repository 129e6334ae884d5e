/*
 * Returns the cached file for a key only if it still exists on disk, otherwise null.
 */
package unnamed;

import java.io.File;

public final class FileLookup {

    public static File findExisting(String key, ImageFileCache cache) {
        File file = cache.get(key);
        if (file == null || !file.exists()) {
            return null;
        }
        return file;
    }
}
