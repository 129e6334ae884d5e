/*
 * Adapts UIL's unlimited disk cache to the project's ImageFileCache. The constructor passes the
 * primary directory, the reserve directory and the name generator straight to UIL, and saveStream
 * forwards to UIL's save.
 */
package unnamed;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's image disk cache: UIL's UnlimitedDiskCache (files named by the IdGenerator, no size limit),
 * also seen as the project's {@link ImageFileCache}.
 */
public class FileCache extends UnlimitedDiskCache implements ImageFileCache {

    public FileCache(File cacheDir, File reserveCacheDir, IdGenerator idGenerator) {
        super(cacheDir, reserveCacheDir, idGenerator);
    }

    @Override
    public boolean saveStream(String url, InputStream imageStream, LoadUtils.LoadCallback loadCallback) throws IOException {
        // LoadCallback extends UIL's CopyListener, so it goes to save unchanged and receives the
        // copy progress.
        return save(url, imageStream, loadCallback);
    }
}
