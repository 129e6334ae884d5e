/*
 * Contract for a file-backed image cache: look up a file by key, or store a bitmap or a raw
 * stream.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface ImageFileCache {

	File get(String key);

	boolean save(String key, Bitmap bitmap) throws IOException;

	boolean saveStream(String url, InputStream imageStream, LoadUtils.LoadCallback loadCallback) throws IOException;
}
